/*
 * Shows a seven-day TV guide, from yesterday through five days ahead, with one tab per day above a
 * scrolling schedule view. When the visible time of the schedule changes, the time is pushed into
 * daySubject; onResume debounces it per calendar day and loads that day through the view model.
 * Each response is turned into a channel-to-events map in dayMaps. All loaded days are then merged
 * into one EpgData for the view. Until real data arrives, a day is filled with placeholder tiles,
 * and placeholder channels are removed once any real day exists. Clicks are routed by event time:
 * current events go to playback or details, past events to replay, and future events to an
 * upcoming-details screen.
 */
package app.tvguide

import com.welmeren.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.welmeren.common.data.models.api.ErrorUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.presentation.details.newShow.NewShowActivityTv
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.player.ExoPlayerActivityTV

import app.databinding2.TvGuideBinding
import app.epg.data.EpgData
import app.epg.listener.EpgClickListener
import app.epg.schedule.EpgChannel
import app.epg.schedule.EpgEvent
import app.epg.tiles.EpgTileItem
import app.epg.schedule.SearchViewModel
import app.sections.CardSection
import app.sections.TileLabel
import app.di.ComponentLookup
import injection.ComponentProvider
import app.di2.ActivityComponent
import app.views.BaseView
import app.helpers.isWithinLimit
import app.mapper.ShowMapper
import app.tvguide.presentation.TileItemFactory
import app.tvguide.presentation.TvGuideStrings

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.format.DateTimeFormat

class TvGuideFragment : Fragment(), TabLayout.OnTabSelectedListener {

    private lateinit var binding: TvGuideBinding
    lateinit var viewModel: SearchViewModel
    private lateinit var stringProvider: TvGuideStrings
    /**
     * Set when a day is selected; nothing in this class reads it back.
     */
    private var scrollPending = false
    /**
     * Base URL for schedule requests, read from the "tv_guide_path" argument in onViewCreated;
     * each day's date segment is appended to it in loadDay.
     */
    private var epgPath = ""

    /**
     * Holds at most the one in-flight day request, because loadDay clears it before adding a new
     * one; onPause clears it too.
     */
    private val requestSubscriptions = CompositeDisposable()
    /**
     * Holds the day-selection stream created in onResume and disposed in onPause, so the stream
     * exists only while the fragment is resumed.
     */
    private val resumeSubscriptions = CompositeDisposable()
    /**
     * Latest visible time of the schedule in epoch millis, seeded with now so the first
     * subscription in onResume at once loads the current day.
     */
    private val daySubject = BehaviorSubject.createDefault(DateTime.now().millis)

    // One schedule per day tab, starting with yesterday; null until the day is loaded.
    private var dayMaps: ArrayList<MutableMap<EpgChannel, List<EpgEvent>>?> =
        arrayListOf<MutableMap<EpgChannel, List<EpgEvent>>?>(null, null, null, null, null, null, null)
    /**
     * Midnight of yesterday, which is day index 0; every day index is counted in whole days from
     * here.
     */
    private var startDate = DateTime.now().minusDays(1).withTime(0, 0, 0, 0)

    /**
     * Tab i stands for today plus (i - 1) days, so index 1 is today. Tabs 0 to 2 take fixed
     * strings from stringProvider, and later tabs format their date using
     * stringProvider.loadingText as the pattern.
     */
    private fun addDayTabs(daysToAdd: Int) {
        for (i in 0 until daysToAdd) {
            val date = DateTime.now().withTimeAtStartOfDay().plusDays(i - 1)
            val title = when (i) {
                0 -> stringProvider.retryText
                1 -> stringProvider.emptyText
                2 -> stringProvider.errorText
                else -> date.toString(stringProvider.loadingText)
            }
            addTab(date, title)
        }
        adjustTabWidths()
        setupFocusListeners()
    }

    private fun showLoadError() {
        Toast.makeText(context, viewModel.resourceProvider.getString(R.string.not_available), Toast.LENGTH_SHORT).show()
    }

