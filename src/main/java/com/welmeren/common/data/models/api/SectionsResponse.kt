/*
 * Generic page response holding sections whose tiles are of type T, along with an optional title,
 * a title-visibility flag, breadcrumbs and service messages.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName
import com.welmeren.common.data.models.api.models.Section
import com.welmeren.common.data.models.api.models.ServiceMessages
import com.welmeren.common.data.models.api.models.Tile

class SectionsResponse<T : Tile?> {

    var showTitle: Boolean? = null
        private set
    var title: String? = null
        private set
    /**
     * These start as empty lists rather than null.
     */
    val sections: List<Section<T>>? = emptyList()
    val breadcrumbs: List<Breadcrumb>? = emptyList()

    @SerializedName("service_messages")
    var serviceMessages: ServiceMessages? = null
        private set
}
