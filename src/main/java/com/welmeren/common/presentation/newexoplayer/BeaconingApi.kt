/*
 * Sends a GET to a full beacon URL and emits the raw response, with no body parsed.
 */
package com.welmeren.common.presentation.newexoplayer

import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface BeaconingApi {
    @GET
    fun callBeacon(@Url url: String): Observable<Response<Void>>
}
