/*
 * Request body that sends a code together with device identifier, name, platform, version and
 * type. Gson serializes each field under the snake_case key from its @SerializedName, and no field
 * may be null.
 */
package com.welmeren.common.data.models.toolbox

import com.google.gson.annotations.SerializedName

data class ToolboxExchangeTokenRequest(
    @SerializedName("device_identifier") val deviceIdentifier: String,
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("platform") val platform: String,
    @SerializedName("device_version") val deviceVersion: String,
    @SerializedName("device_type") val deviceType: String,
    @SerializedName("code") val code: String,
)
