/*
 * Connects an Android MediaPlayer to the analytics PlayerAdapter. At construction it registers
 * itself as the player's completion, info, seek and error listener. It turns those callbacks into
 * buffer, join, seek-end, stop and error events, then passes each one on to an optional app
 * listener. The getters read live player state for reports, and most give null or -1.0 unless the
 * player is playing. The base-class flags and the bitrate captured from info events are the state
 * shared between callbacks and getters.
 */
package com.npaw.media.mediaplayer

import android.content.Context
import android.media.MediaPlayer

import com.npaw.analytics.video.player.PlayerAdapter
import com.npaw.analytics.video.player.PlayerInfo
import com.npaw.core.util.StringUtil

@Suppress("TooManyFunctions")
open class MediaPlayerAdapter(context: Context, player: MediaPlayer) :
    PlayerAdapter<MediaPlayer?>(player, null),
    PlayerInfo,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnSeekCompleteListener,
    MediaPlayer.OnErrorListener {

    /**
     * MediaPlayer keeps one listener per type and this adapter takes those slots, so apps get
     * callbacks only through these fields, each set by the matching setter, and a later call
     * replaces the earlier listener.
     */
    private var _mediaPlayerOnCompletionListener: MediaPlayer.OnCompletionListener? = null
    private var _mediaPlayerOnErrorListener: MediaPlayer.OnErrorListener? = null
    private var _mediaPlayerOnInfoListener: MediaPlayer.OnInfoListener? = null
    private var _mediaPlayerOnSeekCompleteListener: MediaPlayer.OnSeekCompleteListener? = null

    /**
     * Holds the last bandwidth reported through onInfo, and getRendition reads it; it stays -1.0
     * until such an info event arrives.
     */
    private var bitrate = BITRATE_DEFAULT

    init {
        // This runs from the constructor, so a subclass override of addListenersToPlayer executes
        // before the subclass's own properties are initialized.
        registerListeners()
    }

    /**
     * Reports join only after start and only once; a later rendering-start info, such as after a
     * new surface, fires nothing while isJoined is set.
     */
    private fun join() {
        if (flags.isStarted.get()) {
            if (!flags.isJoined.get()) {
                fireJoin()
            }
        }
    }

    protected open fun addListenersToPlayer() {
        player?.setOnCompletionListener(this)
        player?.setOnInfoListener(this)
        player?.setOnSeekCompleteListener(this)
        player?.setOnErrorListener(this)
    }

    override fun getAdapterVersion(): String {
        return MediaPlayerAdapter.VERSION
    }

    override fun getAudioCodec(): String? {
        return player?.metrics?.getString("android.media.mediaplayer.audio.codec")
    }

    /**
     * PersistableBundle.getLong yields 0 when the key is absent, so a missing metric reads as 0
     * rather than null.
     */
    override fun getDroppedFrames(): Int? {
        return player?.metrics?.getLong("android.media.mediaplayer.dropped")?.toInt()
    }

    override fun getDuration(): Double? {
        // Converts milliseconds to whole seconds by integer division before widening, e.g. 12345
        // ms gives 12.0; when not playing the result is -1.0.
        return if (player?.isPlaying == true) player?.let { (it.duration / 1000).toDouble() } else -1.0
    }

    override fun getPlayRate(): Double? {
        return player?.playbackParams?.speed?.toDouble()
    }

    override fun getPlayerName(): String {
        return MediaPlayerAdapter.PLAYER_NAME
    }

    override fun getPlayerVersion(): String {
        return MediaPlayerAdapter.PLAYER_VERSION_KEY
    }

    /**
     * When playing, live streams report -1.0; otherwise the position in ms is truncated to
     * seconds, e.g. 61999 gives 61.0; paused or stopped gives null.
     */
    override fun getPlayhead(): Double? {
        return if (player?.isPlaying == true) {
            if (isLive() == true) DIVISION_BASE else {
                ((player?.currentPosition ?: return null) / 1000).toDouble()
            }
        } else {
            null
        }
    }

    override fun getRendition(): String {
        return StringUtil.rendition(player?.videoHeight!!.toLong(), player?.videoWidth!!, bitrate)
    }

    override fun getVideoCodec(): String? {
        return player?.metrics?.getString("android.media.mediaplayer.video.codec")
    }

    override fun isLive(): Boolean? {
        // Live means the player reports a duration of -1 while playing; when not playing it is
        // unknown and null.
        return if (player?.isPlaying == true) player?.duration == DURATION_LIVE else null
    }

    override fun onCompletion(player: MediaPlayer?) {
        fireStop()
        _mediaPlayerOnCompletionListener?.onCompletion(player)
    }

    /**
     * Known error codes are reported by name, while other codes fire nothing. Returning false, the
     * result when no app listener is set, makes MediaPlayer go on to call onCompletion, which then
     * fires stop.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        when (what) {
            MediaPlayer.MEDIA_ERROR_UNKNOWN -> fireError(MEDIA_ERROR_UNKNOWN)
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> fireError(MEDIA_ERROR_SERVER_DIED)
            MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK ->
                fireError(MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK)
            MediaPlayer.MEDIA_ERROR_IO -> fireError(MEDIA_ERROR_IO)
            MediaPlayer.MEDIA_ERROR_MALFORMED -> fireError(MEDIA_ERROR_MALFORMED)
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> fireError(MEDIA_ERROR_UNSUPPORTED)
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> fireError(MEDIA_ERROR_TIMED_OUT)
        }
        return if (_mediaPlayerOnErrorListener != null) {
            _mediaPlayerOnErrorListener?.onError(mp, what, extra) ?: false
        } else {
            false
        }
    }

    override fun onInfo(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> fireBufferBegin()
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> fireBufferEnd()
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> join()
            MEDIA_INFO_NETWORK_BANDWIDTH -> bitrate = extra.toDouble()
        }
        return if (_mediaPlayerOnInfoListener != null) {
            _mediaPlayerOnInfoListener?.onInfo(mediaPlayer, what, extra) ?: false
        } else {
            false
        }
    }

    override fun onSeekComplete(player: MediaPlayer?) {
        // The check keeps a seek end from being reported when no seek was begun, such as for a
        // seek completing outside a tracked seek.
        if (flags.isSeeking.get()) {
            fireSeekEnd()
        }
        _mediaPlayerOnSeekCompleteListener?.onSeekComplete(player)
    }

    public final override fun registerListeners() {
        super.registerListeners()
        addListenersToPlayer()
    }

    protected open fun removeListenersFromPlayer() {
        player?.setOnCompletionListener(null)
        player?.setOnInfoListener(null)
        player?.setOnSeekCompleteListener(null)
        player?.setOnErrorListener(null)
    }

    fun setMediaPlayerOnCompletionListener(listener: MediaPlayer.OnCompletionListener) {
        _mediaPlayerOnCompletionListener = listener
    }

    fun setMediaPlayerOnErrorListener(listener: MediaPlayer.OnErrorListener) {
        _mediaPlayerOnErrorListener = listener
    }

    fun setMediaPlayerOnInfoListener(listener: MediaPlayer.OnInfoListener) {
        _mediaPlayerOnInfoListener = listener
    }

    fun setMediaPlayerOnSeekCompleteListener(listener: MediaPlayer.OnSeekCompleteListener) {
        _mediaPlayerOnSeekCompleteListener = listener
    }

    override fun unregisterListeners() {
        // Detaches from the player before the base class tears down, so no player callback reaches
        // the adapter after it has unregistered.
        removeListenersFromPlayer()
        super.unregisterListeners()
    }

    companion object {
        private const val VERSION = "7.2.31"
        private const val PLAYER_NAME = "MediaPlayer"
        private const val PLAYER_VERSION = "1.6.0"
        private const val PLAYER_VERSION_KEY = PLAYER_NAME + "-" + PLAYER_VERSION

        @Suppress("DEPRECATION")
        private const val MEDIA_ERROR_UNKNOWN = "MEDIA_ERROR_UNKNOWN"

        @Suppress("DEPRECATION")
        private const val MEDIA_ERROR_SERVER_DIED = "MEDIA_ERROR_SERVER_DIED"

        @Suppress("DEPRECATION")
        private const val MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"

        @Suppress("DEPRECATION")
        private const val MEDIA_ERROR_IO = "MEDIA_ERROR_IO"

        @Suppress("DEPRECATION")
        private const val MEDIA_ERROR_MALFORMED = "MEDIA_ERROR_MALFORMED"

        @Suppress("DEPRECATION")
        private const val MEDIA_ERROR_UNSUPPORTED = "MEDIA_ERROR_UNSUPPORTED"

        @Suppress("DEPRECATION")
        private const val MEDIA_ERROR_TIMED_OUT = "MEDIA_ERROR_TIMED_OUT"

        // Info code whose extra value carries the current bandwidth
        private const val MEDIA_INFO_NETWORK_BANDWIDTH = 703

        private const val BITRATE_DEFAULT = -1.0
        private const val DURATION_LIVE = -1
        private const val DIVISION_BASE = -1.0
    }
}
