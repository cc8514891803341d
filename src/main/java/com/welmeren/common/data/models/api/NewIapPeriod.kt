package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName
import com.welmeren.common.data.models.api.models.subscribe.Iap

/**
 * One period of NewIapResponse; periods are shown in displayOrder.
 */
data class NewIapPeriod(
    @SerializedName("display_order")
    val displayOrder: Int? = null,
    @SerializedName("iaps")
    val iaps: List<Iap>? = null
)
