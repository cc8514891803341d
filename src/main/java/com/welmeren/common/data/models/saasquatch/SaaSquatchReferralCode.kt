/*
 * Gson maps the JSON keys referral_code and referral_link onto these two strings, both declared
 * non-null.
 */
package com.welmeren.common.data.models.saasquatch

import com.google.gson.annotations.SerializedName

data class SaaSquatchReferralCode(@SerializedName("referral_code")
                                  val referralCode: String,
                                  @SerializedName("referral_link")
                                  val referralLink: String)
