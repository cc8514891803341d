/*
 * Shows an EPG screen made of a now-playing card above a pager with one page per EpgDay, where
 * each page holds a horizontal row of schedule tiles. On resume, fetchSchedule loads the
 * now-playing section. showSchedule binds the card and then calls loadCurrentDay, and loadDay
 * builds a dated URL and fetches again with isDailySchedule true; that result reaches
 * DayPagerAdapter.setSections. Selecting a page calls loadDay directly. Subscriptions sit in a
 * DisposableBag that is cleared on pause and on view destruction, and radioMode adds a radio query
 * flag to both fetch URLs and sends free playback to the radio service.
 */
package app.epg.schedule

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.leanback.widget.HorizontalGridView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.auth.AuthFlowFragment
import app.auth2.PlaybackRules
import app.views.BaseView
import app.sections.CardItem
import app.sections.CardSection
import app.databinding2.CoordinatorContentBinding
import app.days.EpgDay
import app.di.ComponentLookup
import injection.ComponentProvider
import app.di2.ActivityComponent
import app.dialog.DialogHelper
import app.helpers.AppUtils
import app.helpers.StringResources
import app.helpers.isWithinLimit
import app.home.CardRowAdapter
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.images.ImageLoader
import disposables.DisposableBag
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.schedulers.SchedulerProvider
import app.transformers.PageTransformers
import com.welmeren.R
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.service.NewRadioService
import com.welmeren.presentation.player.ExoPlayerActivityTV
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

class EpgFragment : Fragment() {

    companion object {

        @JvmStatic
        fun newInstance(nowUrlPath: String?, isRadio: Boolean): EpgFragment {
            val fragment = EpgFragment()
            val args = Bundle()
            args.putString("EPG_NOW_URL_PATH", nowUrlPath)
            args.putBoolean("IS_RADIO", isRadio)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Taken from epgService in onViewCreated; while it is null, several texts are set to null or
     * empty strings.
     */
    private var strings: StringResources? = null
    private lateinit var binding: CoordinatorContentBinding
    /**
     * Set by loadDay just before each day fetch and read when that result arrives in showSchedule;
     * an earlier day request is disposed on every new one, so a delivered result matches the
     * current value.
     */
    private var selectedDay: EpgDay? = null
    private var nowUrlPath: String? = null
    private var radioMode: Boolean = false
    /**
     * Localized titles in EpgDay.values() order, so a pager position indexes both this list and
     * the adapter's pages.
     */
    private var titles: List<String>? = null
    private var epgService: SearchViewModel? = null
    private var dayAdapter: DayPagerAdapter? = null
    private val disposables = DisposableBag()
    /**
     * Only day-schedule subscriptions are tracked here, so a new day request cancels the previous
     * one, while the now-playing fetch is never replaced this way.
     */
    private var dailyRequest: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CoordinatorContentBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops pending callbacks from touching binding views after the view is
        // gone.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        // Loading is cancelled and subscriptions disposed, so onResume always starts the card and
        // day loads again from the beginning.
        epgService?.cancelLoading()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the now-playing item (isDailySchedule false). showSchedule then
        // chains into loading the selected day.
        fetchSchedule(withRadioFlag(nowUrlPath ?: ""), false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        epgService = ComponentProvider.provide(
            SearchViewModel::class.java,
            ComponentLookup.find(activity, BaseView::class.java) as ActivityComponent,
            this
        )
        strings = epgService?.stringResources
        val args = arguments
        nowUrlPath = args?.getString("EPG_NOW_URL_PATH")
        radioMode = args?.getBoolean("IS_RADIO") ?: false

        // One pager page per EpgDay constant; loadDay later maps a title back to its EpgDay by
        // name.
        titles = EpgDay.values().map {
            it.getTitle(context)
        }
        dayAdapter = DayPagerAdapter(titles)
        binding.viewPager.adapter = dayAdapter
        binding.viewPager.setPageTransformer(false, PageTransformers.FadePageTransformer())
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}

            // Every page change triggers a day fetch; fetchSchedule disposes the request for the
            // previously selected day.
            override fun onPageSelected(position: Int) {
                val title = titles?.get(position) ?: ""
                loadDay(title, position)
            }
        })

