package app.playback

import app.helpers.AppStrings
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

    /**
     * Read once at construction. setResumePlayUrl replaces it for later calls only.
     */
    private var resumePlayUrl = resourceProvider.getString(AppStrings.RESUME_PLAY_URL)

    fun getResumePlayItems(
        baseApiUrl: String?,
        connectionUuid: String?
    ): Q7.n_2<List<Any>> {
        return apiDataSource.getResumePlayItems(resumePlayUrl, baseApiUrl, connectionUuid, "")
            .map { SectionMapper.mapResumeVideos(it.videos) }
    }

    fun getSections3(url: String?, baseApiUrl: String?): Q7.n_2<APIResponse<*>> {
        val platform = AppUtils.getApiPlatformId(resourceProvider.context, false)
        val authPrefix = resourceProvider.getString(AppStrings.API_KEY)
        // Throws if url is null. Unlike getSections, this leaves threading to the caller and
        // forwards baseApiUrl.
        return apiDataSource.getSections(url!!, platform, authPrefix, baseApiUrl)
            .doOnError { it.printStackTrace() }
            // widens the emitted type to APIResponse<*>
            .map { response -> response }
    }

    fun getSections(url: String?): Q7.n_2<HomeUiModel> {
        val platform = AppUtils.getApiPlatformId(resourceProvider.context, false)
        val authPrefix = resourceProvider.getString(AppStrings.API_KEY)
        // Throws if url is null. The request is subscribed on o8.a_2.b() before mapping.
        return apiDataSource.getSections(url!!, platform, authPrefix)
            .subscribeOn(o8.a_2.b())
            .map {
                // Only sections and service messages reach the UI model.
                HomeUiModel.builder()
                    .sections(SectionMapper.mapSections(it.response.sections))
                    .serviceMessages(it.response.serviceMessages)
                    .build()
            }
    }

    fun setResumePlayUrl(resumePlayUrl: String) {
        this.resumePlayUrl = resumePlayUrl
    }
}
