/*
 * Declares Retrofit endpoints for a playback session. Start takes user, content and platform ids,
 * while update and stop identify the session by a session id. Start and stop return a Single, and
 * update returns an Observable.
 */
package com.welmeren.common.data.datasources

import io.reactivex.Observable
import io.reactivex.Single
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.models.heartbeat.HeartBeatResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface HeartBeatDataSource {
    /**
     * play_head is a non-null Long, so it is always sent, while any null id is dropped from the
     * query.
     */
    @GET("start_session")
    fun getSession(
        @Query("user_id") userId: String?,
        @Query("company_id") clientId: String?,
        @Query("content_id") contentId: String?,
        @Query("content_type") contentType: String?,
        @Query("platform_id") platformId: String?,
        @Query("play_head") playHead: Long
    ): Single<APIResponse<HeartBeatResponse?>>
    
    @GET("update_session")
    fun updateSession(
        @Query("company_id") clientId: String?,
        @Query("session_id") sessionId: String?,
        @Query("play_head") playHead: Long
    ): Observable<APIResponse<Any?>>
    
    @GET("stop_session")
    fun stopSession(
        @Query("company_id") clientId: String?,
        @Query("session_id") sessionId: String?
    ): Single<APIResponse<Any?>>
}
