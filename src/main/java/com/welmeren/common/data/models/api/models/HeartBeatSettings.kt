/*
 * Gson-mapped heartbeat settings; keys missing from the JSON leave the defaults false, 0 and empty
 * string.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class HeartBeatSettings(
    @SerializedName("enabled") var heartBeatEnabled: Boolean = false,
    @SerializedName("interval") var heartBeatInterval: Int = 0,
    @SerializedName("url") var hearBeatUrl: String = ""
)
