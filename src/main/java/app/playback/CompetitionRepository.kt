/*
 * Fetches the competition list and submits entries over a Retrofit service built lazily from a
 * base URL, preferring the URL in stored settings over any passed in. createDataSource builds the
 * service once, and both calls then reuse it, so the first non-empty base URL stays for the life
 * of the repository. Each successful fetch is mapped into section items and also pushed to
 * competitionsSubject, which starts empty.
 */
package app.playback

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import app.res.AppStrings
import app.helpers.StringResources
import app.mapper.SectionMapper
import android.webkit.URLUtil
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.datasources.CompetitionsDataSource
import com.welmeren.common.data.models.api.models.competitions.CompetitionsResponse
import retrofit2.Retrofit
import retrofit2.HttpException
import app.helpers.AppUtils
import com.google.gson.Gson
import com.welmeren.common.data.models.api.CompetitionSubmissionRequestBody
import com.welmeren.common.data.models.api.models.competitions.CompetitionSubmissionResponse
import com.welmeren.common.data.models.api.models.competitions.CompetitionSubmissionStatus

class CompetitionRepository(
    private val retrofitBuilder: Retrofit.Builder,
    private val resourceProvider: StringResources,
    private val sharedPrefDataSource: AppPreferences
) {

    /**
     * Replays the latest mapped list to new subscribers; only successful fetches update it,
     * because the error fallback comes after the map step.
     */
    val competitionsSubject: BehaviorSubject<List<Any>> =
        BehaviorSubject.createDefault(emptyList())
    private var competitionsDataSource: CompetitionsDataSource? = null

    fun getCompetitions(baseUrl: String?): Observable<List<Any>> {
        // The stored settings URL takes precedence, and the argument is used only when settings
        // have none.
        val baseUrl = sharedPrefDataSource.getSettingsResponse()
            .competitionSettingsUrl
            .competitionsBaseUrl ?: baseUrl


        if (isUrlValid(baseUrl)) {
            val apiPrefix = resourceProvider.getString(AppStrings.API_KEY)
            createDataSource(baseUrl!!)
            return competitionsDataSource?.getCompetitions(baseUrl, apiPrefix!!)
                ?.subscribeOn(Schedulers.io())
                ?.map { mapCompetitions(it) }
                ?.onErrorReturnItem(emptyList())
                ?: Observable.just(emptyList())
        } else {
            // A null, blank or malformed URL gives a stream that completes without emitting,
            // unlike the empty-list fallbacks above, so subscribers get no list at all.
            return Observable.empty()
        }
    }

    /**
     * Sends an entry to its competition; an entry the server refuses (its 422) comes back as an
     * unsuccessful status with the server's message.
     */
    fun submitEntry(body: CompetitionSubmissionRequestBody): Observable<CompetitionSubmissionStatus> {
        // With no settings URL, the empty string makes createDataSource do nothing. Submission
        // then works only if an earlier call already built the service; otherwise it reports
        // failure with a null message.
        createDataSource(sharedPrefDataSource.getSettingsResponse().competitionSettingsUrl.competitionsBaseUrl ?: "")
        val platform = AppUtils.getPlatformName(resourceProvider.getContext(), false)
        val dataSource = competitionsDataSource
            ?: return Observable.just(CompetitionSubmissionStatus(false, null))
        return dataSource.submitCompetitionEntry("application/json",
            resourceProvider.getString(AppStrings.API_KEY), body.competitionId, platform, body)
            .subscribeOn(Schedulers.io())
            .map { CompetitionSubmissionStatus(it.success, it.message) }
            .onErrorReturn { error ->
                val reply = (error as? HttpException)?.response()?.errorBody()?.string()
                // The HTTP error body is parsed as a submission response to read its message; for
                // non-HTTP errors, or when no message is found, the exception's own message is
                // used.
                val message = reply?.let { Gson().fromJson(it, CompetitionSubmissionResponse::class.java)?.message }
                CompetitionSubmissionStatus(false, message ?: error.message)
            }
    }

    private fun isUrlValid(url: String?) =
        url != null && !url.isBlank() && URLUtil.isValidUrl(url)

    private fun mapCompetitions(competitionsResponse: CompetitionsResponse): List<Any> {
        val data = competitionsResponse.data

        val competitions = data
            .map {
                SectionMapper.mapCompetition(it)
            }
        // The subject and the returned value each get their own copy of the mapped list.
        competitionsSubject.onNext(competitions.toList())

        return competitions.toList()
    }

    fun createDataSource(baseUrl: String) {
        if (competitionsDataSource == null && baseUrl.isNotEmpty()) {
            // Retrofit needs a base URL that ends in a slash, so a base ending in /api becomes
            // /api/ while one already ending in / is kept as is.
            val apiBaseUrl = if (!baseUrl.endsWith("/")) {
                "$baseUrl/"
            } else baseUrl
            competitionsDataSource = retrofitBuilder
                .baseUrl(apiBaseUrl)
                .build()
                .create(CompetitionsDataSource::class.java)
        }
    }
}
