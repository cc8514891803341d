package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.AddReceiptRequest
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.NewAddReceiptRequest
import com.welmeren.common.data.models.api.ReceiptExistsResponse
import com.welmeren.common.data.models.api.models.RentalModel
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Store receipts and rentals, built on another_base_url. Receipt calls return the full Response so
 * the caller can read the error body ({"errors": {...}} or {"message": ...}) of a failed call.
 * The legacy calls are keyed by user id, the new ones also by the app's package name.
 */
interface PurchaseDataSource {

    @GET("receipts/{userId}")
    fun verifyLegacyReceipt(
        @Header("Authorization") token: String?,
        @Path("userId") userId: String?,
        @Query("platform") platform: String?
    ): Observable<Response<List<ApiSubscription>>>

    @POST("receipts/{userId}")
    fun postAddLegacyPurchaseReceipt(
        @Path("userId") userId: String?,
        @Body request: AddReceiptRequest?,
        @Query("platform") platform: String?,
        @Header("Authorization") token: String?
    ): Observable<Response<List<ApiSubscription>>>

    @POST("receipts/{userId}/exists")
    fun postReceiptExists(
        @Path("userId") userId: String?,
        @Body request: AddReceiptRequest?,
        @Query("platform") platform: String?,
        @Header("Authorization") token: String?
    ): Observable<ReceiptExistsResponse>

    /**
     * Adds a receipt and reports whether it is now held, as start-up does after a store purchase.
     */
    @POST("receipts/{userId}/add")
    fun addReceipt(
        @Path("userId") userId: String?,
        @Body request: AddReceiptRequest?,
        @Header("Authorization") token: String?
    ): Observable<ReceiptExistsResponse>

    @POST("receipts/revalidate")
    fun revalidateReceiptsLegacy(
        @Header("Authorization") token: String?,
        @Query("purchase_token") restoredToken: String?,
        @Query("platform") platform: String?
    ): Observable<Response<List<ApiSubscription>>>

    /**
     * source names the sign-in provider the user came through; null is left out.
     */
    @GET("v2/{packageName}/receipts/{userId}")
    fun verifyNewReceipt(
        @Path("packageName") packageName: String?,
        @Path("userId") userId: String?,
        @Header("Authorization") token: String?,
        @Query("source") source: String?
    ): Observable<Response<List<ApiSubscription>>>

    @POST("v2/{packageName}/receipts/{userId}/{provider}")
    fun postAddNewPurchaseReceipt(
        @Path("packageName") packageName: String?,
        @Path("userId") userId: String?,
        @Path("provider") provider: String?,
        @Header("Authorization") token: String?,
        @Body request: NewAddReceiptRequest?
    ): Observable<Response<List<ApiSubscription>>>

    @POST("v2/{packageName}/receipts/revalidate")
    fun revalidateReceiptsNew(
        @Path("packageName") packageName: String?,
        @Query("purchase_token") restoredToken: String?,
        @Header("Authorization") token: String?
    ): Observable<Response<List<ApiSubscription>>>

    @GET("rentals/{clientUuid}")
    fun getRentalsV2(
        @Path("clientUuid") clientUuid: String?,
        @Query("user_id") userId: String?,
        @Header("Authorization") token: String?
    ): Single<List<RentalModel>>

    /**
     * Same list as getRentalsV2, inside the APIResponse envelope.
     */
    @GET("v3/rentals/{clientUuid}")
    fun getRentalsV3(
        @Path("clientUuid") clientUuid: String?,
        @Query("user_id") userId: String?,
        @Header("Authorization") token: String?
    ): Single<APIResponse<List<RentalModel>>>
}
