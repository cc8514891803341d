package app.sections

import home.sections.HomeSectionsLoader

import items.CardItem

import Q7.n_2
import Q7.r_2

import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.SectionsResponse
import com.welmeren.common.data.models.api.models.Section
import com.welmeren.common.data.models.api.models.ServiceMessages
import com.welmeren.common.presentation.models.SectionUiModel

import app.cards.SectionCardMapper

import app.playback.PlaylistRepository
import app.playback.CompetitionRepository

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import strings.AppStrings

import o8.a_2

abstract class SectionsViewModel : SectionCardMapper() {
    private val sections2 = MutableLiveData<List<SectionUiModel>>()
    private val placeholderState = MutableLiveData<Boolean>()
    private var serviceMessages = MutableLiveData<ServiceMessages?>()
    private val errorState = MutableLiveData<Boolean>()
    private var breadcrumbsSet = false

    private val sectionModels: MutableLiveData<List<CardItem>> = MutableLiveData<List<CardItem>>()
    @Inject
    lateinit var getSectionsInteractor: HomeSectionsLoader
    @Inject
    lateinit var resumePlayRepo: PlaylistRepository
    @Inject
    lateinit var competitionsRepo: CompetitionRepository

    fun getSections2(): MutableLiveData<List<SectionUiModel>> {
        return sections2
    }

    fun cancelLoading() {
        getSectionsInteractor.cancelJobs()
        // setValue writes synchronously and must be called on the main thread. The callbacks below
        // use postValue instead.
        this.loadingStatus.setValue(false)
    }

    protected fun loadSections(url: String?) {
        // The flag is cleared on success or by cancelLoading. The error path hands off to
        // onLoadError.
        this.loadingStatus.setValue(true)
        getSectionsInteractor.execute(url, a_2.b(), object : HomeSectionsLoader.Callback {
            override fun onError(throwable: Throwable) {
                onLoadError(throwable)
            }

            override fun onSections(sections: List<SectionUiModel>) {
                loadingStatus.postValue(false)
                getSections2().postValue(sections)
                // Builds one small-row card per section when there is more than one section
                if (appConfig.isSectionNavigationEnabled() && sections.size > 1) {
                    val list = ArrayList<CardItem>()
                    for (model in sections) {
                        list.add(CardItem(model.getId(), title = model.getTitle(), displayType = DisplayType.SMALL_ROW))
                    }
                    getSectionModels().postValue(list)
                }
            }

            override fun onServiceMessages(serviceMessage: ServiceMessages) {
                getServiceMessages2().postValue(serviceMessage)
            }
        })
    }

    // Drops the "personalised" parameter from the query and keeps all the others
    private fun stripPersonalisedQuery(endpoint: String?): String? {
        val parsed = if (endpoint != null) Uri.parse(endpoint) else null
        if (parsed != null && parsed.getQueryParameter("personalised") != null) {
            val paramNames = parsed.getQueryParameterNames()
            val builder = parsed.buildUpon().clearQuery()
            for (paramName in paramNames) {
                if (paramName != "personalised") {
                    builder.appendQueryParameter(paramName, parsed.getQueryParameter(paramName))
                }
            }
            return builder.build().toString()
        }
        return endpoint
    }

    private fun getPersonalisedToken(endpoint: String?): String? {
        if (endpoint != null) {
            val parsed = Uri.parse(endpoint)
            if (parsed != null && parsed.getQueryParameter("personalised") != null) {
                return this.sharedPrefDataSource.getPersonalisedToken()
            }
        }
        return null
    }

    private fun postServiceMessages(response: APIResponse): APIResponse {
        serviceMessages.postValue(((response.getResponse() as SectionsResponse).getServiceMessages()))
        return response
    }

