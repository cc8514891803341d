/*
 * Drives a live-events screen. It fetches one event or the whole event list from the repository,
 * works out access, button and countdown fields, and publishes the results through LiveData. A
 * one-second timer pushes wall-clock millis into timeSubject. combineLatest re-runs the countdown
 * whenever the timer, the fetched data or, for a single event, a purchase emits. When an upcoming
 * event's countdown reaches zero, its id is tracked once and delayed refetches begin: after 5
 * seconds the data is applied if a tracked event is live, otherwise after a further 10 seconds
 * regardless.
 */
package app.liveevents

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.cards.BaseSessionViewModel
import app.helpers.AppUtils
import app.helpers.StringResources
import app.helpers.shouldShowFreeTag
import app.helpers.shouldShowPadlock
import app.models.EventType
import app.models.LiveEventModel
import app.playback.ProfileRepository
import app.res.AppStrings
import config.FeatureFlag
import app.utils.ModelCopier
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting
import com.welmeren.common.data.models.api.models.ShowPadlockSetting
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

abstract class LiveEventsViewModel : BaseSessionViewModel() {


    /**
     * Must be assigned before reloadLiveEvent or refreshLiveEvents runs, since both subscribe to
     * it immediately.
     */
    lateinit var liveEventsRepository: ProfileRepository
    /**
     * Latest event list, shared by mapEvents, setEventList and the timer combiner in
     * refreshLiveEvents, which reads this field rather than its own argument.
     */
    private var liveEventModels: List<LiveEventModel>? = null


    private val eventsLiveData = MutableLiveData<List<LiveEventModel>>()
    private val selectedEventLiveData = MutableLiveData<LiveEventModel>()
    private val scrollPositionLiveData = MutableLiveData<Int>()

    /**
     * Ids whose countdown has already hit zero; it keeps the once-a-second ticks from scheduling a
     * new retry chain on every tick. Ids are never removed here, so each id starts at most one
     * chain per view model. The copy-on-write list is read from the io combiner and the main
     * thread.
     */
    private val trackedEventIds = CopyOnWriteArrayList<String>()

    /**
     * The default model lets combineLatest emit before the first fetch arrives.
     */
    private val eventSubject = BehaviorSubject.createDefault(LiveEventModel())
    /**
     * A value of 0 means no tick has happened yet; onLiveEventStatusChanged relies on that to
     * start the timer only once for an upcoming event.
     */
    private val timeSubject = BehaviorSubject.createDefault(0L)

    fun getEventsLiveData(): MutableLiveData<List<LiveEventModel>> = eventsLiveData

    fun getSelectedEventLiveData(): MutableLiveData<LiveEventModel> = selectedEventLiveData

    /** The row the list scrolls to: the selected event's position. */
    val scrollPosition: MutableLiveData<Int> get() = scrollPositionLiveData


    /**
     * Re-subscribes 30 seconds after each completion of the repository stream, so the list is
     * polled. Each result passes through mapEvents, which stores it in liveEventModels.
     */
    private fun observeLiveEvents(): Observable<List<LiveEventModel>> =
            liveEventsRepository.liveEvents
                    .repeatWhen { observable -> observable.delay(30, TimeUnit.SECONDS) }
                    .subscribeOn(Schedulers.io())
                    .map(::mapEvents)


