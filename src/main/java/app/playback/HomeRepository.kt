/*
 * Loads home-screen content, namely the sections list and resume-play items, mapped through
 * SectionMapper. The resume-play URL is read from string resources at construction and can be
 * replaced with setResumePlayUrl before later calls. The platform name and API key prefix are read
 * again on each request.
 */
package app.playback

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import app.res.AppStrings
import app.helpers.AppUtils
import app.helpers.StringResources
import app.mapper.SectionMapper
import com.welmeren.common.data.datasources.APIDataSource
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.presentation.models.HomeUiModel

class HomeRepository(
    private val apiDataSource: APIDataSource,
    private val resourceProvider: StringResources
) {

    private var resumePlayUrl = resourceProvider.getString(AppStrings.RESUME_PLAY_URL)

    fun getResumePlayItems(
        baseApiUrl: String?,
        connectionUuid: String?
    ): Observable<List<Any>> {
        // No scheduler is set here or in getSections3, so the request runs on the subscriber's
        // thread unless the caller adds one.
        return apiDataSource.getResumePlayItems(resumePlayUrl, baseApiUrl, connectionUuid, "")
            .map { SectionMapper.mapResumeVideos(it.videos) }
    }

    fun getSections3(url: String?, baseApiUrl: String?): Observable<APIResponse<*>> {
        val platform = AppUtils.getPlatformName(resourceProvider.context, false)
        val authPrefix = resourceProvider.getString(AppStrings.API_KEY)
        // url!! is evaluated when the method is called, so a null url throws at once rather than
        // as a stream error. Stream errors are printed but still passed on to the subscriber.
        return apiDataSource.getSections(url!!, platform, authPrefix, baseApiUrl)
            .doOnError { it.printStackTrace() }
            // widens the emitted type to APIResponse<*>
            .map { response -> response }
    }

    fun getSections(url: String?): Observable<HomeUiModel> {
        val platform = AppUtils.getPlatformName(resourceProvider.context, false)
        val authPrefix = resourceProvider.getString(AppStrings.API_KEY)
        // Throws if url is null. The request is subscribed on Schedulers.io() before mapping.
        return apiDataSource.getSections(url!!, platform, authPrefix, null)
            .subscribeOn(Schedulers.io())
            .map {
                HomeUiModel.builder()
                    .setSections(SectionMapper.mapSections(it.response.sections))
                    .setServiceMessages(it.response.serviceMessages)
                    .build()
            }
    }

    fun setResumePlayUrl(resumePlayUrl: String) {
        this.resumePlayUrl = resumePlayUrl
    }
}
