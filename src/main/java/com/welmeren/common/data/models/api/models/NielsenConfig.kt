/*
 * Carries settings read through Gson from the JSON keys app_id_android and debug.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

/**
 * Both fields stay null when their keys are absent.
 */
data class NielsenConfig(
        @SerializedName("app_id_android")
        val appId: String? = null,
        @SerializedName("debug")
        val debugEnabled: Boolean? = null
)