    /**
     * Strips "personalised" from the request URL but sends the stored token separately. Both
     * helpers read the original endpoint, so the token is sent only when that parameter was
     * present. For example, "…/home?personalised=1&page=2" is requested as "…/home?page=2" with
     * the token.
     */
    fun fetchSectionsWithRetry(endpoint: String?, repeat: Boolean): n_2<APIResponse> {
        val stripPersonalisedQuery = stripPersonalisedQuery(endpoint)
        val personalisedToken = getPersonalisedToken(endpoint)
        val fetchSectionsWithRetry = this.sectionsRepository.getSections(stripPersonalisedQuery, personalisedToken)
        val doOnError = fetchSectionsWithRetry.doOnError { th ->
            onRequestError(th)
        }

        // retryWhen is chained after repeatWhen, so an error in any repeated fetch resubscribes
        // the whole repeating chain.
        val repeatWhen = doOnError.repeatWhen { o -> createRepeatWhen(repeat, o) }

        val retryWhen = repeatWhen.retryWhen { o -> createRetryWhen(o) }

        return retryWhen
    }

    /**
     * Each error maps to a 5-minute interval. switchMap drops the timer from an earlier error when
     * a new error arrives.
     */
    private fun createRetryWhen(it: n_2<Throwable>): r_2<Long> {
        val it2 = it.switchMap { o ->
            delayAfterError(o)
        }
        return it2
    }

    private fun handleSectionsResponse(response: APIResponse): Unit {
        val sectionsResponse = response.getResponse() as SectionsResponse

        // The screen is tracked once per view model, even though the repeat delivers the response
        // again every minute.
        if (!this.breadcrumbsSet) {
            this.analyticsManager.trackScreen(sectionsResponse.getTitle(), sectionsResponse.getBreadcrumbs())
            this.breadcrumbsSet = true
        }

        // A response without sections still counts toward tracking but starts no fetches.
        val sections = sectionsResponse.getSections() ?: return Unit
        var section: Section

        for ((i, section1) in sections.withIndex()) {
            section = section1

            // The category title is set only on the first section, and only when the response has
            // a title, exactly two breadcrumbs and one of the four row display types.
            if (i == 0 && !TextUtils.isEmpty(sectionsResponse.getTitle()) && sectionsResponse.getBreadcrumbs().size == 2) {
                if ((section.getDisplayType() == DisplayType.SMALL_ROW.getDisplayType() || section.getDisplayType() == DisplayType.LARGE_ROW.getDisplayType()) || (section.getDisplayType() == DisplayType.SMALL_ROW_2x3.getDisplayType() || section.getDisplayType() == DisplayType.LARGE_ROW_2x3.getDisplayType())) {
                    section.setCategoryTitle(sectionsResponse.getTitle())
                }
            }

            // Fetches resume play only when a user id is stored. It is subscribed for its effect
            // only, and nothing it emits is used here.
            if (section.getId() == "resume_play") {
                val userId = this.sharedPrefDataSource.getUserId()
                if (!userId.isNullOrEmpty()) {
                    val token = "Bearer " + this.sharedPrefDataSource.getAccessToken()
                    this.disposables.add(this.resumePlayRepo.fetchResumePlay(this.resourceProvider.getContext().getString(AppStrings.resumePlayUrl), token, this.sharedPrefDataSource.getUserId(), ArrayList()).subscribe())
                }
            }

            // Emitted lists are discarded and errors are only logged, so a failing competitions
            // call does not end this stream.
            if (section.getId() == "competitions") {
                val url = section.getUrl()
                if (!url.isNullOrEmpty()) {
                    val s = this.disposables
                    val d = this.competitionsRepo.getCompetitions(section.getUrl())

                    s.add(
                        d.subscribe(
                            { o -> ignoreSectionList(o) },
                            { o -> logErrorAndEmpty(o) }
                        )
                    )
                }
            }
            // Needs both a section URL and a stored personalised token, otherwise the section is
            // skipped.
            if (section.getType() == "personalised") {
                val url2 = section.getUrl()
                if (!url2.isNullOrEmpty()) {
                    val personalisedToken = this.sharedPrefDataSource.getPersonalisedToken()
                    if (!personalisedToken.isNullOrEmpty()) {
                        val token = "Bearer " + this.sharedPrefDataSource.getAccessToken()
                        // This runs for every delivered response, so each repeat starts a new
                        // fetch held in disposables.
                        this.disposables.add(
                            this.resumePlayRepo.fetchPersonalisedPlaylist(
                                section.getUrl(),
                                token,
                                this.sharedPrefDataSource.getPersonalisedToken(),
                                this.sharedPrefDataSource.getUserId()
                            ).subscribe()
                        )
                    }
                }
            }
        }
        return Unit
    }

