/*
 * Declares the Retrofit endpoints for startup, region and settings checks, localised strings,
 * shows, series, search, sections, live events, personalised and resume-play lists, the watch
 * list, article sections and the splash video download. Most methods return RxJava 2 Observables
 * or Singles, which send the request when subscribed. One is a suspend function for coroutines.
 * Methods with an @Url argument have no fixed path: the caller passes the address, and Retrofit
 * resolves it against the base URL if it is relative.
 */
package com.welmeren.common.data.datasources

import io.reactivex.Observable
import io.reactivex.Single
import com.welmeren.common.data.models.AddWatchListModel
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.CountryCodeResponse
import com.welmeren.common.data.models.api.SectionsResponse
import com.welmeren.common.data.models.api.SeriesResponse
import com.welmeren.common.data.models.api.SettingsResponse
import com.welmeren.common.data.models.api.ShowResponse
import com.welmeren.common.data.models.api.StringsApiResponse
import com.welmeren.common.data.models.api.models.LiveEventResponse
import com.welmeren.common.data.models.api.models.RegionalConfig
import com.welmeren.common.data.models.api.models.StartUpFile
import com.welmeren.common.data.models.api.models.Tile
import com.welmeren.common.data.models.api.models.WatchListModel
import com.welmeren.common.data.models.api.models.personalisedplaylist.PersonalisedPlaylistResponse
import com.welmeren.common.data.models.api.models.resumeplay.ResumePlayResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface APIDataSource {
    
    /**
     * Adds a fixed No-Params header to this request only, and the caller supplies the whole
     * startup URL.
     */
    @GET
    @Headers("No-Params: true")
    fun getStartUpFile(@Url startupUrl: String?): Observable<StartUpFile>
    
    /**
     * The annotation sits on the property getter, so every read of regionalConfig builds a new
     * Observable and a new request instead of reusing an earlier result.
     */
    @get:GET("check/region")
    val regionalConfig: Observable<APIResponse<RegionalConfig>>
    
    @get:GET("check/ip")
    val countryCode: Observable<APIResponse<CountryCodeResponse?>>
    
    @get:GET("settings")
    val settings: Observable<APIResponse<SettingsResponse?>>
    
    @GET("localisation/{deviceId}")
    fun getLocalisedStrings(@Path("deviceId") deviceId: Int): Observable<StringsApiResponse>
    
    /**
     * The path is sent unencoded, so a value that contains slashes reaches the server as several
     * path segments. A null platform drops that query parameter.
     */
    @GET("{path}")
    fun getShow(
        @Path(value = "path", encoded = true) path: String?, @Query("platform") platform: String?
    ): Observable<APIResponse<ShowResponse>>
    
    @GET("search")
    fun getSearch(@Query("query") query: String?): Observable<APIResponse<SectionsResponse<Tile?>>>
    
    @GET("events/list")
    fun getLiveEvents(): Observable<APIResponse<SectionsResponse<Tile?>>>
    
    @GET("events/info/{id}")
    fun getLiveEvent(@Path("id") id: String): Observable<APIResponse<LiveEventResponse?>>
    
    @GET("series/{seriesId}")
    fun getSeries(
        @Path("seriesId") seriesId: String?,
        @Query("platform") platform: String?
    ): Observable<APIResponse<SeriesResponse>>
    
    /**
     * Null header or query values are left out of the request, so a missing API key or user hash
     * means no such header is sent.
     */
    @GET
    fun getSections(
        @Url path: String?,
        @Query("platform") platform: String?,
        @Header("x-api-key") apiKey: String?,
        @Header("User-Hash") userHash: String?
    ): Observable<APIResponse<SectionsResponse<Tile?>>>
    
    /**
     * The user id is marked as already encoded, so the caller must escape any reserved characters
     * before passing it.
     */
    @GET
    fun getPersonalisedPlaylist(
        @Url url: String?,
        @Header("Authorization") authToken: String?,
        @Header("User-Hash") userHash: String?,
        @Query("user", encoded = true) userId: String?
    ): Observable<PersonalisedPlaylistResponse>
    
    @GET
    fun getResumePlayItems(
        @Url url: String?,
        @Header("Authorization") authToken: String?,
        @Query("user", encoded = true) userId: String?,
        @Query("uvids", encoded = true) uvidList: String?
    ): Observable<ResumePlayResponse>
    
    @GET
    fun getWatchList(
        @Url url: String?,
        @Query("client_id") clientId: String,
        @Query("user_id") userId: String
    ): Observable<List<WatchListModel?>>
    
    @POST
    fun addToWatchList(
        @Url url: String?,
        @Query("client_id") clientId: String,
        @Query("user_id") userId: String, @Body addWatchlistmodel: AddWatchListModel?
    ): Observable<ResponseBody>
    
    /**
     * Because the result is wrapped in Response, a non-2xx status arrives as a normal emission
     * that the caller must check, not as a stream error.
     */
    @DELETE
    fun removeFromWatchList(
        @Url url: String?,
        @Query("client_id") clientId: String,
        @Query("user_id") userId: String,
        @Query("content_id") contentId: String?
    ): Observable<Response<Void?>>
    
    /**
     * As a suspend function it returns the parsed body directly. It throws on a non-2xx status or
     * a network failure instead of signalling through a stream.
     */
    @GET
    suspend fun getArticleSections(
        @Url path: String,
        @Query("platform") platform: String?,
        @Query("page") page: Int?,
        @Header("x-api-key") apiKey: String?
    ): APIResponse<SectionsResponse<Tile>>
    
    @GET
    @Streaming
    fun downloadSplashVideo(@Url fileUrl: String?): Single<ResponseBody>
    
}
