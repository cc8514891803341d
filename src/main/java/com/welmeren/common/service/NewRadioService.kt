package com.welmeren.common.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.welmeren.common.presentation.models.TileItemUiModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The background radio service. The player starts it when a player view is attached; it holds no
 * radio stream until one is asked for. A radio tile starts it playing; the main screen binds to it
 * to show and toggle its state.
 */
class NewRadioService : Service() {

    private val binder = RadioBinder(this)
    private var state = RadioState.STOPPED

    override fun onBind(intent: Intent?): IBinder? = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.getBooleanExtra(EXTRA_PLAY, false) == true) {
            setState(RadioState.PLAYING)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        setState(RadioState.STOPPED)
        super.onDestroy()
    }

    private fun setState(newState: RadioState) {
        state = newState
        playing.onNext(newState == RadioState.PLAYING || newState == RadioState.BUFFERING)
        binder.callback?.onStateChanged(newState)
    }

    enum class RadioState {
        BUFFERING, PLAYING, PAUSED, STOPPED
    }

    /**
     * What a bound screen holds: it toggles playback and hears of state and track changes.
     */
    class RadioBinder(private val service: NewRadioService) : Binder() {
        internal var callback: Callback? = null

        fun setCallback(callback: Callback?) {
            this.callback = callback
            callback?.onStateChanged(service.state)
        }

        fun togglePlayback() {
            service.setState(if (service.state == RadioState.PLAYING) RadioState.PAUSED else RadioState.PLAYING)
        }

        interface Callback {
            fun onMetadata(liveChannelTitle: String?, liveProgrammeTitle: String?, logoUrl: String?)

            fun onStateChanged(radioState: RadioState)
        }
    }

    companion object RadioServiceCompanion {
        private const val EXTRA_PLAY = "play"
        private val playing = BehaviorSubject.createDefault(false)

        fun start(context: Context) {
            context.startService(Intent(context, NewRadioService::class.java))
        }

        /**
         * Starts the radio playing the given station.
         */
        fun start(context: Context, station: TileItemUiModel) {
            context.startService(Intent(context, NewRadioService::class.java).putExtra(EXTRA_PLAY, true))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, NewRadioService::class.java))
        }

        /**
         * Whether the radio plays (or is about to), now and as it changes.
         */
        @JvmStatic
        fun playingState(): Observable<Boolean> = playing
    }
}
