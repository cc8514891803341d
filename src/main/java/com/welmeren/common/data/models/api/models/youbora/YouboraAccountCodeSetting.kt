/*
 * Wraps the NPAW account code that Gson maps from the npaw_account_code key.
 */
package com.welmeren.common.data.models.api.models.youbora

import com.google.gson.annotations.SerializedName

data class YouboraAccountCodeSetting(
    @SerializedName("npaw_account_code")
    val youboraAccountCode: String = "",
)