        // The spinner stays visible until the first showSchedule call, or a failed fetch, hides it.
        binding.progressBar.visibility = View.VISIBLE

        // The empty-state texts are set in advance; the layout only becomes visible after a failed
        // fetch or an empty result.
        binding.includedLayout.title.text = strings?.getString(R.string.no_stations_available_in_your_area)
        binding.includedLayout.message.text = strings?.getString(R.string.please_check_your_internet_connection_and_grant_access_to_your_location_to_listen_to_radio)
    }

    /**
     * Builds a schedule URL from the day's date and the now-path, e.g. a relative path "epg/now"
     * splits into ["epg","now"], giving basePath "epg/"; a path with no slash falls back to "epg/"
     * as well.
     */
    private fun loadDay(day: String, position: Int) {
        selectedDay = EpgDay.fromName(context, day)

        // Formats the day's date as yyyy-MM-dd in the default locale; the UTC offset suffix from
        // epgService is appended after it.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val dateParam = selectedDay?.let {
            dateFormat.format(it.dateAt(position))
        } ?: ""
        // Strip the EPG base URL to get the relative path; its first segment is the schedule endpoint
        val urlTemplate = nowUrlPath?.let {
            it.replace(strings?.getRawString(R.string.epg_now_url_path) ?: "", "")
        }
        val templateParts = urlTemplate?.let {
            Regex("/").split(it, 0).toTypedArray()
        } ?: emptyArray()
        val basePath = if (templateParts.size > 1) templateParts[0] + "/" else "epg/"
        val utcOffset = epgService?.currentUtcOffsetSuffix()
        val finalDateParam = dateParam + utcOffset

        try {
            // Form-encodes the date and offset, so a "+" in the offset becomes %2B and ":" becomes
            // %3A; appendEncodedPath then adds the string without encoding it again.
            val encodedDate = URLEncoder.encode(finalDateParam, "utf-8")
            val scheduleUrl = Uri.parse(basePath).buildUpon()
                .appendEncodedPath(encodedDate)
                .build()
                .toString()

            // The final URL is the raw EPG base string followed by basePath and the encoded date,
            // with the radio flag when radioMode is set.
            fetchSchedule(withRadioFlag(strings?.getRawString(R.string.epg_now_url_path) + scheduleUrl), true)
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
        }
    }

    /**
     * Work runs on the io scheduler and results are delivered on the main thread; an error hides
     * the spinner and shows the empty-state layout instead of the schedule.
     */
    private fun fetchSchedule(url: String, isDailySchedule: Boolean) {
        epgService?.observeSections(url, false, true)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(SchedulerProvider.mainThread())
            ?.subscribe(
                { result -> showSchedule(result as List<CardSection>, isDailySchedule) },
                { throwable ->
                    logError(throwable)
                    binding.progressBar.visibility = View.GONE
                    binding.includedLayout.root.visibility = View.VISIBLE
                }
            )?.let {
                // A new day request disposes the previous one before taking its place; the bag
                // also holds it so that onPause can dispose it.
                if (isDailySchedule) {
                    dailyRequest?.dispose()
                    dailyRequest = it
                }
                disposables.add(it)
            }
    }

    /**
     * Every page's grid is bound to the same CardRowAdapter and view pool, so setSections updates
     * whatever row items each instantiated page is showing.
     */
    inner class DayPagerAdapter(private var titles: List<String>?) : PagerAdapter() {

        private var filteredSchedule: List<CardItem>? = null
        private val tileAdapter = CardRowAdapter(R.id.home_tile)
        private var recycledPool = RecyclerView.RecycledViewPool()


        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount(): Int {
            // With no titles the pager has zero pages.
            return if (titles != null) titles!!.size else 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            return if (titles != null) titles!![position].uppercase(Locale.getDefault()) else ""
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(container.context)
            // Inflated without attaching and then added by hand; the view itself is the page key
            // returned to the pager, which is why isViewFromObject compares it with the object.
            val view: View = inflater.inflate(R.layout.epg_day, container, false)
            container.addView(view)

            val horizontalGridView = view.findViewById<HorizontalGridView>(R.id.epg_day_row)
            val margin = horizontalGridView.resources.getDimension(R.dimen.margin_normal).toInt()
            horizontalGridView.setItemSpacing(margin)
            // Keeps the focused tile aligned at 80 percent of the row width while scrolling.
            horizontalGridView.setWindowAlignmentOffsetPercent(80f)
            horizontalGridView.setRecycledViewPool(recycledPool)
            horizontalGridView.setAdapter(tileAdapter)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Uses only the first section; showSchedule returns before calling this when data is
         * empty. For TODAY only future items are kept; if a non-TODAY section has null items, the
         * row keeps its previous items.
         */
        fun setSections(sections: kotlin.collections.List<CardSection>, day: EpgDay?) {
            val section = sections[0]
            filteredSchedule = if (day === EpgDay.TODAY) {
                filterUpcoming(section.items)
            } else {
                section.items
            }

            filteredSchedule?.let {
                tileAdapter.setRowItems(section, it)
            }
        }

        /**
         * Items whose content has no start time are dropped, and the comparison is strict, so a
         * show that is already airing is excluded; e.g. one that started 10 minutes ago is removed
         * and one that starts in 5 minutes is kept.
         */
        private fun filterUpcoming(schedule: kotlin.collections.List<CardItem>?): kotlin.collections.List<CardItem> {
            val now = DateTime()
            return schedule?.filter {
                val tile = it.content as TileItemUiModel
                tile.startDateTime != null && tile.startDateTime!!.isAfter(now)
            } ?: emptyList()
        }
    }

    /**
     * Handles both result kinds: a day schedule goes to the pager, and any other result fills the
     * now-playing card. An empty result shows the empty state and stops, so no day load follows.
     */
    private fun showSchedule(data: List<CardSection>, isDailySchedule: Boolean) {
        binding.progressBar.visibility = View.GONE
        binding.includedLayout.root.visibility = View.GONE
        if (data.isEmpty()) {
            binding.includedLayout.root.visibility = View.VISIBLE
            return
        }
        val schedule = data.get(0).items
        if (isDailySchedule) {
            binding.container.visibility = View.VISIBLE
            dayAdapter?.setSections(data, selectedDay)
            // Posted so that it runs on a later main-loop turn, after the current UI work, and
            // then clears the focus listeners on every tab.
            binding.tabLayout.post {
                clearTabFocusListeners()
            }
            return
        }
        // The first item of the first section is treated as the one now playing; with no item, the
        // card is skipped but the day schedule still loads.
        val activeItem = schedule?.firstOrNull()
        if (activeItem == null) {
            loadCurrentDay()
            return
        }
        val activeTile = activeItem?.content as TileItemUiModel
        val activity = activity
        if (activity != null) {
            val banner = activity.findViewById<ImageView>(R.id.epg_banner_small)
            if (banner != null) {
                banner.visibility = View.VISIBLE
                val context = context
                // The small banner is loaded with a circle crop plus rounded corners of radius
                // 300.
                ImageLoader.with(requireContext())
                    .load(activeItem.imageUrl)
                    .transform(CircleCrop())
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(300)))
                    .into(banner)
            }
        }
        activity?.findViewById<View>(R.id.cast_mini_controller)?.visibility = View.GONE
        binding.card.visibility = View.VISIBLE
        ImageLoader.with(requireContext())
            .load(activeItem.imageUrl)
            .into(binding.imageView)
        binding.footer.visibility = View.VISIBLE
        binding.footer.setText(activeItem.title)
        binding.caption.visibility = View.VISIBLE
        binding.caption.text = AppUtils.formatTimeRange(activeTile.startDateTime, activeTile.expiresAt)
        binding.animatedProgressBar.visibility = View.VISIBLE
        // Shows the share of the airing slot already elapsed, or -1 when the show is not airing
        // now.
        binding.animatedProgressBar.progress = progressPercent(activeTile.startDateTime, activeTile.expiresAt)
        // Milliseconds until expiry, or 0 without an end time; the seconds conversion truncates,
        // e.g. 90,500 ms gives 90.
        val timeLeft = if (activeTile.expiresAt != null) activeTile.expiresAt!!.millis - DateTime().millis else 0L
        val timeLeftSeconds = TimeUnit.MILLISECONDS.toSeconds(timeLeft).toInt()
        binding.subtitle.visibility = View.VISIBLE
        binding.subtitle.text = strings?.let { it.getFormattedString(R.string.formatted_duration, AppUtils.formatDuration(timeLeftSeconds, it)) }
        binding.synopsis.visibility = View.VISIBLE
        val prefix = strings?.getString(R.string.epg_now_playing_short) ?: ""
        // The rating field is rendered as HTML, limited to 2 lines and prefixed with the
        // now-playing label.
        binding.synopsis.setTruncatedText(
            AppUtils.fromHtml(activeTile.rating),
            2,
            prefix
        )
        // Posted so the truncation check runs after the new text has had a chance to be laid out.
        binding.synopsis.post(Runnable { bindRecordButton(activeTile) })
        binding.button.visibility = View.VISIBLE
        binding.button.setText(strings?.getString(R.string.watch_now))

        val watchIconFree = R.drawable.ic_watchlist_play_36
        val watchIconPremium = R.drawable.ic_watchlist_schedule_36
        val resources = context
        // The schedule icon is used only for a non-free item when login is not required; every
        // other case gets the play icon.
        val drawable = if (!activeItem.isFree && (epgService == null || !epgService!!.isLoginRequired)) {
            resources?.let { ContextCompat.getDrawable(it, watchIconPremium) }
        } else {
            resources?.let { ContextCompat.getDrawable(it, watchIconFree) }
        }
        // Posted because the icon is sized from the button height, which is 0 before layout.
        binding.button.post({ applyButtonIcon(drawable) })
        binding.button.setOnClickListener({ v -> onWatchClick(activeTile, activeItem, v!!) })
        // Once the now-playing card is shown, the selected day's schedule is loaded.
        loadCurrentDay()
    }

    /**
     * Reloads the day for the page currently shown, using the same path as a page selection.
     */
    private fun loadCurrentDay() {
        val position = binding.viewPager.currentItem
        val title = titles?.get(position) ?: ""
        loadDay(title, position)
    }

    /**
     * Example: for a 60-minute show that started 15 minutes ago, elapsed/total = 15/60, which
     * gives 25; missing times or a now outside the slot return -1.
     */
    private fun progressPercent(startTime: DateTime?, expiration: DateTime?): Int {
        val now = DateTime().millis
        var `val` = -1.0
        if (startTime != null && expiration != null && startTime.isBefore(now) && expiration.isAfter(now)) {
            val total: Double = expiration.millis - startTime.millis.toDouble()
            val elapsed = now - startTime.millis.toDouble()
            `val` = elapsed / total * 100
        }
        return `val`.toInt()
    }

    /**
     * setCompoundDrawables needs bounds, so the icon becomes a square half the button height, e.g.
     * 36x36 for a 72 px button; a null drawable clears the icon.
     */
    private fun applyButtonIcon(drawable: Drawable?) {
        if (drawable != null) {
            val iconSize = binding.button.height / 2
            drawable.setBounds(0, 0, iconSize, binding.button.height / 2)
        }
        binding.button.setCompoundDrawables(drawable, null, null, null)
    }

    /**
     * Always appends with "?", without checking whether the URL already has a query.
     */
    private fun withRadioFlag(url: String): String {
        return if (radioMode) "$url?radio=1" else url
    }

    /**
     * Makes the synopsis clickable only when its text was truncated and strings is set, which
     * covers the strings!! in onRecordClick.
     */
    private fun bindRecordButton(activeTile: TileItemUiModel) {
        if (binding.synopsis.isTruncated() && strings != null) {
            binding.synopsis.setOnClickListener { view ->
                onRecordClick(activeTile, view)
            }
        }
    }

    private fun onRecordClick(activeTile: TileItemUiModel, view: View) {
        // Opens a dialog with the full rating text and the age rating of the now-playing tile.
        DialogHelper.showDialogWithImage(requireContext(), strings!!, activeTile.rating, "", activeTile.ageRating, null, "", "")
    }

    /**
     * A free item starts the radio service in radio mode, or the player with parental-control
     * limits otherwise. A non-free item that does not need login goes through the entitlements
     * flow first, and a non-free item that needs login does nothing here.
     */
    private fun onWatchClick(activeTile: TileItemUiModel, activeItem: CardItem, view: View) {
        val clickedItem = ShowUiModel.fromTileItem(activeTile)
        if (activeItem.isFree) {
            if (radioMode) {
                NewRadioService.RadioServiceCompanion.start(requireContext(), activeTile)
            } else {
                val maturityRating = epgService?.sharedPrefDataSource?.parentalControlMaturityRating
                val rating = clickedItem.thumbnailUrl
                val pin = epgService?.sharedPrefDataSource?.parentalControlPin
                val allowedToWatch = isWithinLimit(maturityRating, rating, pin)
                // 2031 is the request code passed with the player start; onPlayConfirmed uses the
                // same value.
                ExoPlayerActivityTV.startPlaybackForResult(
                    activity, childFragmentManager,
                    strings, clickedItem, clickedItem.timestamp, 2031, allowedToWatch
                )
            }
        } else if (!activeItem.needsLogin()) {
            AuthFlowFragment.showEntitlementsFlowNoPlan(childFragmentManager, clickedItem?.actors as List<String>?, null) { _, _, _, _ ->
                onPlayConfirmed(clickedItem)
            }
        }
    }

    /**
     * Starts playback only when PlaybackRules.canPlay accepts the show's actors, access and
     * account data, applying the same parental-control check as the direct free path.
     */
    private fun onPlayConfirmed(newShow: ShowUiModel?) {
        if (PlaybackRules.canPlay(newShow?.actors as List<String>?, newShow?.access, epgService?.accountDataSource,
            epgService?.featureFlagDataSource, epgService?.sharedPrefDataSource)) {

            val maturityRating = epgService?.sharedPrefDataSource?.parentalControlMaturityRating
            val rating = newShow!!.thumbnailUrl
            val pin = epgService?.sharedPrefDataSource?.parentalControlPin
            val allowedToWatch = isWithinLimit(maturityRating, rating, pin)
            ExoPlayerActivityTV.startPlaybackForResult(
                activity, childFragmentManager,
                strings, newShow, newShow.timestamp, 2031, allowedToWatch
            )
        }
    }

    /**
     * Removes the focus-change listener from every tab view currently in the tab layout.
     */
    private fun clearTabFocusListeners() {
        for (j in 0 until binding.tabLayout.tabCount) {
            val tabView = binding.tabLayout.getTabAt(j)?.view
            tabView?.setOnFocusChangeListener(null)
        }
    }

    /**
     * Errors are only printed to the stack trace; the UI reaction to them happens in
     * fetchSchedule's error handler.
     */
    private fun logError(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
