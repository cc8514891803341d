package com.welmeren.common.data.datasources

import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsRequest
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse
import com.welmeren.common.data.models.api.models.youbora.YouboraAppAnalyticsRequest
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * NPAW (Youbora) metadata for a video or for the app. Both calls post to the same caller-supplied
 * root URL; the body tells them apart. Built on auth_base_url.
 */
interface YouboraDataSource {

    @POST
    fun getYouboraAnalytics(
        @Url url: String?,
        @Body request: YouboraAnalyticsRequest,
        @Header("x-api-key") apiKey: String?,
        @Header("Authorization") token: String?
    ): Observable<YouboraAnalyticsResponse>

    @POST
    fun getYouboraAppAnalytics(
        @Url url: String?,
        @Body request: YouboraAppAnalyticsRequest,
        @Header("x-api-key") apiKey: String?,
        @Header("Authorization") token: String?
    ): Observable<YouboraAnalyticsResponse>
}