    private fun showReplayError() {
        Toast.makeText(context, viewModel.resourceProvider.getString(R.string.epg_no_replay), Toast.LENGTH_SHORT).show()
    }

    private fun addTab(dateTime: DateTime, title: String) {
        // The tab's date is stored as its tag and captured by the click listener below.
        val tab = binding.tabLayout.newTab().setCustomView(R.layout.epg_day_tab).setTag(dateTime)
        binding.tabLayout.addTab(tab)
        // Replaces the tab's default click handling, so a tap scrolls the schedule to that day
        // instead of only changing the selection.
        tab.view.setOnClickListener { onDayTabClick(dateTime, it) }
        tab.customView?.findViewById<TextView>(R.id.epg_day_tab_title)?.text = title
    }

    private fun onDayTabClick(dateTime: DateTime?, view: View) {
        // Scrolls to 02:00 of the tapped day; a null date is passed through unchanged.
        binding.epgView.scrollToTime(dateTime?.plusHours(2))
    }

    /**
     * Runs only once some day holds real events, and then strips channels marked isPlaceholder
     * (such as those made in setLoadingDay) from every day, so dummy rows don't sit next to real
     * channels.
     */
    private fun pruneFilteredChannels() {
        if (findFirstIncompleteDay() >= 0) {
            dayMaps.forEach { day ->
                val itemsToRemove = day?.entries
                    ?.map { entry -> entry.key }
                    ?.filter { epgChannel -> epgChannel.isPlaceholder }
                    ?.toList() ?: emptyList()

                itemsToRemove.forEach { epgChannel ->
                    day?.remove(epgChannel)
                }
            }
        }
    }

    // Index of the first day holding real (non-placeholder) events, or -1.
    private fun findFirstIncompleteDay(): Int {
        // Only the first channel's first event is checked. A day whose first channel has no events
        // yields null there, and null != true, so that day also counts.
        dayMaps.forEachIndexed { i, day ->
            if (!day.isNullOrEmpty()
                && day.values?.let { values -> values.first() }
                    ?.let { events -> events.firstOrNull() }
                    ?.isPlaceholder != true
            ) {
                return i
            }
        }
        return -1
    }

    /**
     * Fills dayMaps[selectedDay] with one placeholder tile per channel covering the whole day,
     * from startDate + selectedDay to the next midnight. For example, selectedDay 2 spans tomorrow
     * 00:00 to the day after at 00:00. loadingMessage becomes the tile title and isLoading marks
     * it as loading.
     */
    private fun setLoadingDay(
        loadingMessage: String,
        selectedDay: Int,
        isLoading: Boolean
    ) {
        val firstDayIndex = findFirstIncompleteDay()

        val channels = arrayListOf<EpgChannel>()

        if (firstDayIndex >= 0) {
            // Reuses the channel list of the first real day, in that map's order, so placeholder
            // rows line up with real channels.
            channels.addAll(dayMaps[firstDayIndex]?.keys!!.toList())

        } else {
            (0 until 7).forEach { i ->
                channels += EpgChannel(i.toString(), null, null, true, true)
            }
        }
        val channelsList = channels.toList()

        val tmpMap = linkedMapOf<EpgChannel, List<EpgEvent>>()

        // The number of rows follows the key count of the first real day, or of day 1 when none
        // exists; if that day is unloaded, seven rows are used.
        val range = dayMaps[if (firstDayIndex < 0) 1 else firstDayIndex]?.keys?.let { it.indices }
            ?: IntRange(0, 6)
        for (i in range) {
            tmpMap.put(
                channelsList[i],
                listOf(
                    EpgTileItem.createPlaceholder(
                        channelsList[i].id,
                        loadingMessage,
                        startDate.plusDays(selectedDay),
                        startDate.plusDays(selectedDay + 1),
                        selectedDay,
                        isLoading
                    )
                )
            )
        }
        // Stored as a fresh mutable copy, since pruneFilteredChannels later removes entries from
        // these maps.
        dayMaps[selectedDay] = tmpMap.toMap().toMutableMap()
    }

