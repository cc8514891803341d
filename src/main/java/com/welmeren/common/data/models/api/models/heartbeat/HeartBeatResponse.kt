/*
 * Gson maps the heartbeat reply's session_id field onto sessionId.
 */
package com.welmeren.common.data.models.api.models.heartbeat

import com.google.gson.annotations.SerializedName

data class HeartBeatResponse(
    @SerializedName("session_id")
    val sessionId: String
)
