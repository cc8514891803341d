package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.saasquatch.SaaSquatchReferralCode
import com.welmeren.common.data.models.saasquatch.SaaSquatchReferralsList
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The referral service: the user's referral code and the users who signed up with it.
 */
interface ReferralDataSource {

    @GET("referrals/code")
    fun getReferralCode(@Header("Authorization") authToken: String?): Single<SaaSquatchReferralCode>

    @GET("referrals")
    fun getReferrals(
        @Header("Authorization") authToken: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Single<SaaSquatchReferralsList>
}
