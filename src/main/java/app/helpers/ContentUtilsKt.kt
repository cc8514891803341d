/*
 * Stateless top-level helpers for content screens: they append URL query parameters, build the
 * play-next queue, derive subscription status and plan names, decide free-tag and padlock
 * visibility, format dates, report player and window sizes, check cast state and show a styled
 * snackbar. getPlayNextTiles, shouldShowFreeTag and shouldShowPadlock all use isRestrictedForUser,
 * so a change there changes all three results. The functions keep no shared state, so they can be
 * called in any order.
 */
@file:JvmName("ContentUtilsKt")

package app.helpers

import app.R
import pages.PageUiModel
import app.models.Plan
import subscriptions.SubscriptionStatus
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.media3.ui.PlayerView
import androidx.window.layout.WindowMetricsCalculator
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.material.snackbar.Snackbar
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.datasources.FeatureFlagDataSource
import com.welmeren.common.data.datasources.UserSettingsDataSource
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.SolvoVoConfigResponseUiModel
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting
import com.welmeren.common.data.models.api.models.ShowPadlockSetting
import com.welmeren.common.presentation.models.TileItemUiModel
import io.reactivex.subjects.BehaviorSubject
import content.ContentType
import java.text.ParseException
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Build url with added query parameter key and value
 *
 * @param url   url to add query to
 * @param key   query parameter key
 * @param value query parameter value
 * @return The new url, or the given url if it is null or empty
 */
fun addQueryParam(url: String?, key: String, value: String): String? {
    // A null or empty url comes back unchanged. Otherwise Uri.Builder encodes the pair and adds it
    // after any query parameters already in the url.
    return if (!url.isNullOrEmpty()) {
        val uri = Uri.parse(url)
        val newUri = uri.buildUpon().appendQueryParameter(key, value).build()
        newUri.toString()
    } else {
        url
    }
}

/**
 * This method handles the logic for generating the play next list
 *
 * @param accountDataSource The data source used for the play next setting and entitlement checks
 * @param sharedPrefDataSource The shared preferences data source used by the restriction check
 * @param pageUiModel The PageUiModel for the current page we are on
 * @param contentInfoUiModel The TileItemUiModel for the current item we are playing
 *
 * @return The newly generated play next list
 */
fun getPlayNextTiles(
    accountDataSource: UserSettingsDataSource,
    featureFlagDataSource: FeatureFlagDataSource,
    pageUiModel: PageUiModel?,
    contentInfoUiModel: TileItemUiModel?,
    sharedPrefDataSource: AppPreferences
): ArrayList<TileItemUiModel> {
    // Because && binds tighter than ||, the queue is empty only when playNext exists with
    // playNextEnabled false, or when there is no page. A null playNextEnabled falls back to true,
    // so play next stays on.
    if (accountDataSource.playNext != null && !(accountDataSource.playNext?.playNextEnabled
            ?: true) || pageUiModel == null) {
        return ArrayList()
    }
    val maxSize = 50
    // Play next holds at most 50 items
    val orderedSortOptions = ArrayList<TileItemUiModel>()
    // Walks the seasons in page order and keeps only items that have an episode number. The
    // labelled break leaves both loops once 50 items are held.
    loop@ for (collection in pageUiModel.seasons) {
        for (item in collection.sortOptions()) {
            if (orderedSortOptions.size >= maxSize) break@loop
            if (item.episodeNumber != null)
                orderedSortOptions.add(item)
        }
    }

    // Orders by episode number; every kept item has a non-null episode number.
    Collections.sort(orderedSortOptions) { first, second ->
        when {
            // Collections.sort is stable, so items from different seasons with equal episode
            // numbers keep their collection order.
            first.episodeNumber!! < second.episodeNumber!! -> -1
            first.episodeNumber!! > second.episodeNumber!! -> 1
            else -> 0
        }
    }

    val playList = ArrayList<TileItemUiModel>()
    // indexOfFirst gives -1 when the current url is not found, so the start becomes 0 and the
    // whole sorted list is a candidate. If the match is at index 3, the candidates start at index
    // 4.
    val currentIndex = 1 + (orderedSortOptions.map {
        it.url
    }.indexOfFirst {
        it == contentInfoUiModel?.url
    })

    // When the current item is last, currentIndex equals size and the empty list is returned.
    if (currentIndex < orderedSortOptions.size) {
        val nextSortOptions = orderedSortOptions.subList(currentIndex, orderedSortOptions.size)
        nextSortOptions.forEach {
            // An item is queued when the user holds one of its entitlements or isRestrictedForUser
            // is true. The first item that fails both checks ends the queue, even if later items
            // would pass.
            if (accountDataSource.hasEntitlement(it.tags) ||
                    isRestrictedForUser(it.tags, it.access, featureFlagDataSource, sharedPrefDataSource)) {
                playList.add(it)
            } else {
                // Stop at the first item the user cannot play
                return playList
            }
        }
        return playList
    }
    return playList
}

