/*
 * Pairs a referrals list with its pagination info.
 */
package com.welmeren.common.data.models.saasquatch

import com.google.gson.annotations.SerializedName

data class SaaSquatchReferralsList(@SerializedName("referrals")
                                   val referrals: List<SaaSquatchReferralsUser>,
                                   @SerializedName("metadata")
                                   val paginationInfo: SaaSquatchReferralsPaginationInfo)
