package com.welmeren.common.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.ads.ssai.PlaybackController
import app.playback.HomeRepository
import com.welmeren.R
import com.welmeren.common.SSApplication
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.presentation.main.MainActivity
import config.ConfigHolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import providers.ProviderHolder
import tabs.MainTab

/**
 * The background radio service. The player starts it when a player view is attached; it holds no
 * radio stream until one is asked for. A radio tile starts it playing the station's stream through
 * the app's PlaybackController, with a now-playing notification and a media session; the main
 * screen binds to it to show and toggle its state.
 */
class NewRadioService : Service(), Player.Listener {

    lateinit var playbackController: PlaybackController
    lateinit var homeRepository: HomeRepository
    lateinit var secondHomeRepository: HomeRepository
    lateinit var appPreferences: AppPreferences
    lateinit var configHolder: ConfigHolder

    private val binder = RadioBinder(this)
    private val disposables = CompositeDisposable()
    private var state = RadioState.STOPPED
    private var player: ExoPlayer? = null
    private var station: PlaybackItem? = null
    private lateinit var mediaSession: MediaSessionCompat

    override fun onCreate() {
        super.onCreate()
        NewRadioServiceComponent.builder()
            .setAppComponent(SSApplication.getAppComponent(this))
            .build()
            .inject(this)
        mediaSession = MediaSessionCompat(this, packageName)
        mediaSession.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                player?.play()
            }

            override fun onPause() {
                player?.pause()
            }

            override fun onStop() {
                stopSelf()
            }
        })
        NotificationManagerCompat.from(this).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(getString(R.string.app_name))
                .build()
        )
    }

    override fun onBind(intent: Intent?): IBinder? = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val tile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(EXTRA_STATION, TileItemUiModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra(EXTRA_STATION)
        }
        if (tile != null) {
            play(PlaybackItem.fromTileItemUiModel(tile))
            showProgrammeOnAir(tile)
        }
        return START_NOT_STICKY
    }

    /**
     * A station's card names the station only: the programme on air comes from the radio schedule
     * that the Radio tab reads (its path with the radio flag), and the notification names it. A
     * programme's tile from that tab is left as it is.
     */
    private fun showProgrammeOnAir(tile: TileItemUiModel) {
        disposables.add(homeRepository.getSections(MainTab.RADIO.path + "?radio=1")
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ now ->
                val onAir = now.sections().filterIsInstance<SectionUiModel>()
                    .firstOrNull { it.name() == tile.url }?.sortOptions()?.firstOrNull()
                if (onAir != null && station != null) {
                    describe(PlaybackItem.fromTileItemUiModel(onAir))
                    if (state != RadioState.STOPPED) showNotification(state != RadioState.PAUSED)
                }
            }, { }))
    }

    /**
     * Loads the station's stream from the backend and plays it in a basic player from the app's
     * PlaybackController.
     */
    private fun play(item: PlaybackItem) {
        disposables.clear()
        val radioPlayer = player ?: playbackController.createBasicPlayer().also {
            it.addListener(this)
            player = it
        }
        radioPlayer.clearMediaItems()
        describe(item)
        setState(RadioState.BUFFERING)
        val streams = SSApplication.getAppComponent(this).playerStreamLoader()
        disposables.add(streams.loadPlayerStreams(item, "radio", false, ProviderHolder.get(applicationContext).set,
                BehaviorSubject.create<Any>(), null, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stream ->
                radioPlayer.setMediaItem(MediaItem.fromUri(stream.streamUrl))
                radioPlayer.prepare()
                radioPlayer.play()
            }, { setState(RadioState.STOPPED) }))
    }

    /** The station and programme the media session and the bound screen name. */
    private fun describe(item: PlaybackItem) {
        station = item
        mediaSession.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.channelName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.title)
                .build()
        )
        binder.callback?.onMetadata(item.channelName, item.title, item.thumbnail)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        if (player.mediaItemCount == 0) {
            // The station's stream is still being asked for.
            return
        }
        setState(
            when {
                player.isPlaying -> RadioState.PLAYING
                player.playWhenReady && player.playbackState == Player.STATE_BUFFERING -> RadioState.BUFFERING
                player.playbackState == Player.STATE_READY -> RadioState.PAUSED
                else -> RadioState.STOPPED
            }
        )
    }

    override fun onDestroy() {
        disposables.clear()
        player?.let {
            // While the controller still holds this player, releasing through it lets the next
            // screen build its own.
            if (playbackController.currentPlayer() === it) playbackController.releasePlayers() else it.release()
            player = null
        }
        setState(RadioState.STOPPED)
        mediaSession.release()
        super.onDestroy()
    }

    private fun setState(newState: RadioState) {
        if (newState == state) {
            return
        }
        state = newState
        val active = newState == RadioState.PLAYING || newState == RadioState.BUFFERING
        // The screen hears of the state first: a paused radio keeps its toggle.
        binder.callback?.onStateChanged(newState)
        playing.onNext(active)
        if (station != null && newState == RadioState.STOPPED) {
            @Suppress("DEPRECATION")
            stopForeground(true)
            NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID)
        } else if (station != null) {
            showNotification(active)
        }
    }

    /**
     * The now-playing notification: foreground while the radio plays, left in place when paused.
     */
    private fun showNotification(isPlaying: Boolean) {
        val playbackState = if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_STOP)
                .setState(playbackState, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                .build()
        )
        mediaSession.isActive = isPlaying
        val openApp = PendingIntent.getActivity(
            this, REQUEST_CODE, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(if (isPlaying) R.drawable.ic_icon_play else R.drawable.ic_icon_pause)
            .setContentTitle(station?.channelName)
            .setContentText(station?.title)
            .setContentIntent(openApp)
            .setOngoing(isPlaying)
            .setOnlyAlertOnce(true)
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(mediaSession.sessionToken))
            .build()
        if (isPlaying) {
            startForeground(NOTIFICATION_ID, notification)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(false)
            NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification)
        }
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
            service.station?.let { callback?.onMetadata(it.channelName, it.title, it.thumbnail) }
        }

        fun togglePlayback() {
            val player = service.player ?: return
            if (player.playWhenReady) player.pause() else player.play()
        }

        interface Callback {
            fun onMetadata(liveChannelTitle: String?, liveProgrammeTitle: String?, logoUrl: String?)

            fun onStateChanged(radioState: RadioState)
        }
    }

    companion object RadioServiceCompanion {
        private const val EXTRA_STATION = "station"
        private const val CHANNEL_ID = "com.bfbs.player_radio_service"
        private const val NOTIFICATION_ID = 579
        private const val REQUEST_CODE = 885
        private val playing = BehaviorSubject.createDefault(false)

        fun start(context: Context) {
            context.startService(Intent(context, NewRadioService::class.java))
        }

        /**
         * Starts the radio playing the given station.
         */
        fun start(context: Context, station: TileItemUiModel) {
            context.startService(Intent(context, NewRadioService::class.java).putExtra(EXTRA_STATION, station))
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