    protected fun observeResponse(endpoint: String, repeat: Boolean): n_2<APIResponse> {
        val fetchSectionsWithRetry = this.fetchSectionsWithRetry(endpoint, repeat)
        // Side effects and tracking run before service messages are posted for the same response.
        val doOnNext = fetchSectionsWithRetry.doOnNext { o ->
            handleSectionsResponse(o)
        }
        return doOnNext.map { response ->
            postServiceMessages(response)
        }
    }

    open fun observeSections(
        endpoint: String,
        repeat: Boolean,
        personalised: Boolean
    ): n_2<List<*>> {
        return n_2.combineLatest<Any, Any, Any, Any, Any, List<*>>(
            this.subscriptionRepository.getSubscriptions(),
            this.observeResponse(endpoint, repeat),
            this.resumePlayRepo.videos,
            this.competitionsRepo.competitionsSubject,
            this.resumePlayRepo.playlistsByKey,
            { o, o2, o3, o4, o5 ->
                val o7 = o2 as APIResponse
                // The casts follow the argument order: subscriptions, response, resume-play
                // videos, competitions, then playlists by key.
                buildSections(personalised, o as List<*>, o7, o3 as List<*>, o4 as List<*>, o5 as LinkedHashMap<*, *>?)
            }
        )
    }

    private fun buildSections(personalised: Boolean, subscriptions: List<*>, sectionsResponse: APIResponse,
                              resumePlayModels: List<*>, competitions: List<*>, personalisedPlaylists: LinkedHashMap<*, *>?
    ): List<*> {
        val sections = (sectionsResponse.getResponse() as SectionsResponse).getSections()
        val endpoint = sectionsResponse.getServerInfo().getEndpoint()
        // A missing showTitle is treated as false.
        return generateCards(subscriptions, sections, resumePlayModels, competitions, personalisedPlaylists, personalised, null, endpoint, (sectionsResponse.getResponse() as SectionsResponse).getShowTitle() ?: false)
    }

    fun getSectionModels(): MutableLiveData<List<CardItem>> {
        return this.sectionModels
    }

    fun getServiceMessagesData(): LiveData<ServiceMessages?> {
        // Observers are not re-notified when a repeated fetch posts messages equal to the previous
        // ones.
        return this.serviceMessages.distinctUntilChanged()
    }

    protected fun getServiceMessages2(): MutableLiveData<ServiceMessages?> {
        return this.serviceMessages
    }


    companion object {
        // Ignores the completion stream: repeats every minute when enabled, otherwise once
        private fun createRepeatWhen(
            repeat: Boolean,
            attempts: n_2<*>
        ): r_2<Long> {
            return n_2.just(repeat).switchMap { value ->
                retryDelay(value)
            }
        }

        private fun retryDelay(repeat: Boolean): r_2<Long> {
            if (repeat) {
                // The first request is the subscription itself, so the interval's first value,
                // after one minute, triggers the second fetch.
                return n_2.interval(1, TimeUnit.MINUTES)
            }
            return n_2.just(0L)
        }

        private fun delayAfterError(err: Throwable): r_2<Long> {
            err.printStackTrace()
            // Keeps emitting every 5 minutes after the first wait, and each value triggers another
            // resubscription.
            return n_2.interval(5, TimeUnit.MINUTES)
        }

        private fun ignoreSectionList(list: List<*>): Unit {
            return Unit
        }

        private fun logErrorAndEmpty(e: Throwable): Unit {
            e.printStackTrace()
            return Unit
        }
    }
}
