/*
 * Fires SSAI tracking beacons from one flat beacon list as playback advances. The constructor
 * finds the first start beacon to use as the time origin, sorts the caller's list in place so
 * impressions come first and the rest run alphabetically by event type, and builds a Retrofit
 * client. Each fireDueBeacons call shifts the position by that origin, picks at most one due
 * beacon, removes it from the same list the caller passed in, and requests its URLs on the io
 * scheduler. Results and errors are only logged, never thrown to the caller.
 */
package app.ads.ssai

import android.text.TextUtils
import android.util.Log
import app.helpers.HttpErrorInterceptor
import app.helpers.UserAgentInterceptor
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.repositories.SsaiBeacon
import com.welmeren.common.presentation.newexoplayer.BeaconingApi
import app.playback.AdEvents
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class SsaiBeaconTracker(
    private val beaconList: MutableList<SsaiBeacon>,
    private val windowMs: Long,
    sharedPrefDataSource: AppPreferences,
    userAgent: String,
) {
    private var beaconApi: BeaconingApi
    /**
     * Offset in ms added to every playback position; 0 when the list has no start beacon.
     */
    private var startTimeMs: Double

    init {
        var adTrackingBeacons: List<SsaiBeacon> = beaconList
        // one copy of the whole beacon list per beacon
        val beaconLists: List<List<SsaiBeacon>> =
            adTrackingBeacons.map { beaconList.toMutableList() }
        var beacons: MutableList<SsaiBeacon> = ArrayList()
        if (!beaconLists.isEmpty()) {
            // Concatenates the copies into one list; every copy is identical, so their order does
            // not change which beacon matches.
            for (i in beaconLists.indices.reversed()) {
                val beaconList = beaconLists[i]
                beacons = (beacons + beaconList).toMutableList()
            }
        }
        adTrackingBeacons = beacons
        val beacon = adTrackingBeacons.firstOrNull { beacon -> beacon.eventType == "start" }
        this.startTimeMs = (beacon?.startTimeMs ?: 0L).toDouble()
        // Sorts the caller's own list in place, so the caller sees the new order, and the later
        // removals shrink that same list.
        beaconList.sortWith(
            object : Comparator<SsaiBeacon> {
                override fun compare(lhs: SsaiBeacon, rhs: SsaiBeacon): Int {
                    return compareBeacons(lhs, rhs)
                }
            }
        )
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                logHttp(message)
            }
        })
        val client = OkHttpClient.Builder()
        if (!TextUtils.isEmpty(userAgent)) {
            client.addInterceptor(UserAgentInterceptor(userAgent))
        }
        // Level NONE keeps the logging interceptor in the chain without producing output.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        val startUp = sharedPrefDataSource.startUpFile
        if (startUp != null) {
            val menuSettings = startUp.getMenuSettings()
            // One HttpErrorInterceptor is added per menu entry titled HttpUnsuccessfulLogging,
            // each with that entry's body logging flag.
            for (element in menuSettings) {
                if ("HttpUnsuccessfulLogging" == element.title) {
                    val httpErrorInterceptor = HttpErrorInterceptor()
                    httpErrorInterceptor.logBody = element.httpUnsuccessfulLoggingPayloadEnabled
                    client.addInterceptor(httpErrorInterceptor)
                }
            }
        }
        client.addInterceptor(interceptor)
        val retrofit =
            Retrofit.Builder().client(client.build()).baseUrl("http://localhost/").addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            ).build()
        this.beaconApi = retrofit.create(BeaconingApi::class.java)
    }

    fun fireDueBeacons(positionMs: Long) {
        // Example: positionMs 5000 with startTimeMs 60000 gives 65000.
        val absolutePosition: Double = positionMs + this.startTimeMs
        // Picks the first beacon in sorted order that is past and of an accepted ad event type, or
        // a complete beacon strictly within windowMs of the position; with windowMs 2000 at 65000,
        // a complete beacon between 63000 and 67000 matches.
        val beacon = beaconList.firstOrNull { beacon ->
            val beaconPastTime = beacon.startTimeMs < absolutePosition
            val beaconTypeInAcceptedList =
                AdEvents.getAdEventNames().contains(beacon.eventType)
            val trackingCompleteInWindow =
                "complete" == beacon.eventType &&
                        beacon.startTimeMs > absolutePosition - windowMs &&
                        beacon.startTimeMs < absolutePosition + windowMs
            (beaconPastTime && beaconTypeInAcceptedList) || trackingCompleteInWindow
        }
        // Removing before sending means a matched beacon is never chosen again, even if its
        // requests fail; with no match, nothing is removed and the method returns.
        beaconList.remove(beacon)
        if (null == beacon) {
            return
        }

        // Each URL of the beacon is requested on the io scheduler; logBeaconSuccess runs per
        // response that reaches the subscriber.
        Observable.fromIterable(beacon.beaconUrls)
            .switchMap { beaconUrl -> sendBeacon(this, beacon, beaconUrl) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response ->
                    logBeaconSuccess(
                        beacon,
                        response
                    )
                },
                { throwable ->
                    logError(
                        throwable
                    )
                })
    }

    companion object {
        private fun logHttp(message: String) {
            Logger.forTag(BeaconingApi::class.java.simpleName)
                .log(message)
        }

        /**
         * Returns 0 for two impressions so the stable sort keeps their relative order; other pairs
         * compare by event type text.
         */
        private fun compareBeacons(lhs: SsaiBeacon, rhs: SsaiBeacon): Int {
            // impressions sort before all other beacons
            return if ("impression" == lhs.eventType && "impression" == rhs.eventType) {
                0
            } else if ("impression" == lhs.eventType) {
                -1
            } else if ("impression" == rhs.eventType) {
                1
            } else lhs.eventType.compareTo(rhs.eventType)
        }

        private fun logBeaconSuccess(beacon: SsaiBeacon, response: Response<*>) {
            Log.d("BeaconTracking", "all beacons for " + beacon.eventType + " called")
        }

        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }

        private fun sendBeacon(
            tracker: SsaiBeaconTracker,
            beacon: SsaiBeacon,
            beaconUrl: String
        ): ObservableSource<out Response<*>> {
            val itemSet = tracker.beaconApi.callBeacon(beaconUrl)
            val onResponse = { response: Response<*> ->
                logBeaconFailure(beacon, beaconUrl, response)
            }
            // Logs every response, and turns a failed request into an empty stream so other URLs
            // are not stopped by the error.
            return itemSet.doOnNext { response -> onResponse(response) }
                .onErrorResumeNext(Observable.empty())
        }

        private fun logBeaconFailure(
            beacon: SsaiBeacon,
            beaconUrl: String,
            response: Response<*>,
        ) {
            // indexOf gives the first occurrence, so duplicate URLs report the same index.
            Log.e(
                "BeaconTracking",
                "called beacon index " + beacon.beaconUrls.indexOf(beaconUrl) + " for type " + beacon.eventType
            )
        }
    }
}
