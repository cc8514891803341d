/*
 * Gson-mapped holder for the chromecast_id string, which defaults to empty and stays mutable.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class ChromeCastSettings(
    @SerializedName("chromecast_id")
    var chromecastId: String = ""
)