    private fun isPlayable(epgEvent: EpgEvent): Boolean {
        return !epgEvent.isUnavailable
    }

    private fun refreshIfDayChanged() {
        // Counts the whole days between yesterday's midnight and now. During today the result is
        // 1; after midnight it becomes 2, so the tabs, startDate and all cached days are rebuilt
        // for the new date.
        val timeActivated = startDate.millis
        val timeNow = DateTime.now().minus(timeActivated).millis
        val millisecondsToDays = TimeUnit.MILLISECONDS.toDays(timeNow)
        if (millisecondsToDays != 1L) {
            startDate = DateTime.now().minusDays(1).withTime(0, 0, 0, 0)
            binding.tabLayout.removeAllTabs()
            addDayTabs(7)
            dayMaps = arrayListOf<MutableMap<EpgChannel, List<EpgEvent>>?>(null, null, null, null, null, null, null)
        }
    }

    // Merges all loaded days per channel and stretches placeholder tiles over the gaps.
    private fun buildEpgData(selectedDay: Int): EpgData {
        // LinkedHashMap keeps channels in the order they are first seen across days 0 to 6.
        val provisionalEpgMap = LinkedHashMap<EpgChannel, MutableList<EpgEvent>>()

        dayMaps.forEach { map ->
            map?.keys?.forEach { channel ->
                if (provisionalEpgMap.containsKey(channel)) {
                    provisionalEpgMap[channel]?.addAll(map[channel]!!)
                } else {
                    provisionalEpgMap[channel] = map[channel]!!.toMutableList()
                }
                // Deduplicates after each append, so events present in two days' responses appear
                // once; the first occurrence keeps its place.
                provisionalEpgMap[channel] =
                    provisionalEpgMap[channel]?.let { it.distinct() }?.run { this.toMutableList() }!!
            }
        }

        provisionalEpgMap.keys.forEach { key ->
            provisionalEpgMap[key]?.let { events ->
                for (index in 0 until events.size) {
                    // A placeholder is widened to fill the gap between its neighbours. For
                    // example, in [A 10:00–11:00, P, B 14:00–15:00], P becomes 11:00–14:00. At
                    // either end of the list, the placeholder keeps its own start or end.
                    if (events[index].isPlaceholder) {
                        val beginTime = if (index > 0) {
                            events[index - 1].end
                        } else {
                            events[index].start
                        }

                        val endTime = if (index < events.size - 1) {
                            events[index + 1].start
                        } else {
                            events[index].end
                        }

                        val bufferTile = EpgTileItem.createPlaceholder(
                            key.id,
                            events[index].title,
                            beginTime,
                            endTime,
                            selectedDay,
                            events[index].isLoading
                        )
                        // Replacing at the same index keeps the list size fixed, so the loop
                        // indices stay valid, and a following placeholder sees this widened tile
                        // as its predecessor.
                        events.removeAt(index)
                        events.add(index, bufferTile!!)
                    }
                }
            }
        }
        return EpgData(provisionalEpgMap)
    }

    private fun isSameDay(t1: Long, t2: Long): Boolean {
        // Compares only the day of the year, which is what the day-change filter in onResume
        // relies on.
        return DateTime(t1).dayOfYear == DateTime(t2).dayOfYear
    }