    /**
     * Any emission of the event, the timer or a purchase recomputes the state, so a purchase
     * updates the flags at once. The purchase list value itself is ignored. Settings are read once
     * here; a null setting throws inside the combiner and reaches onLiveEventError.
     */
    fun reloadLiveEvent(eventId: String, retry: Boolean, includeVodContent: Boolean) {
        loadingStatus.postValue(true)
        val padlockSetting = accountDataSource.settings.showPadlockSetting
        val freeTagSetting = accountDataSource.settings.showFreeTagSetting
        addDisposable(
                Observable.combineLatest(
                        eventSubject,     //from endpoint
                        timeSubject,    //from timer
                        accountDataSource.purchaseSubject,   //from purchase event
                        Function3<LiveEventModel, Long, List<*>, LiveEventModel> { event, time, _ ->
                            applyLiveEventState(event, time, includeVodContent, padlockSetting!!, freeTagSetting!!)   //update the video status
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(::onLiveEventStatusChanged, ::onLiveEventError))

        // The combined stream is subscribed before the fetch, so the first loaded event already
        // meets a live subscriber.
        loadEventById(eventId)

        // When retry is false, ticking starts only later, once onLiveEventStatusChanged sees an
        // upcoming event.
        if(retry) {
            startTicking()
        }
    }

    /**
     * Polls the single event every 30 seconds after completion; each result is date-formatted and
     * pushed into eventSubject.
     */
    private fun loadEventById(eventId: String) {
        addDisposable(
                liveEventsRepository.getLiveEvent(eventId)
                        .repeatWhen { observable -> observable.delay(30, TimeUnit.SECONDS) }
                        .subscribeOn(Schedulers.io())
                        .subscribe(::onLiveEventLoaded,::onLoadError))
    }

    private fun onLiveEventStatusChanged(liveEventModel: LiveEventModel) {
        // The timer is started only while timeSubject still holds its default 0. Once ticking,
        // upcoming events fall through to the else branch and are posted every second.
        if(liveEventModel.status?.state == "upcoming" && timeSubject.value == 0L){
             //update the countdown (timer) when event is upcoming
            startTicking()

        } else if(!TextUtils.isEmpty(liveEventModel.status?.state)) {
            loadingStatus.postValue(false)
            selectedEventLiveData.postValue(liveEventModel)
        }
    }

    private fun onLiveEventError(e: Throwable) {
        loadingStatus.postValue(false)
        errorEvent.postValue(e)
        e.printStackTrace()
    }

    override fun onLoadError(e: Throwable) {
        e.printStackTrace()
        errorEvent.postValue(e)
    }

    private fun onLiveEventLoaded(liveEventModel: LiveEventModel) {
        formatEventDate(liveEventModel)
        eventSubject.onNext(liveEventModel)
    }

    private fun formatEventDate(liveEventModel: LiveEventModel) {
        // Only EVENT-type models with a start date get date texts; any other model keeps its
        // existing texts.
        liveEventModel.takeIf { it.type === EventType.EVENT && it.startDate != null }?.run {
            val dateRange = formatDateRange(startDate!!,resourceProvider)
            startDateText = dateRange.first
            endDateText = dateRange.second
        }
    }

    private fun applyLiveEventState(
        liveEvent : LiveEventModel,
        time : Long,
        includeVodContent: Boolean,
        padlockSetting: ShowPadlockSetting,
        freeTagSetting: ShowFreeTagSetting
    ) : LiveEventModel {
        // Free access requires the content not to be downloadable and at least one accessible
        // subscription.
        val hasFreeAccess = !AppUtils.isDownloadable(liveEvent.contentInfo,
                featureFlagDataSource.isDownloadEnabled(), sharedPrefDataSource) &&
                hasAccessibleEvents(liveEvent.subscriptions)

        //does this event have a matching subscription
        val hasMatchedSubscription = accountDataSource.hasSubscription(liveEvent.subscriptions)

        // An ended event still counts as live if it has a non-empty description.
        val hasLiveEvent = liveEvent.status?.state == "live"
                || (liveEvent.status?.state == "ended" && !TextUtils.isEmpty(liveEvent.description))
        // Example: a live event for an unsubscribed user with free access gives true; the same
        // event for a subscribed user without a matching subscription gives false.
        liveEvent.isLive =
            if(hasLiveEvent &&
                ((!accountDataSource.isSubscribed && hasFreeAccess) ||
                (accountDataSource.isSubscribed && hasMatchedSubscription)))
                true
            else false

        liveEvent.showWatchNow =
                isPurchaseEnabled &&
                authRepository.hasAccess(liveEvent.subscriptions, liveEvent.ownerId) &&
                !canAccessContent(liveEvent.subscriptions, liveEvent.contentInfo) &&
                !accountDataSource.hasSubscription(liveEvent.subscriptions)
        val allowFreePreviews = resourceProvider.getBoolean(FeatureFlag.freePreviewsEnabled)
        liveEvent.showReminder =
                !accountDataSource.isSubscribed &&
                !hasFreeAccess &&
                hasAccessibleEvents(liveEvent.subscriptions) &&
                allowFreePreviews

        liveEvent.showUpcomingButton =
                isPurchaseEnabled &&
                isLoginRequired &&
                !canAccessContent(liveEvent.subscriptions, liveEvent.contentInfo) &&
                !accountDataSource.hasSubscription(liveEvent.subscriptions)

        liveEvent.showNotifyButton =
                !isPurchaseEnabled &&
                isLoginRequired &&
                !canAccessContent(liveEvent.subscriptions, liveEvent.contentInfo) &&
                !accountDataSource.hasSubscription(liveEvent.subscriptions)

        //update whether to show padlock depending on the padlock setting
        liveEvent.showPadlock = shouldShowPadlock(
            liveEvent.subscriptions,
            accountDataSource.apiSubscriptions,
            liveEvent.title,
            accountDataSource.isSubscribed,
            padlockSetting,
            featureFlagDataSource,
            sharedPrefDataSource
        )

        //update whether to show free tag depending on the free tag setting
        liveEvent.showFreeTag = shouldShowFreeTag(
            liveEvent.subscriptions,
            liveEvent.title,
            accountDataSource.isSubscribed,
            freeTagSetting,
            featureFlagDataSource,
            sharedPrefDataSource
        )

        liveEvent.showSubscribeButton =
            !isLoginRequired &&
            !authRepository.hasAccess(liveEvent.subscriptions, liveEvent.ownerId) &&
            !canAccessContent(liveEvent.subscriptions, liveEvent.contentInfo) &&
            !accountDataSource.hasSubscription(liveEvent.subscriptions)


        // Only upcoming events that the user may view get a countdown. The condition reduces to
        // includeVodContent, being subscribed, or having free access.
        if (liveEvent.status?.state == "upcoming") {

            if(includeVodContent ||
                    (!accountDataSource.isSubscribed && hasFreeAccess) ||
                    accountDataSource.isSubscribed) {

                //start the countdown display (e.g. event starts Xd Yh Zm)
                val updatedEvent = ModelCopier.copy(liveEvent)
                // The countdown fields are written into the copy, which is what gets returned.
                // When the countdown ends, retries go through onLiveEventWithDelay, the
                // single-event path.
                updateCountdown(updatedEvent, time, includeVodContent, ::onLiveEventWithDelay)
                return updatedEvent
            }
        }
        return liveEvent
    }

    /**
     * Runs on every timer tick and list emission. Upcoming events are replaced by copies with
     * countdown fields; others are kept as they are. Both kinds then get padlock and free-tag
     * flags.
     */
    private fun updateEventCountdowns(events: List<LiveEventModel>?, time: Long): List<LiveEventModel> {
        val updatedEvents = ArrayList<LiveEventModel>()
        // Both settings must be non-null whenever the list holds an event, because they are
        // unwrapped with !! below.
        val padlockSetting = accountDataSource.settings.showPadlockSetting
        val freeTagSetting = accountDataSource.settings.showFreeTagSetting
        events?.forEach { event ->
            var liveEvent: LiveEventModel? = event
            if (event.status?.state == "upcoming") {
                // upcoming events get a copy with the countdown filled in
                liveEvent = ModelCopier.copy(event)
                // If the copy is null, the event is left out of the returned list.
                if (liveEvent != null) {
                    // Passes false for retry and routes the end of the countdown to the list
                    // refetch path.
                    updateCountdown(liveEvent, time, false, ::onLiveEventsWithDelay)
                    updatedEvents.add(liveEvent)
                }
            } else {
                updatedEvents.add(event)
            }
            if (liveEvent != null) {
                liveEvent.showPadlock = shouldShowPadlock(
                    liveEvent.subscriptions,
                    accountDataSource.apiSubscriptions,
                    liveEvent.title,
                    accountDataSource.isSubscribed,
                    padlockSetting!!,
                    featureFlagDataSource,
                    sharedPrefDataSource
                )
                liveEvent.showFreeTag = shouldShowFreeTag(
                    liveEvent.subscriptions,
                    liveEvent.title,
                    accountDataSource.isSubscribed,
                    freeTagSetting!!,
                    featureFlagDataSource,
                    sharedPrefDataSource
                )
            }
        }
        return updatedEvents
    }

    private fun hasAccessibleEvents(subscriptions: List<String>?): Boolean {
        return AppUtils.hasAccessibleSubscription(subscriptions)
    }

    /**
     * Emits immediately and then every second; the tick count is discarded and updateTime sends
     * the current wall-clock time instead.
     */
    private fun startTicking() {
        addDisposable(
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .subscribe(::updateTime)
        )
    }

    private fun updateTime(time : Long) {
        timeSubject.onNext(Calendar.getInstance().timeInMillis)
    }

    /**
     * Stores the list before formatting it, so the timer combiner and later ticks see the same,
     * date-formatted objects.
     */
    private fun mapEvents(liveEventModels: List<LiveEventModel>): List<LiveEventModel> {
        this.liveEventModels = liveEventModels
        for(liveEventModel in liveEventModels) {
            formatEventDate(liveEventModel)
        }
        return this.liveEventModels ?: emptyList()
    }

    /**
     * Ticks start before the subscription, and timeSubject is a BehaviorSubject, so countdowns
     * update as soon as the first list arrives.
     */
    fun refreshLiveEvents() {
        loadingStatus.postValue(true)
        startTicking()

        addDisposable(
            Observable.combineLatest(
                observeLiveEvents(),    //load ALL events from endpoint (live/upcoming)
                timeSubject,              //from timer
                BiFunction<List<LiveEventModel>, Long, List<LiveEventModel>> { _, time ->
                    updateEventCountdowns(liveEventModels, time)
                }) //run this on any emission of either of above
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onEventsLoaded, ::onEventsError))
    }

    private fun onEventsLoaded(liveEventModels: List<LiveEventModel>) {
        loadingStatus.postValue(false)
        eventsLiveData.postValue(liveEventModels)
    }

    /**
     * On failure the screen gets an empty list rather than keeping stale data.
     */
    private fun onEventsError(e: Throwable) {
        e.printStackTrace()
        loadingStatus.postValue(false)
        eventsLiveData.postValue(emptyList())
    }

    /**
     * The remaining time is split by successive remainders. Example: 90,061,000 ms gives 1 day, a
     * remainder of 3,661,000 giving 1 hour, then 61,000 giving 1 minute and 1 second, so "01",
     * "01", "01", "01". padStart does not truncate, so 100 or more days shows three digits.
     */
    private fun updateCountdown(liveEvent: LiveEventModel, now: Long, retry : Boolean, handler: (Long, String?, Boolean) -> Disposable) {
        val startDate = Date(now)
        liveEvent.startDate?.let {
            if(it.time > startDate.time) {
                val timeLeft = it.time - startDate.time
                val days = timeLeft / (1000 * 60 * 60 * 24)
                val hoursLimit = timeLeft % (1000 * 60 * 60 * 24)
                val hours = hoursLimit / (1000 * 60 * 60)
                val minutesLimit = hoursLimit % (1000 * 60 * 60)
                val minutes = minutesLimit / (1000 * 60)
                val secondsLimit = minutesLimit % (1000 * 60)
                val seconds = secondsLimit / (1000)

                liveEvent.days = days.toString().padStart(2,'0')
                liveEvent.hours = hours.toString().padStart(2,'0')
                liveEvent.minutes = minutes.toString().padStart(2,'0')
                liveEvent.seconds = seconds.toString().padStart(2,'0')
            }
            else {
                liveEvent.days = "00"
                liveEvent.hours = "00"
                liveEvent.minutes = "00"
                liveEvent.seconds = "00"
                liveEvent.isEnded = true
                if (!trackedEventIds.contains(liveEvent.id)) {
                    trackedEventIds.add(liveEvent.id)
                    addDisposable(scheduleRetry(RETRY_TIME_SECONDS,liveEvent.id, retry, handler))
                }
            }
        }
    }

    /**
     * Replaces the stored list, so later timer ticks rebuild countdowns from these models. If
     * several entries match selectedEventId, the last index wins. No scroll is posted when nothing
     * matches.
     */
    private fun setEventList(
        events: List<LiveEventModel>?,
        selectedEventId: String?
    ) {
        liveEventModels = events
        var selectedPosition = -1;
        events?.forEachIndexed { index, event ->
            formatEventDate(event)
            if (event.id == selectedEventId) {
                selectedPosition = index
            }
        }
        eventsLiveData.postValue(liveEventModels)
        if (selectedPosition > -1) {
            scrollPositionLiveData.postValue(selectedPosition)
        }
    }

    /**
     * An event counts if its id contains any tracked id as a substring. return@forEach only skips
     * to the next element, so the result is true if any matching event is live.
     */
    private fun hasLiveTrackedEvent(liveEventModels: List<LiveEventModel>): Boolean {
        var hasTrackedEvent = false
        liveEventModels.forEach { liveEventModel ->
            if (trackedEventIds.any { liveEventModel.id.contains(it) }) {
                if (liveEventModel.status?.state == "live") {
                    hasTrackedEvent = true
                }
                return@forEach
            }
        }
        return hasTrackedEvent
    }

    private fun subscribeToEvent(time: Long, eventId: String?, retry: Boolean): Disposable {
        // Fetches the event once; a null id is sent as an empty string.
        return liveEventsRepository.getLiveEvent(eventId ?: "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleSingleEvent(time, eventId, retry, it)
            }, ::handleSingleError)
    }

