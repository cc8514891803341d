/*
 * Gson reads count and total from the referrals paging block; each stays null when its key is
 * absent.
 */
package com.welmeren.common.data.models.saasquatch

import com.google.gson.annotations.SerializedName

data class SaaSquatchReferralsPaginationInfo(
    @SerializedName("count") val count: Int? = null,
    @SerializedName("total") val total: Int? = null
)
