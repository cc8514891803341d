/*
 * Loads home sections in two ways. loadSections uses a callback loader and posts section models,
 * small-row navigation cards and service messages into LiveData. observeSections builds an Rx
 * pipeline that fetches the sections response, repeats and retries it, and starts side fetches for
 * resume-play, competitions and personalised playlists. It then combines the response with
 * subscriptions and those repository streams into card lists. Each response passes through
 * handleSectionsResponse before its service messages are posted, and screen tracking happens once
 * per instance through breadcrumbsSet.
 */
package app.sections

import home.sections.HomeSectionsLoader

import app.sections.CardItem
import io.reactivex.Observable
import io.reactivex.ObservableSource
import android.net.Uri
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.APIResponse
import com.welmeren.common.data.models.api.SectionsResponse
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.models.Section
import com.welmeren.common.data.models.api.models.Tile
import com.welmeren.common.presentation.models.CompetitionUiModel
import com.welmeren.common.presentation.models.ResumePlayUiModel
import com.welmeren.common.data.models.api.models.ServiceMessages
import com.welmeren.common.presentation.models.SectionUiModel

import app.cards.SectionCardMapper

import app.playback.PlaylistRepository
import app.playback.CompetitionRepository

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import app.res.AppStrings
import io.reactivex.schedulers.Schedulers
/**
 * loadingStatus, appConfig, homeRepository, sharedPrefDataSource, accountDataSource,
 * resourceProvider and disposables are not declared here, so they come from SectionCardMapper or
 * its parents.
 */
abstract class SectionsViewModel : SectionCardMapper() {
    private val sections2 = MutableLiveData<List<SectionUiModel>>()
    private val placeholderState = MutableLiveData<Boolean>()
    /**
     * Written both by loadSections' onMessages and by postServiceMessages in the Rx pipeline;
     * observers read it through getServiceMessagesData.
     */
    private var serviceMessages = MutableLiveData<ServiceMessages?>()
    private val errorState = MutableLiveData<Boolean>()
    /**
     * Keeps trackScreen to the first response only, even though the pipeline can re-fetch every
     * minute.
     */
    private var breadcrumbsSet = false

    /**
     * Holds the navigation cards built in loadSections; it is posted only when section navigation
     * is enabled and there are at least two sections.
     */
    private val sectionModels: MutableLiveData<List<CardItem>> = MutableLiveData<List<CardItem>>()
    @Inject
    lateinit var getSectionsInteractor: HomeSectionsLoader
    @Inject
    lateinit var resumePlayRepo: PlaylistRepository
    @Inject
    lateinit var competitionsRepo: CompetitionRepository

    /**
     * The title of the last sections response, for the rows screen.
     */
    var screenTitle: String = ""
        private set

    /**
     * Rows start compact; a tile's auth flow can switch the rows out of it.
     */
    val isCompactMode: Boolean = true

    fun getSections2(): MutableLiveData<List<SectionUiModel>> {
        return sections2
    }

    /**
     * Clears the flag with setValue, which LiveData allows only on the main thread, unlike the
     * postValue calls in the loader callbacks.
     */
    fun cancelLoading() {
        getSectionsInteractor.cancelJobs()
        this.loadingStatus.setValue(false)
    }

    /**
     * The loading flag is set on the calling thread, and the loader runs on the io scheduler, so
     * the callbacks post their results. onError hands off to onLoadError and does not clear
     * loadingStatus itself.
     */
    protected fun loadSections(url: String?) {
        this.loadingStatus.setValue(true)
        getSectionsInteractor.loadSectionsForPath(url, Schedulers.io(), object : HomeSectionsLoader.SectionsCallback() {
            override fun onError(throwable: Throwable) {
                onLoadError(throwable)
            }

            override fun onSuccess(sections: List<SectionUiModel>) {
                loadingStatus.postValue(false)
                getSections2().postValue(sections)
                // Builds one small-row card per section when there is more than one section
                if (appConfig.isSectionNavigationEnabled() && sections.size > 1) {
                    val list = ArrayList<CardItem>()
                    for (model in sections) {
                        // The section name is the card's first argument and its sectionType
                        // becomes the card title.
                        list.add(CardItem(model.name(), title = model.sectionType(), displayType = DisplayType.SMALL_ROW))
                    }
                    getSectionModels().postValue(list)
                }
            }

            override fun onMessages(serviceMessage: ServiceMessages) {
                getServiceMessages2().postValue(serviceMessage)
            }
        })
    }