    /**
     * previousDelay tells which stage of the retry chain led here; values other than the two
     * constants do nothing.
     */
    private fun handleSingleEvent(previousDelay: Long, eventId: String?, retry: Boolean, liveEvent: LiveEventModel) {
        when (previousDelay) {
            RETRY_TIME_SECONDS -> {
                if (hasLiveTrackedEvent(listOf(liveEvent))) {
                    formatEventDate(liveEvent)
                    // Clearing disposes the timer, polling and combined streams, including this
                    // chain, before reloadLiveEvent builds them afresh.
                    disposables.clear()
                    reloadLiveEvent(eventId ?: "", false, retry)

                } else {
                    // Not live yet after 5 seconds: one more fetch after 10 seconds, which then
                    // reloads whatever the state.
                    addDisposable(scheduleRetry(LIVE_TIME_SECONDS, eventId, retry, ::onLiveEventWithDelay))
                }
            }
            LIVE_TIME_SECONDS -> {
                formatEventDate(liveEvent)
                disposables.clear()
                reloadLiveEvent(eventId ?: "", false, retry)
            }
        }
    }

    private fun handleSingleError(e: Throwable) {
        e.printStackTrace()
        eventsLiveData.postValue(emptyList())
    }

    private fun onLiveEventWithDelay(
            time: Long,
            eventId: String?,
            retry: Boolean
    ): Disposable {
        return subscribeToEvent(time, eventId, retry)
    }