    private fun onDaySelected(newest: Long) {
        // Converts a visible time into a tab index relative to startDate. For example, a time
        // tomorrow morning gives 2 and today gives 1; indices outside 0 to 6 are ignored by
        // loadDay.
        val selectedDay = Days.daysBetween(startDate.toLocalDate(), DateTime(newest).toLocalDate()).days
        loadDay(selectedDay)
        scrollPending = true
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(selectedDay))
    }

    private fun onLoadFailure(errorUiModel: ErrorUiModel) {
        // The failed day is taken from the last visible time in daySubject, not from the request
        // itself.
        val selectedDay = Days.daysBetween(startDate.toLocalDate(), DateTime(daySubject.value).toLocalDate()).days
        binding.epgView.setIsLoading(false)
        // The day's tiles are replaced with non-loading "not available" placeholders, so the
        // schedule shows the failure instead of a spinner.
        setLoadingDay(viewModel.resourceProvider.getString(R.string.not_available), selectedDay, false)
        showEpg(buildEpgData(selectedDay))
    }

    private fun showEpg(it: EpgData?) {
        // Hands the merged data to the schedule view and swaps the progress bar for the schedule.
        binding.epgView.setEPGData(it)
        binding.epgView.onDataChanged(true)
        binding.progressBar.visibility = View.GONE
        binding.epgView.visibility = View.VISIBLE
    }

    private fun loadDay(selectedDay: Int) {
        if (selectedDay < 0 || selectedDay >= 7) {
            return
        }
        // The request path is the day's date plus the view model's UTC offset suffix.
        var path = DateTimeFormat.forPattern("YYYY-MM-dd")
            .print(startDate.plusDays(selectedDay)) + viewModel.currentUtcOffsetSuffix()
        try {
            // Reserved characters in the path are percent-escaped, and appendEncodedPath then adds
            // the result without escaping it again. If encoding throws, the raw string is used.
            path = URLEncoder.encode(path, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        path = Uri.parse(epgPath).buildUpon().appendEncodedPath(path).build().toString()

        // Placeholders are shown only for a day with no data. A day that was already loaded keeps
        // its old tiles while the view's loading flag is on.
        if (dayMaps[selectedDay] == null
            || dayMaps[selectedDay]?.isEmpty() == true
        ) {
            setLoadingDay("", selectedDay, true)
            showEpg(buildEpgData(selectedDay))
        }
        binding.epgView.setIsLoading(true)

        // Disposing the previous request means that only the most recently selected day's response
        // reaches onDayLoaded.
        requestSubscriptions.clear()
        requestSubscriptions.add(
            viewModel.observeSections(path, true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDayLoaded(selectedDay, it as List<CardSection>) }, ::logLoadError)
        )
    }

    private fun onDayLoaded(
        selectedDay: Int,
        it: List<CardSection>?
    ) {
        val dayMap = LinkedHashMap<EpgChannel, List<EpgEvent>>()
        // Each section becomes one channel, with missing id, title or image replaced by empty
        // strings. Only items whose content is a TileItemUiModel become events.
        it!!.forEach { epgChannelPage ->
            val epgChannel = EpgChannel(
                epgChannelPage.id ?: "",
                epgChannelPage.title ?: "",
                epgChannelPage.imageUrl ?: ""
            )
            dayMap[epgChannel] = epgChannelPage.items.filter {
                it.content is TileItemUiModel
            }.map {
                val tileItemUiModel = it.content as TileItemUiModel
                EpgTileItem(
                    tileItemUiModel.url,
                    if (tileItemUiModel.isEnabled) {
                        viewModel.resourceProvider.getString(R.string.not_available)
                    } else {
                        tileItemUiModel.ageRating
                    },
                    tileItemUiModel.rating,
                    tileItemUiModel.access,
                    tileItemUiModel.startDateTime,
                    tileItemUiModel.expiresAt,
                    tileItemUiModel.subtitle,
                    tileItemUiModel.isEnabled,
                    it.labels.contains(TileLabel.LOCKPAD_LABEL),
                    tileItemUiModel.tags,
                    tileItemUiModel.secondaryTitle,
                    tileItemUiModel.host,
                    rating = tileItemUiModel.getImageUrl()
                )
            }
        }
        // Order matters here. The day is stored first, placeholder channels are pruned and the
        // merged data is shown, and only then can refreshIfDayChanged wipe everything if midnight
        // has passed.
        dayMaps[selectedDay] = dayMap

        pruneFilteredChannels()
        showEpg(buildEpgData(selectedDay))
        binding.includedBinding.root.visibility = View.GONE
        binding.epgView.setIsLoading(false)
        refreshIfDayChanged()
    }

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }

    private fun logLoadError(error: Throwable) {
        error.printStackTrace()
    }

    private fun focusSelectedTab() {
        (binding.tabLayout.getChildAt(0) as ViewGroup).let { tabLayoutGroup ->
            (0 until tabLayoutGroup.childCount).forEach { i ->
                tabLayoutGroup.getChildAt(i).takeIf { it.isSelected }?.run { requestFocus() }
            }
        }
    }

    private fun setupFocusListeners() {
        // When focus enters the content layout, or leaves the schedule, it goes to the selected
        // day tab, so D-pad navigation lands on the current day.
        binding.contentLayout.setOnFocusChangeListener { view, hasFocus ->
            onTabFocusChanged(view, hasFocus)
        }
        binding.epgView.setOnFocusChangeListener { v, hasFocus ->
            onEpgFocusChanged(v, hasFocus)
        }
    }

    private fun onTabFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            focusSelectedTab()
        }
    }

    private fun onEpgFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            focusSelectedTab()
        }
    }

    private fun adjustTabWidths() {
        (binding.tabLayout.getChildAt(0) as ViewGroup).let { tabLayoutGroup ->
            val marginInt = resources.getDimensionPixelSize(R.dimen.epg_tab_margin)
            (0 until tabLayoutGroup.childCount).forEach { i ->
                (tabLayoutGroup.getChildAt(i)).run {
                    (layoutParams as LinearLayout.LayoutParams).weight = 0f
                    (layoutParams as LinearLayout.LayoutParams).marginEnd = marginInt
                    (layoutParams as LinearLayout.LayoutParams).marginStart = marginInt
                    // Assigning the params back through setLayoutParams makes the view apply the
                    // changed fields.
                    layoutParams = layoutParams
                    binding.tabLayout.requestLayout()
                }
            }
        }
    }

    protected fun openUpcomingEvent(epgChannel: EpgChannel?, epgEvent: EpgEvent?) {
        // Opens the details screen with a tile built for a future event.
        NewShowActivityTv.start(context, TileItemFactory.createUpcomingTile(epgEvent))
    }

    protected fun onEventClicked(epgChannel: EpgChannel?, epgEvent: EpgEvent) {
        // Events flagged isUnavailable only get a "not available" toast.
        if (isPlayable(epgEvent)) {
            val createTile = TileItemFactory.createEpgTile(epgChannel, epgEvent)
            val showUiModel = ShowMapper.mapTile(createTile)
            val hasPackageOffers =
                viewModel.authRepository.hasPackageOffers(createTile.tags)
            val isTileEntitled = viewModel.isTileEntitled(createTile)

            // Playback needs playback not to be disabled and either a package offer for the tile's
            // tags or an entitlement. When a platform type is set and the platform check is on,
            // the click does nothing.
            if ((!viewModel.featureFlagDataSource.isPlaybackDisabled() && (hasPackageOffers || isTileEntitled))) {
                if (createTile.platformType == null || !viewModel.featureFlagDataSource.isPlatformCheckEnabled()) {
                    val showBookmarkButton = isWithinLimit(
                        viewModel.sharedPrefDataSource.parentalControlMaturityRating,
                        showUiModel.thumbnailUrl,
                        viewModel.sharedPrefDataSource.parentalControlPin
                    )
                    ExoPlayerActivityTV.startPlayer(
                        context,
                        childFragmentManager,
                        viewModel.resourceProvider,
                        showUiModel,
                        "EPG",
                        showBookmarkButton
                    )
                }
            } else {
                (activity as MainActivity?)?.let {
                    createTile.resolvePlatform()
                    NewShowActivityTv.start(context, createTile)
                }
            }
        } else {
            showLoadError()
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Tab 1 is today, so selecting it jumps the schedule to the current time.
        if (binding.tabLayout.getTabAt(1) == tab) {
            binding.epgView.scrollToNow(true)
        }
    }

    protected fun onReplayClicked(epgChannel: EpgChannel?, epgEvent: EpgEvent) {
        // Replay needs a replay URL and an event that isn't flagged unavailable.
        if (epgEvent.replayUrl == null || !isPlayable(epgEvent)) {
            showReplayError()
        } else {
            val createTile = TileItemFactory.createReplayTile(epgEvent)
            NewShowActivityTv.start(context, createTile)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TvGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onPause() {
        super.onPause()

        requestSubscriptions.clear()
        resumeSubscriptions.clear()
        // The listener is detached before clearing the selection, so selectTab(null) doesn't
        // trigger onTabSelected; onResume adds it back.
        binding.tabLayout.removeOnTabSelectedListener(this)
        binding.tabLayout.selectTab(null)
    }

    override fun onResume() {
        super.onResume()

        resumeSubscriptions.add(
            daySubject.distinctUntilChanged { t1, t2 ->
                isSameDay(
                    t1,
                    t2
                )
            }
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDaySelected(it!!) }, ::logError)
        )
        binding.tabLayout.addOnTabSelectedListener(this)
        binding.epgView.scrollToNow(true)
    }

    override fun onStart() {
        super.onStart()
        // The now-indicator timer runs only between onStart and onStop.
        binding.epgView.startNowTimer()
    }

    override fun onStop() {
        super.onStop()
        binding.epgView.stopNowTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.also {
            // Without arguments, or without the key, epgPath stays empty.
            epgPath = it.getString("tv_guide_path", "")
        }
        // The view model must exist before stringProvider, the tabs and the error observer, since
        // all of them use it or its resourceProvider.
        viewModel = ComponentProvider.provide(
            SearchViewModel::class.java,
            ComponentLookup.find(activity, BaseView::class.java) as ActivityComponent,
            this
        ) as SearchViewModel
        binding.epgView.setDateTime(startDate)
        binding.epgView.setResetButtonText("Now")
        binding.epgView.setEPGClickListener(object : EpgClickListener {
            override fun onVisibleTimeChanged(newValueMillis: Long) {
                // Each scroll feeds the day stream; actual loading is deferred to the debounced
                // subscription set up in onResume.
                daySubject.onNext(newValueMillis)
            }

            override fun onEventClicked(
                currentEventOffset: Int,
                sourceItem: EpgChannel?,
                currentEventTime: Int,
                focusedItem: EpgEvent?
            ) {
                if (sourceItem != null && focusedItem != null) {
                    // Dispatches by time: a current event goes to playback, a past one to replay,
                    // and a future one to the upcoming screen. Clicks without both a channel and
                    // an event are ignored.
                    if (binding.epgView.isCurrent(focusedItem)) {
                        onEventClicked(sourceItem, focusedItem)
                    } else if (binding.epgView.isPast(focusedItem)) {
                        onReplayClicked(sourceItem, focusedItem)
                    } else {
                        openUpcomingEvent(sourceItem, focusedItem)
                    }
                }
            }

            override fun onFocusedEventChanged(focusedItem: EpgEvent?) {
                focusedItem?.let {
                    // Shows the focused event in the details panel; a null focus leaves the panel
                    // as it was.
                    binding.guideDetails.bind(
                        focusedItem,
                        viewModel.resourceProvider
                    )
                }
            }
        })
        binding.epgView.recomputeTimeBounds()
        binding.epgView.updateMaxScrollX()
        stringProvider = TvGuideStrings(viewModel.resourceProvider)
        addDayTabs(7)
        // Observed with the view lifecycle, so failure handling stops when the view is destroyed.
        viewModel.errorUiModel.observe(viewLifecycleOwner) { onLoadFailure(it) }
        binding.tabLayout.selectTab(binding.tabLayout.getTabAt(1))
        // Posted to the view's queue so the initial jump to now runs after the current setup pass.
        binding.epgView.post { binding.epgView.scrollToNow(false) }
    }

    companion object {
        @JvmStatic
        fun newInstance(epgPath: String): TvGuideFragment {
            // The key must match the one read in onViewCreated.
            val bundle = Bundle()
            bundle.putString("tv_guide_path", epgPath)
            val tvGuideFragment = TvGuideFragment()
            tvGuideFragment.arguments = bundle
            return tvGuideFragment
        }
    }
}
