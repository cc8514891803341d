/*
 * Two optional in-app hyperlink tab URLs parsed by Gson; each stays null when its key is absent.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class HyperlinkTab(
    @SerializedName("in_app_mobile_tablet_hyperlink_tab")
    val tabUrl: String? = null,
    @SerializedName("in_app_mobile_tablet_hyperlink_tab_2")
    val tabUrl2: String? = null,
)
