package com.welmeren.common.data.datasources

import com.google.gson.JsonObject
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.PlayNextResponse
import com.welmeren.common.data.models.api.StreamResponse
import com.welmeren.common.data.models.api.StreamsResponse
import com.welmeren.common.data.repositories.AmazonSsaiAdsResponse
import com.welmeren.common.data.repositories.AmazonSsaiSession
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Stream URLs and what the player fetches around them: tokenized streams, SSAI sessions and
 * tracking, pause ads, thumbnail files and the play-next item. Built on login_base_url.
 */
interface StreamDataSource {

    /**
     * prefix is "stream/" or "" and is inserted unescaped, so the path is e.g. "stream/live/{id}".
     * The id goes both in the path and as uvid; the consent, token and user hash go both as
     * headers and as query values. Null values are left out; extra ad fields come last.
     */
    @GET("{prefix}{type}/{id}")
    fun getStreamObject(
        @Path("type") type: String?,
        @Path("id") id: String?,
        @Path(value = "prefix", encoded = true) prefix: String?,
        @Query("user_id") userId: String?,
        @Query("uvid") uvid: String?,
        @Query("expiry") expiry: String?,
        @Query("signature") signature: String?,
        @Query(value = "entitlements", encoded = true) entitlements: String?,
        @Header("GDPR-Consent") gdprConsentHeader: String?,
        @Header("Authorization") authTokenHeader: String?,
        @Header("User-Hash") userHashHeader: String?,
        @Query("platform") platform: String?,
        @Query("app_version") appVersion: String?,
        @Query("gdpr_consent") gdprConsent: String?,
        @Query("token") authToken: String?,
        @Query("user_hash") userHash: String?,
        @Query("stream_session") streamSession: String?,
        @Query("amzn_slot") amazonSlot: String?,
        @Query("amzn_bid_id") amazonBidId: String?,
        @Query("amzn_width") amazonWidth: String?,
        @Query("amzn_height") amazonHeight: String?,
        @Query("amzn_price") amazonPrice: String?,
        @QueryMap adFields: Map<String, String>
    ): Observable<APIResponse<StreamResponse>>

    /**
     * url is the tokenization URL of a StreamResponse. platform is null when that URL already
     * carries one.
     */
    @GET
    fun getTokenizedStreamsResponse(
        @Url url: String?,
        @Query("user_id") userId: String?,
        @Query("uvid") uvid: String?,
        @Query("expiry") expiry: String?,
        @Query("signature") signature: String?,
        @Query("platform") platform: String?
    ): Observable<StreamsResponse>

    /**
     * Reads a whole file (thumbnail sprite or VTT cues) without parsing it.
     */
    @GET
    @Streaming
    fun downloadFile(@Url url: String?): Observable<ResponseBody>

    /**
     * Opens a MediaTailor-style SSAI session; url is the ad prefix plus the session path.
     */
    @POST
    fun getAmazonSsaiSession(
        @Url url: String?,
        @Body postBody: JsonObject?
    ): Observable<AmazonSsaiSession>

    @GET
    fun getAmazonSsaiAds(@Url url: String?): Observable<AmazonSsaiAdsResponse>

    /**
     * The reply is the VAST document, left unparsed.
     */
    @GET
    fun getPauseAdTag(@Url url: String?): Single<ResponseBody>

    @GET
    fun getPlayNextItem(
        @Url url: String?,
        @Header("x-api-key") apiKey: String?,
        @Query("platform") platform: String?,
        @Query("env") env: String?,
        @Query("uvid") uvid: String?,
        @Header("Authorization") accessToken: String?
    ): Observable<PlayNextResponse>
}