fun isRestrictedForUser(tags: List<String>?, access: ContentType?, featureFlagDataSource: FeatureFlagDataSource,
                        sharedPrefDataSource: AppPreferences): Boolean {
    // True only when AppUtils reports the content as not downloadable and the non-null tags pass
    // AppUtils.containsFree. Null tags always give false.
    return !AppUtils.isDownloadable(access, featureFlagDataSource.isDownloadEnabled(), sharedPrefDataSource)
            && tags != null && AppUtils.containsFree(tags)
}

fun daysFromMillis(millis: Long): Long {
    // Conversion truncates toward zero: 172,800,000 ms gives 2, and 86,399,999 ms gives 0.
    return TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS)
}

fun parseColorOrDefault(hexColor: String?): Int {
    return try {
        // A null or malformed colour string makes Color.parseColor throw, and the catch returns
        // magenta instead.
        Color.parseColor(hexColor)
    } catch (e: Exception) {
        Color.MAGENTA
    }
}

fun SolvoVoConfigResponseUiModel?.getEnterCodeQrUrl(): String? {
    // Returns null if any step is missing: the config, its data map, the "device_flow_pin_entry"
    // entry, its list, or an item named "enter_code".
    return this?.data?.get("device_flow_pin_entry")?.data?.find { it?.name == "enter_code" }?.qrCodeUrl
}

fun formatExpiryDate(inputDate: String?, resourceProvider: StringResources): String {
    inputDate?.let {
        // Joda parses the ISO-style string and throws IllegalArgumentException on malformed input.
        // The result is converted to the device zone, so the date and time are shown in local
        // time.
        val expiryDateTime = DateTime.parse(it).withZone(DateTimeZone.getDefault())
        val date = expiryDateTime.toString("dd/MM/yyyy")
        val time = expiryDateTime.toString("HH:mm")
        // If the resource provider returns null, the caller gets an empty string, the same as for
        // a null input.
        return resourceProvider.getFormattedString(R.string.expiry_date_time, date, time) ?: ""
    }
    return ""
}

fun getSubscriptionStatus(
    daysRemaining: Long,
    daysRemainingTillExpiry: Long,
    redeemed: Boolean?,
    lifetime: Boolean?
): SubscriptionStatus {

    // Null flags count as false. Lifetime is checked first, so it overrides every date check. For
    // example, daysRemaining 5 with daysRemainingTillExpiry 1 gives EXPIRING whatever the redeemed
    // flag is.
    val isLifeTimeMember = lifetime ?: false
    val isRedeemed = redeemed ?: false

    if (isLifeTimeMember) {
        return SubscriptionStatus.LIFETIME_ACCESS
    }
    return if (daysRemaining <= 0) {
        SubscriptionStatus.EXPIRED
    } else {
        if (daysRemainingTillExpiry < 2) {
            SubscriptionStatus.EXPIRING
        } else {
            if (isRedeemed) {
                SubscriptionStatus.REDEEMED
            } else {
                SubscriptionStatus.NOT_YET_REDEEMED
            }
        }
    }
}

fun getSubscriptionNames(subscriptionsMap: Map<String, List<Plan>>): List<String> {
    val subscriptions = ArrayList<String>()
    // Map keys are ignored. A plan's name is kept when its info type equals "subscription"
    // ignoring case and the name is not null. Duplicate names across lists are all kept.
    for ((_, value) in subscriptionsMap.entries) {
        subscriptions.addAll(
            value
                .filter { "subscription".equals(it.info?.type, ignoreCase = true) }
                .mapNotNull { it.name }
        )
    }

    // With no matching plans, the list holds just "free", so it is never empty.
    if (subscriptions.isEmpty()) {
        subscriptions.add("free")
    }

    return subscriptions
}

fun reportPlayerSize(activity: Activity?, playerView: PlayerView, sizeParamsSubject: BehaviorSubject<Map<String, String>>) {
    // A null activity leaves windowMetrics null, and Kotlin's nullable toString then sends the
    // text "null" for both device values.
    val windowMetrics = activity?.let { WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(it) }
    val deviceW = windowMetrics?.bounds?.width().toString()
    val deviceH = windowMetrics?.bounds?.height().toString()
    // Measured sizes are 0 until the view has been laid out.
    val playerW = playerView.measuredWidth.toString()
    val playerH = playerView.measuredHeight.toString()
    // BehaviorSubject keeps this map as its latest value, so later subscribers receive the most
    // recent sizes.
    sizeParamsSubject.onNext(mapOf(
        Pair("device_w", deviceW),
        Pair("device_h", deviceH),
        Pair("player_w", playerW),
        Pair("player_h", playerH)))
}

fun isCastConnected(): Boolean {
    val castContext = CastContext.getSharedInstance()
    return castContext != null && castContext.castState == CastState.CONNECTED
}

