/*
 * Gson request body carrying four device strings under snake_case keys; the private properties
 * leave serialization as their only reader.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

class SolvoVoCheckSessionBody(
    @SerializedName("device_type") private val deviceType: String,
    @SerializedName("device_identifier") private val deviceIdentifier: String,
    @SerializedName("device_name") private val deviceName: String,
    @SerializedName("device_version") private val deviceVersion: String
)
