/*
 * Declares Retrofit endpoints that list competitions, fetch one competition and post an entry.
 * Each returns an RxJava Observable that sends the request when subscribed.
 */
package com.welmeren.common.data.datasources

import io.reactivex.Observable
import com.welmeren.common.data.models.api.CompetitionSubmissionRequestBody
import com.welmeren.common.data.models.api.models.competitions.Competition
import com.welmeren.common.data.models.api.models.competitions.CompetitionSubmissionResponse
import com.welmeren.common.data.models.api.models.competitions.CompetitionsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface CompetitionsDataSource {
    
    @GET
    fun getCompetitions(
        @Url url: String?,
        @Header("x-api-key") apiKey: String
    ): Observable<CompetitionsResponse>
    
    @GET
    fun getCompetition(
        @Url url: String?,
        @Header("x-api-key") apiKey: String?
    ): Observable<Competition>
    
    /**
     * The two getters take a full URL. This method instead posts to the competition id resolved
     * against the base URL, with an Accept header chosen by the caller and the entry sent as the
     * serialised body.
     */
    @POST("{competitionId}")
    fun submitCompetitionEntry(
        @Header("Accept") accept: String?,
        @Header("x-api-key") apiKey: String?,
        @Path("competitionId") competitionId: String?,
        @Query("platform") platform: String?,
        @Body submissionBody: CompetitionSubmissionRequestBody?
    ): Observable<CompetitionSubmissionResponse>
}
