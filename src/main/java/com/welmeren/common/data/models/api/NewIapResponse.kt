package com.welmeren.common.data.models.api

/**
 * Plans per period key ({path}/entitlements); data is null when absent from the JSON.
 */
data class NewIapResponse(
    val data: Map<String, NewIapPeriod>? = null
)
