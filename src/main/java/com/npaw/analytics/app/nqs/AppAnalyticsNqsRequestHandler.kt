/*
 * Queues analytics requests from callers and sends them one at a time from a background coroutine,
 * and separately drives periodic session beats. `execute` resolves an event's parameter names
 * through `PARAMS_MAP` and `paramsRepository`, notifies the will-send listeners, then appends the
 * request to a blocking queue. The request loop takes from that queue and hands each request to
 * `coreAnalytics.pushData`. `destroy` stops the loop by cancelling its scope and pushing a
 * sentinel request, while the `isDestroying`/`isDestroyed` flags make every public call a no-op
 * afterwards.
 */
package com.npaw.analytics.app.nqs

import android.os.SystemClock
import com.npaw.analytics.app.WillSendRequestListener
import com.npaw.analytics.utils.Log.getAnalytics
import com.npaw.core.CoreAnalytics
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepository
import com.npaw.shared.extensions.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingDeque

/**
 * Callers may invoke `execute`, beats and `destroy` from any thread; only the request loop sends
 * queued requests.
 */
class AppAnalyticsNqsRequestHandler(
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod,
    private val coreAnalytics: CoreAnalytics,
    private val paramsRepository: ParamsRepository,
    private val arrayWillSendListeners: List<WillSendRequestListener>
) {
    /**
     * Unbounded FIFO shared by `execute` (producer) and the request loop (single consumer).
     */
    private val requestQueue = LinkedBlockingDeque<AppAnalyticsRequest>()

    // Sentinel request that unblocks the request loop and clears the queue on destroy
    private val DESTROY_SERVICE_REQUEST = AppAnalyticsRequest("DESTROY_SERVICE", hashMapOf())

    /**
     * Volatile because it is written by coroutine completion handlers and read by caller threads
     * and by the polling in `destroy`.
     */
    @Volatile
    var isDestroyed: Boolean = false
        private set

    @Volatile
    var isDestroying: Boolean = false
        private set

    /**
     * Uses the monotonic clock since boot, so `diffTime` is not skewed by wall-clock changes.
     */
    private var lastSentElapsedRealtime = SystemClock.elapsedRealtime()

    /**
     * Kept apart from `coroutineScope` because that scope is already cancelled when the destroy
     * coroutine needs to run.
     */
    private val destroyScope =
        CoroutineScope(Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
            Log.getAnalytics()
                .error("Error destroying NQSAnalyticsService: $throwable")
        })
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.getAnalytics()
            .error("AppAnalyticsNqsRequestHandler err: $throwable")
    }
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default + exceptionHandler)

    /**
     * `take()` blocks the thread rather than suspending, so cancellation alone cannot wake it.
     * After cancel the loop keeps draining while items remain, and the sentinel ends it.
     */
    private val requestJob = coroutineScope.launch {
        while (isActive || requestQueue.size > 0) {
            executeRequest()
        }
    }.invokeOnCompletion {
        // Setting this flag here is what the polling in `destroy` waits for.
        isDestroyed = true
    }

    /**
     * Built anew on each access; events missing from the map get no predefined parameters.
     */
    private val PARAMS_MAP: Map<String, List<String>>
        get() = mapOf(
        "infinity/session/start" to listOf(
            "appName",
            "appReleaseVersion",
            "contentLanguage",
            "connectionType",
            "deviceInfo",
            "deviceUUID",
            "dimensions",
            "ip",
            "isp",
            "language",
            "navContext",
            "obfuscateIp",
            "privacyProtocol",
            "param1",
            "param2",
            "param3",
            "param4",
            "param5",
            "param6",
            "param7",
            "param8",
            "param9",
            "param10",
            "param11",
            "param12",
            "param13",
            "param14",
            "param15",
            "param16",
            "param17",
            "param18",
            "param19",
            "param20",
            "referer",
            "username",
            "userType",
            "adsBlocked",
            "edid",
            "triggeredEvents"
        ),
        "infinity/session/event" to listOf(
            "navContext",
            "triggeredEvents"
        ),
        "infinity/session/nav" to listOf(
            "navContext",
            "username",
            "triggeredEvents"
        ),
        "infinity/session/beat" to listOf(
            "sessionMetrics"
        ),
        "infinity/session/stop" to listOf(
            "sessionMetrics",
            "triggeredEvents"
        )
    )

    private fun executeBeats(): Map<String, String> {
        val currentElapsedRealtime = SystemClock.elapsedRealtime()
        // Example: a previous beat at 10000 ms and now 15000 ms give a `diffTime` of "5000".
        val diffTime = currentElapsedRealtime - lastSentElapsedRealtime

        // Advanced before sending, so the next beat measures from this one whether it was forced
        // or periodic.
        lastSentElapsedRealtime = currentElapsedRealtime

        val optionalParams = mutableMapOf("diffTime" to diffTime.toString())

        val requestParams = LinkedList<String>()
        PARAMS_MAP["infinity/session/beat"]?.also { requestParams.addAll(it) }

        val params = paramsRepository.getParams(requestParams, optionalParams).toMap()

        arrayWillSendListeners.forEach {
            it.willSendRequest("infinity/session/beat", params)
        }

        return params
    }

    private fun executeRequest() {
        val request = requestQueue.take()

        // Reaching the sentinel drops any requests still queued behind it, so they are never sent.
        if (request == DESTROY_SERVICE_REQUEST) {
            requestQueue.clear()
            return
        }

        coreAnalytics.pushData(
            consumer = if (!coreAnalytics.isEnabled) EventConsumer.BLACK_HOLE else eventConsumer,
            requestType = request.service,
            method = httpMethod,
            data = request.params,
            onSuccessCallback = request.onSuccessCallback,
            onFailCallback = request.onFailCallback
        )
    }

    fun destroy() {
        // Makes repeated calls harmless.
        if (isDestroyed || isDestroying) return

        isDestroying = true

        try {
            coroutineScope.cancel()
        } catch (_: Exception) { }

        // Wakes a loop blocked in `take()` so it can observe the cancellation.
        requestQueue.put(DESTROY_SERVICE_REQUEST)

        destroyScope.launch {
            try {
                // Polls every 50 ms for up to 1000 ms, about 20 checks, for the loop to finish.
                withTimeout(1000) {
                    while (isDestroyed.not()) {
                        delay(50)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // On timeout the queue is emptied and the sentinel re-added, so a loop still
                // running ends on its next `take()`.
                requestQueue.clear()
                requestQueue.add(DESTROY_SERVICE_REQUEST)
            }
            // Set even after a timeout so later calls return early.
            isDestroyed = true
        }.invokeOnCompletion {
            try {
                destroyScope.cancel("AppAnalytics instance destroyed through destroy()")
            } catch (_: Exception) { }
        }
    }

    /**
     * Sends directly through `coreAnalytics`, bypassing the request queue.
     */
    fun forceSendBeat() {
        if (!isDestroying && !isDestroyed) {
            coreAnalytics.pushData(
                consumer = this.eventConsumer,
                requestType = "infinity/session/beat",
                method = this.httpMethod,
                data = executeBeats(),
            )
        }
    }

    fun startBeats() {
        if (!isDestroying && !isDestroyed) {
            // Sends a closing beat and unregisters any earlier periodic push, so only one
            // registration exists under the beat key.
            stopBeats()

            // Reset so the first periodic beat's `diffTime` counts from this start.
            lastSentElapsedRealtime = SystemClock.elapsedRealtime()

            val timeMS = (coreAnalytics.fastDataConfig).beatTimeMS

            coreAnalytics.pushPeriodicDataFromCallback(
                eventType = "infinity/session/beat",
                eventConsumer = this.eventConsumer,
                eventName = "infinity/session/beat",
                timeInMilliSeconds = timeMS,
                method = this.httpMethod,
                event = ::executeBeats,
            )
        }
    }

    fun stopBeats() {
        forceSendBeat()

        // The key matches the event name registered in `startBeats`.
        coreAnalytics.unregisterPeriodicPush(key = "infinity/session/beat")
    }

    /**
     * The parameters are nullable for Java callers; nulls are replaced with empty defaults below.
     */
    @JvmOverloads
    fun execute(
        event: String?,
        extraParams: Map<String, String>? = emptyMap(),
        onSuccessCallback: (() -> Unit)? = {},
        onFailCallback: (() -> Unit)? = {}
    ) {
        // Calls after `destroy` are dropped without invoking either callback.
        if (isDestroying || isDestroyed) return

        val failCallback = onFailCallback ?: {}
        val successCallback = onSuccessCallback ?: {}
        val optionalParams = extraParams ?: emptyMap()

        // A null event is logged and dropped, and neither callback runs.
        if (event == null) {
            Log.getAnalytics()
                .warn("`execute` : wrong params, event is null. Ignoring...")
            return
        }

        val requestParams = LinkedList<String>()
        // For an unmapped event, only `extraParams` are passed to the repository.
        PARAMS_MAP[event]?.also { requestParams.addAll(it) }

        val params = paramsRepository.getParams(requestParams, optionalParams).toMap()

        arrayWillSendListeners.forEach {
            it.willSendRequest(event, params)
        }

        // `add` on an unbounded deque never blocks; the loop sends requests in insertion order.
        requestQueue.add(AppAnalyticsRequest(
            service = event,
            params = params,
            onSuccessCallback = successCallback,
            onFailCallback = failCallback
        ))
    }
}
