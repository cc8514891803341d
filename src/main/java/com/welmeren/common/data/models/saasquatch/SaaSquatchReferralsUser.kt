/*
 * Holds one referred user; Gson maps snake_case JSON keys onto these properties.
 */
package com.welmeren.common.data.models.saasquatch

import com.google.gson.annotations.SerializedName

data class SaaSquatchReferralsUser(@SerializedName("first_name")
                                   val firstName: String,
                                   @SerializedName("last_name")
                                   val lastName: String,
                                   @SerializedName("sign_up_at")
                                   val signUpAt: String)