    private fun onLiveEventsWithDelay(
            time: Long,
            eventId: String?,
            retry: Boolean
    ): Disposable {
        return subscribeToEvents(time, eventId, retry)
    }

    private fun subscribeToEvents(time: Long, eventId: String?, retry: Boolean): Disposable {
        return liveEventsRepository.getLiveEvents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleEventsResult(time, eventId, retry, it)
            }, ::handleEventsError)
    }

    /**
     * Mirrors handleSingleEvent for the whole list but keeps existing subscriptions. The running
     * combiner picks up the new list through liveEventModels.
     */
    private fun handleEventsResult(time: Long, eventId: String?, retry: Boolean, liveEventModels: List<LiveEventModel>) {
        when (time)  {
            RETRY_TIME_SECONDS -> {
                if (hasLiveTrackedEvent(liveEventModels)) {
                    setEventList(liveEventModels, eventId)

                } else {
                    addDisposable(scheduleRetry(LIVE_TIME_SECONDS, eventId, retry, ::onLiveEventsWithDelay))
                }
            }
            LIVE_TIME_SECONDS -> {
                setEventList(liveEventModels, eventId)
            }
        }
    }

    private fun handleEventsError(e: Throwable) {
        e.printStackTrace()
        eventsLiveData.postValue(emptyList())
    }

    /**
     * Waits the given seconds on the timer's default scheduler, then passes the same delay on to
     * the handler so it knows which stage it is in. The handler's own disposable is registered as
     * well.
     */
    private fun scheduleRetry(time: Long, eventId: String?, retry: Boolean, handler: (Long, String?, Boolean) -> Disposable): Disposable {
        return Observable.timer(time, TimeUnit.SECONDS)
            .subscribe {
                addDisposable(handler.invoke(time, eventId, retry))
            }
    }


    companion object {
        private const val RETRY_TIME_SECONDS = 5L
        private const val LIVE_TIME_SECONDS = 10L

        /**
         * Both texts are formatted from the start date in the device's time zone and default
         * locale. The second text only applies the end-date pattern to that same start date.
         */
        fun formatDateRange(startDate : Date, resourceProvider: StringResources) : Pair<String?,String?> {
            val eventDateText : String?
            val endDateText : String?
            val cal : Calendar = Calendar.getInstance()
            val tz : TimeZone = cal.timeZone

            /* date formatter in local timezone */
            var startFormat = "MMM dd"
            if(AppUtils.isCustomDateFormatEnabled(resourceProvider.getContext())) {
                startFormat = resourceProvider.getString(AppStrings.eventDateFormat)
            }

            try {
                val startSdf = SimpleDateFormat(startFormat, Locale.getDefault())
                startSdf.timeZone = tz
                eventDateText = startSdf.format(startDate)
                startSdf.applyPattern(resourceProvider.getString(AppStrings.eventEndDateFormat))
                endDateText = startSdf.format(startDate)
            }
            catch (e : Exception) {
                return Pair("","")
            }
            return Pair(eventDateText,endDateText)
        }
    }
}
