/*
 * Fires SSAI tracking beacons for a sequence of ads as playback advances. The constructor merges
 * every ad's beacons into one pending list and sorts it so impressions come first and the rest run
 * alphabetically by event type. It takes the first ad's start beacon as the time origin and builds
 * a Retrofit client for the requests. Each fireDueBeacons call maps the position inside the
 * current ad onto that timeline, picks at most one due beacon and removes it so it never fires
 * twice. It then requests that beacon's URLs on the io scheduler, logging outcomes instead of
 * throwing to the caller.
 */
package app.ads.ssai

import android.text.TextUtils
import android.util.Log
import app.helpers.HttpErrorInterceptor
import app.helpers.UserAgentInterceptor
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.repositories.AmazonSsaiAd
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

class AmazonAdBeaconTracker(
    private val adList: List<AmazonSsaiAd>,
    private val windowMs: Long,
    sharedPrefDataSource: AppPreferences,
    userAgent: String,
) {
    private var beaconApi: BeaconingApi
    /**
     * Offset in ms added to every playback position, taken from the first ad's start beacon, or 0
     * when that ad has none.
     */
    private var startTimeMs: Double
    /**
     * Beacons not yet fired; each call to fireDueBeacons removes at most one, and nothing refills
     * the list.
     */
    private var beacons : MutableList<SsaiBeacon>

    init {
        // flatten the beacons of every ad into one list
        val beaconLists: List<List<SsaiBeacon>> =
            adList.map { ad -> ad.beacons.toMutableList() }
        var beacons: MutableList<SsaiBeacon> = ArrayList()
        if (!beaconLists.isEmpty()) {
            // Walks the ads from last to first, so before sorting the last ad's beacons lead;
            // because sortWith is stable, this order survives among beacons with equal event
            // types.
            for (i in beaconLists.indices.reversed()) {
                val beaconList = beaconLists[i]
                beacons = (beacons + beaconList).toMutableList()
            }
        }
        this.beacons = beacons
        // adList must not be empty, since adList[0] is read directly and would throw otherwise.
        val beacon = adList[0].beacons.firstOrNull { beacon -> beacon.eventType == "start" }
        this.startTimeMs = (beacon?.startTimeMs ?: 0L).toDouble()
        this.beacons.sortWith(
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
        // With level NONE the logging interceptor stays in the chain but logs nothing, so logHttp
        // receives no messages.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        val startUp = sharedPrefDataSource.startUpFile
        if (null != startUp) {
            val menuSettings = startUp.getMenuSettings()
            // Adds one HttpErrorInterceptor for each menu entry titled HttpUnsuccessfulLogging,
            // with body logging taken from that entry.
            for (element in menuSettings) {
                if ("HttpUnsuccessfulLogging" == element.title) {
                    val httpErrorInterceptor = HttpErrorInterceptor()
                    httpErrorInterceptor.logBody = element.httpUnsuccessfulLoggingPayloadEnabled
                    client.addInterceptor(httpErrorInterceptor)
                }
            }
        }
        client.addInterceptor(interceptor)
        // Retrofit will not build without a base URL, so one is set here.
        val retrofit =
            Retrofit.Builder().client(client.build()).baseUrl("http://localhost/").addCallAdapterFactory(
                RxJava2CallAdapterFactory.create()
            ).build()
        this.beaconApi = retrofit.create(BeaconingApi::class.java)
    }

    fun fireDueBeacons(adIndex: Int, positionMs: Long) {
        var previousAdsLengths = 0.0
        for (ad in adList.subList(0, adIndex).reversed()) {
            previousAdsLengths += ad.durationInMs
        }
        // Sums the durations of the ads before adIndex; for durations 15000 and 30000, adIndex 2,
        // positionMs 5000 and startTimeMs 60000, the result is 110000.
        val absolutePosition: Double = positionMs + previousAdsLengths + startTimeMs
        // Takes the first beacon in sorted order that is either already past and of an accepted ad
        // event type, or a complete beacon within windowMs on either side; with windowMs 2000 at
        // 110000, a complete beacon strictly between 108000 and 112000 matches even if it lies
        // ahead.
        val beacon = beacons.firstOrNull { beacon ->
            val beaconPastTime = beacon.startTimeMs < absolutePosition
            val beaconTypeInAcceptedList =
                AdEvents.getAdEventNames().contains(beacon.eventType)
            val trackingCompleteInWindow =
                "complete" == beacon.eventType &&
                        beacon.startTimeMs > absolutePosition - windowMs &&
                        beacon.startTimeMs < absolutePosition + windowMs
            (beaconPastTime && beaconTypeInAcceptedList) || trackingCompleteInWindow
        }
        // When nothing matches, remove finds nothing and the method returns; otherwise the chosen
        // beacon leaves the pending list before its requests start.
        beacons.remove(beacon)
        if (null == beacon) {
            return
        }

        // Requests each URL of the beacon on the io scheduler; logBeaconSuccess runs for each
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
         * Example: start, impression and complete sort to impression, complete, start.
         */
        private fun compareBeacons(lhs: SsaiBeacon, rhs: SsaiBeacon): Int {
            // impressions sort before every other type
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
            tracker: AmazonAdBeaconTracker,
            beacon: SsaiBeacon,
            beaconUrl: String
        ): ObservableSource<out Response<*>> {
            val itemSet = tracker.beaconApi.callBeacon(beaconUrl)
            val onResponse = { response: Response<*> ->
                logBeaconFailure(beacon, beaconUrl, response)
            }
            // Each response is logged, and an error on one URL ends that request's stream empty
            // instead of failing the outer stream.
            return itemSet.doOnNext { response -> onResponse(response) }
                .onErrorResumeNext(Observable.empty())
        }

        private fun logBeaconFailure(
            beacon: SsaiBeacon,
            beaconUrl: String,
            response: Response<*>,
        ) {
            // indexOf reports the first position of the URL, so repeated URLs share one index.
            Log.e(
                "BeaconTracking",
                "called beacon index " + beacon.beaconUrls.indexOf(beaconUrl) + " for type " + beacon.eventType
            )
        }
    }
}