    // Drops the "personalised" parameter from the query and keeps all the others
    private fun stripPersonalisedQuery(endpoint: String?): String? {
        // For "/home?personalised=1&page=2" this returns "/home?page=2". A null endpoint, or one
        // without the parameter, is returned unchanged. getQueryParameter keeps only the first
        // value, so "a=1&a=2" becomes "a=1".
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

    /**
     * Returns the user hash only when the endpoint carries "personalised"; otherwise the fetch is
     * made with a null token.
     */
    private fun getPersonalisedToken(endpoint: String?): String? {
        if (endpoint != null) {
            val parsed = Uri.parse(endpoint)
            if (parsed != null && parsed.getQueryParameter("personalised") != null) {
                return this.sharedPrefDataSource.getUserHash()
            }
        }
        return null
    }

    /**
     * If the payload is not a SectionsResponse, the cast throws inside the map operator and the
     * error reaches the stream's subscriber.
     */
    private fun postServiceMessages(response: APIResponse<*>): APIResponse<*> {
        serviceMessages.postValue(((response.getResponse() as SectionsResponse<*>).serviceMessages))
        return response
    }

    /**
     * The order matters. doOnError reports each failure before retryWhen handles it. repeatWhen
     * re-subscribes after each successful completion, and retryWhen re-subscribes after an error,
     * so one subscriber keeps receiving fresh responses.
     */
    fun fetchSectionsWithRetry(endpoint: String?, repeat: Boolean): Observable<APIResponse<*>> {
        val stripPersonalisedQuery = stripPersonalisedQuery(endpoint)
        val personalisedToken = getPersonalisedToken(endpoint)
        val fetchSectionsWithRetry = this.homeRepository.getSections3(stripPersonalisedQuery, personalisedToken)
        val doOnError = fetchSectionsWithRetry.doOnError { th ->
            onRequestError(th)
        }

        val repeatWhen = doOnError.repeatWhen { o -> createRepeatWhen(repeat, o) }

        val retryWhen = repeatWhen.retryWhen { o -> createRetryWhen(o) }

        return retryWhen
    }

    /**
     * switchMap starts a new five-minute timer for each error and drops any pending one. The first
     * tick, five minutes later, triggers the re-subscription.
     */
    private fun createRetryWhen(it: Observable<Throwable>): ObservableSource<Long> {
        val it2 = it.switchMap { o ->
            delayAfterError(o)
        }
        return it2
    }

    /**
     * Runs on every response, repeats included, so the title and the side fetches are refreshed
     * each time. A null title sets screenTitle to an empty string.
     */
    private fun handleSectionsResponse(response: APIResponse<*>): Unit {
        val sectionsResponse = response.getResponse() as SectionsResponse<Tile>

        screenTitle = sectionsResponse.title ?: ""
        if (!this.breadcrumbsSet) {
            this.appConfig.trackScreen(sectionsResponse.title, sectionsResponse.breadcrumbs)
            this.breadcrumbsSet = true
        }

        // With no sections, the title and tracking have already been applied and nothing else
        // happens.
        val sections = sectionsResponse.sections ?: return Unit
        var section: Section<Tile>

        for ((i, section1) in sections.withIndex()) {
            section = section1

            // Only the first section gets the category title, and only when the title is non-empty
            // and there are exactly two breadcrumbs. For example, two breadcrumbs and a first
            // section of type SMALL_ROW qualify, while three breadcrumbs, or null breadcrumbs, do
            // not.
            if (i == 0 && !TextUtils.isEmpty(sectionsResponse.title) && sectionsResponse.breadcrumbs?.size == 2) {
                if ((section.displayType == DisplayType.SMALL_ROW.getDisplayType() || section.displayType == DisplayType.LARGE_ROW.getDisplayType()) || (section.displayType == DisplayType.SMALL_ROW_2x3.getDisplayType() || section.displayType == DisplayType.LARGE_ROW_2x3.getDisplayType())) {
                    section.categoryTitle = sectionsResponse.title
                }
            }

            // The resume-play fetch needs a non-empty user id. Its result is not used here;
            // observeSections reads resumePlayRepo.videos instead.
            if (section.id == "resume_play") {
                val userId = this.sharedPrefDataSource.getUserId()
                if (!userId.isNullOrEmpty()) {
                    val token = "Bearer " + this.sharedPrefDataSource.getSolvoVoToken()
                    this.disposables.add(this.resumePlayRepo.fetchResumePlay(this.resourceProvider.getContext().getString(AppStrings.resumePlayUrl), token, this.sharedPrefDataSource.getUserId(), ArrayList<String>()).subscribe())
                }
            }

            if (section.id == "competitions") {
                val url = section.url
                if (!url.isNullOrEmpty()) {
                    val s = this.disposables
                    val d = this.competitionsRepo.getCompetitions(section.url)

                    // The error handler logs the failure, so a failed competitions request does
                    // not reach RxJava's global error handler.
                    s.add(
                        d.subscribe(
                            { o -> ignoreSectionList(o) },
                            { o -> logErrorAndEmpty(o) }
                        )
                    )
                }
            }
            // A personalised playlist is fetched only when the section has a URL and a user hash
            // is stored. The section's URL is non-empty at this point, which the !! relies on.
            if (section.type == "personalised") {
                val url2 = section.url
                if (!url2.isNullOrEmpty()) {
                    val personalisedToken = this.sharedPrefDataSource.getUserHash()
                    if (!personalisedToken.isNullOrEmpty()) {
                        val token = "Bearer " + this.sharedPrefDataSource.getSolvoVoToken()
                        this.disposables.add(
                            this.resumePlayRepo.fetchPersonalisedPlaylist(
                                section.url!!,
                                token,
                                this.sharedPrefDataSource.getUserHash(),
                                this.sharedPrefDataSource.getUserId()
                            ).subscribe()
                        )
                    }
                }
            }
        }
        return Unit
    }

    /**
     * doOnNext runs before map, so the title, the category titles and the side fetches are in
     * place before service messages are posted and before the response reaches combineLatest.
     */
    protected fun observeResponse(endpoint: String, repeat: Boolean): Observable<APIResponse<*>> {
        val fetchSectionsWithRetry = this.fetchSectionsWithRetry(endpoint, repeat)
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
    ): Observable<List<Any>> {
        // Emits nothing until all five sources have emitted at least once. After that, a change in
        // any of them, such as a new resume-play list, rebuilds the cards with the latest values
        // of the others.
        return Observable.combineLatest<Any, Any, Any, Any, Any, List<Any>>(
            this.accountDataSource.observeSubscriptions(),
            this.observeResponse(endpoint, repeat),
            this.resumePlayRepo.videos,
            this.competitionsRepo.competitionsSubject,
            this.resumePlayRepo.playlistsByKey,
            { o, o2, o3, o4, o5 ->
                val o7 = o2 as APIResponse<*>
                buildSections(personalised, o as List<*>, o7, o3 as List<*>, o4 as List<*>, o5 as LinkedHashMap<*, *>?)
            }
        )
    }

    private fun buildSections(personalised: Boolean, subscriptions: List<*>, sectionsResponse: APIResponse<*>,
                              resumePlayModels: List<*>, competitions: List<*>, personalisedPlaylists: LinkedHashMap<*, *>?
    ): List<Any> {
        // These sections are the same objects that handleSectionsResponse already changed, so any
        // categoryTitle it set carries into the cards. A null showTitle counts as false.
        val sections = (sectionsResponse.getResponse() as SectionsResponse<Tile>).sections
        val endpoint = sectionsResponse.getServerInfo().getEndpoint()
        return generateCards(subscriptions as List<ApiSubscription>, sections, resumePlayModels as List<ResumePlayUiModel>, competitions as List<CompetitionUiModel>, personalisedPlaylists as Map<String, List<Tile>>, personalised, null, endpoint, (sectionsResponse.getResponse() as SectionsResponse<*>).showTitle ?: false)
    }

    fun getSectionModels(): MutableLiveData<List<CardItem>> {
        return this.sectionModels
    }

    fun getServiceMessagesData(): LiveData<ServiceMessages?> {
        // Observers are notified only when the messages differ by equals from the previous value,
        // so identical messages from repeated fetches do not fire again.
        return Transformations.distinctUntilChanged(this.serviceMessages)
    }

    /**
     * Lets subclasses write messages directly, bypassing the distinct filter.
     */
    protected fun getServiceMessages2(): MutableLiveData<ServiceMessages?> {
        return this.serviceMessages
    }


    companion object {
        // Repeats every minute when enabled, ignoring the completion stream; otherwise completes
        // once the first fetch completes
        private fun createRepeatWhen(
            repeat: Boolean,
            attempts: Observable<*>
        ): ObservableSource<Long> {
            if (!repeat) {
                return attempts.takeWhile { false }.map { 0L }
            }
            // The handler ignores the completion stream. The first re-fetch comes one minute after
            // subscription, then at two and three minutes, and so on.
            return Observable.just(repeat).switchMap { value ->
                retryDelay(value)
            }
        }

        private fun retryDelay(repeat: Boolean): ObservableSource<Long> {
            if (repeat) {
                return Observable.interval(1, TimeUnit.MINUTES)
            }
            return Observable.just(0L)
        }

        /**
         * Logs the error, then emits every five minutes, with the first tick five minutes after
         * the error.
         */
        private fun delayAfterError(err: Throwable): ObservableSource<Long> {
            err.printStackTrace()
            return Observable.interval(5, TimeUnit.MINUTES)
        }

        /**
         * The competitions list is dropped here; observeSections reads competitions from
         * competitionsSubject instead.
         */
        private fun ignoreSectionList(list: List<*>): Unit {
            return Unit
        }

        /**
         * Swallows the error after logging it, so the competitions subscription ends quietly.
         */
        private fun logErrorAndEmpty(e: Throwable): Unit {
            e.printStackTrace()
            return Unit
        }
    }
}
