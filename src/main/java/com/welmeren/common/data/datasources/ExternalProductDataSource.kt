/*
 * Declares Retrofit endpoints for an external product purchase link and for its overlay info,
 * which is looked up either by uvid or by a live id.
 */
package com.welmeren.common.data.datasources

import io.reactivex.Observable
import com.welmeren.common.data.models.api.models.ExternalProductInfoResponse
import com.welmeren.common.data.models.api.models.ExternalProductResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface ExternalProductDataSource {
    /**
     * Returns the full Response, so an HTTP error status is delivered for the caller to inspect
     * instead of arriving as a stream error.
     */
    @GET("buy/{channelType}/{id}")
    fun getExternalProduct(
        @Path("channelType") channelType: String?,
        @Path("id") id: String?
    ): Observable<Response<ExternalProductResponse?>>
    
    @GET("info/uvid/{id}")
    fun getExternalProductOverlayInfo(
        @Path("id") id: String?
    ): Observable<ExternalProductInfoResponse>
    
    @GET("info/{id}")
    fun getExternalProductOverlayInfoForLive(
        @Path("id") id: String?
    ): Observable<ExternalProductInfoResponse>
}