fun TileItemUiModel?.getMillisUntilStart(): Long {
    val currentDate = DateTime().withZone(DateTimeZone.getDefault())
    var startDate: DateTime? = null
    try {
        // The imageUrl field is parsed as the start time. If a ParseException is caught, startDate
        // stays null and the function returns 0.
        startDate = DateTime.parse(this?.imageUrl).withZone(DateTimeZone.getDefault())
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // minus subtracts the current epoch millis from the start time, so the result is start minus
    // now. With a start at 10:05 and now at 10:00 it gives 300000, and it is negative once the
    // start has passed.
    startDate?.minus(currentDate.millis)?.let {
        return it.millis
    }

    return 0
}


fun shouldShowFreeTag(
    tags: List<String>?,
    type: String?,
    isLoggedIn: Boolean,
    showFreeTagSetting: ShowFreeTagSetting,
    featureFlagDataSource: FeatureFlagDataSource,
    sharedPrefDataSource: AppPreferences,
): Boolean {
    // Login state and the setting combine so that at most one of the two flags can be true.
    val whenLoggedIn = (isLoggedIn && showFreeTagSetting.whenLoggedIn)
    val whenLoggedOut = (!isLoggedIn && showFreeTagSetting.whenLoggedOut)
    // With no tags, the setting alone decides.
    if (tags.isNullOrEmpty()) {
        return whenLoggedIn || whenLoggedOut
    }
    // Only the first tag containing "free" decides
    for (tag: String in tags) {
        // Matching ignores case, so a tag such as "Free_Trial" counts. The first matching tag
        // returns, and the check that follows still looks at the whole tag list. Series never show
        // the tag, and with no matching tag the result is false.
        if (tag.lowercase(Locale.getDefault()).contains("free")) {
            return !isRestrictedForUser(
                tags,
                ContentType.fromValue(type),
                featureFlagDataSource,
                sharedPrefDataSource
            )
                    && (whenLoggedIn || whenLoggedOut) && type != ContentType.SERIES.value
        }
    }
    return false
}

fun shouldShowPadlock(
    tags: List<String>?,
    userSubscriptions: List<ApiSubscription>,
    type: String?,
    isLoggedIn: Boolean,
    showPadlockSetting: ShowPadlockSetting,
    featureFlagDataSource: FeatureFlagDataSource,
    sharedPrefDataSource: AppPreferences,
): Boolean {
    val whenLoggedIn = (isLoggedIn && showPadlockSetting.whenLoggedIn)
    val whenLoggedOut = (!isLoggedIn && showPadlockSetting.whenLoggedOut)

    if (tags.isNullOrEmpty())
        return whenLoggedIn || whenLoggedOut

    // Content that AppUtils.containsFree reports as free never shows a padlock, whatever the
    // setting.
    if (AppUtils.containsFree(tags)) {
        return false
    }

    // No padlock when the user holds one of the content's entitlements
    for (subscription in userSubscriptions) {
        if (tags.contains(subscription.entitlementName)) {
            return false
        }
    }

    // Reached only for non-free tags that none of the user's entitlements match. The padlock also
    // needs the restriction check to fail, the setting to allow it, and the content not to be a
    // series.
    return (!isRestrictedForUser(tags, ContentType.fromValue(type), featureFlagDataSource, sharedPrefDataSource)
            && (whenLoggedIn || whenLoggedOut) && type != ContentType.SERIES.value)
}

fun isWithinLimit(limit: Int?, episodeNumber: String?, episodeTitle: String?): Boolean {
    if (limit != null) {
        val limitInt: Int = limit
        // A null or non-numeric episode number becomes -1, which turns off the limit comparison.
        val episodeNumberInt: Int = episodeNumber?.toIntOrNull() ?: -1
        // When both values are non-negative, a title is required and the episode must reach the
        // limit. With limit 3, episode "2" gives false and "5" gives true.
        if (limitInt > -1 && episodeNumberInt > -1) {
            return !episodeTitle.isNullOrEmpty() && episodeNumberInt >= limitInt
        }
        return !episodeTitle.isNullOrEmpty()
    }
    return !episodeTitle.isNullOrEmpty()
}

fun showSeriesSnackbar(v: View, resourceProvider: StringResources, seriesTitle: String) {
    // The text starts empty and is replaced with the styled message before show.
    val snackBar = Snackbar.make(v, "", Snackbar.LENGTH_LONG)
    snackBar.setGestureInsetBottomIgnored(true)
    // These width and height settings make the snackbar span the full width and wrap its content.
    snackBar.view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    snackBar.view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    snackBar.view.background = ContextCompat.getDrawable(snackBar.context, R.drawable.bg_gradient_snack_bar)
    // The default snackbar TextView is taken by id so that its alignment, size and text can be
    // restyled.
    val mainTextView = (snackBar.view.findViewById<View>(R.id.snackbar_text) as TextView)
    mainTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER
    mainTextView.textSize = 18f
    mainTextView.gravity = Gravity.CENTER
    val styledString: Spannable = SpannableStringBuilder(
        resourceProvider.getFormattedString(
            R.string.series_snackbar_message,
            seriesTitle
        )
    )

    // Bold the series title at the start of the message
    styledString.setSpan(StyleSpan(Typeface.BOLD), 0, seriesTitle.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    mainTextView.text = styledString
    snackBar.show()
}
