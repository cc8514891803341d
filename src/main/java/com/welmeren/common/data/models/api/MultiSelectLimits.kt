package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

/**
 * Bounds of a multi-select form field.
 */
data class MultiSelectLimits(
    @SerializedName("min") val min: Int? = null,
    @SerializedName("max") val max: Int? = null
)
