/*
 * Declares Retrofit endpoints that fetch in-app purchase entitlements in three response shapes,
 * each returned as an RxJava Observable.
 */
package com.welmeren.common.data.datasources

import io.reactivex.Observable
import com.welmeren.common.data.models.api.IapResponseV3
import com.welmeren.common.data.models.api.NewIapResponse
import com.welmeren.common.data.models.api.models.subscribe.Iap
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Query

interface EntitlementDataSource {
    /**
     * Overloads the method below. This form sends no API key and identifies the merchant and
     * company only through query parameters.
     */
    @GET("entitlements")
    fun getIap(
        @Query("merchant") merchantId: String,
        @Query("company_id") clientId: String
    ): Observable<List<Iap>>
    
    /**
     * The client id fills the leading path unencoded, so it may span several segments. Null
     * platform, country or region values are left out of the query.
     */
    @GET("{path}/entitlements")
    @Headers("Content-Type: application/json")
    fun getIap(
        @Header("x-api-key") apiKey: String?,
        @Path(value = "path", encoded = true) clientId: String?,
        @Query("platform") platform: String?,
        @Query("country") country: String?,
        @Query("region") region: String?
    ): Observable<NewIapResponse>
    
    /**
     * Both the client id and the payment provider uuid are inserted unencoded, so the caller must
     * pass them already escaped.
     */
    @GET("{path}/providers/{payment_provider_uuid}/entitlements-v2")
    fun getIapV3(
        @Header("x-api-key") apiKey: String?,
        @Path(value = "path", encoded = true) clientId: String?,
        @Path(value = "payment_provider_uuid", encoded = true) paymentProviderUuid: String?,
        @Query("platform") platform: String?,
        @Query("country") country: String?,
        @Query("region") region: String?
    ): Observable<IapResponseV3>
}
