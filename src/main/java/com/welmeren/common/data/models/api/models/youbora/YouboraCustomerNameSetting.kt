package com.welmeren.common.data.models.api.models.youbora

import com.google.gson.annotations.SerializedName

/**
 * The analytics customer name ("npaw_customer_name_group"); empty when absent.
 */
data class YouboraCustomerNameSetting(
    @SerializedName("npaw_customer_name")
    val youboraCustomerName: String = ""
)
