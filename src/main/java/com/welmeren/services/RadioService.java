/*
 * Runs radio playback as an Android service. onCreate must run first: it fills the injected
 * fields, then builds the player, the becoming-noisy receiver, the notification channel and an
 * active media session. onStartCommand then reads START_SERVICE intents (item, position and stream
 * URL) into startPlayback, or stops the service on ACTION_STOP_SERVICE. buildNotification keeps
 * one notification and the media session's active state in step with playback. stop() and
 * onDestroy undo this setup in reverse.
 */
package com.welmeren.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationManagerCompat;
import androidx.media.AudioAttributesCompat;

import com.bfbs.player.R;
import com.google.android.exoplayer2.util.h_2;
import com.google.android.exoplayer2.util.i_2;
import com.welmeren.common.SSApplication;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.player.ExoPlayerActivity;

import javax.inject.Inject;

import audio.ExoPlayerFactory;
import audio.ExoPlayerInstance;
import audio.PlayerControls;
import datasource.DataSourceFactory;
import notification.NotificationBuilder;
import playback.MediaSourceProvider;
import playback.PlaybackHelper;
import playback.SessionController;
import provider.ExoPlayerProvider;
import util.BuildUtils;
import wakelock.WakeLockHolder;

public class RadioService
        extends Service
        implements PlayerControls {

    /**
     * The same ID names the channel created on Oreo and later and the channel each notification is
     * built for, so the two must match or the notification is not shown.
     */
    private static final String CHANNEL_ID = "com.bfbs.player_radio_service";
    /**
     * notify, startForeground and cancel all use this ID, so they update, promote and remove the
     * same notification.
     */
    private static final int NOTIFICATION_ID = 579;
    /**
     * With FLAG_CANCEL_CURRENT, each new content intent under this code replaces the previous one,
     * so the opened screen gets the current playbackItem.
     */
    private static final int REQUEST_CODE = 885;
    private static final String INTENT_ACTION_START_SERVICE = "START_SERVICE";
    private static final String INTENT_ACTION_STOP_SERVICE = "ACTION_STOP_SERVICE";
    private static final String EXTRA_VOD = "EXTRA_VOD";

    private LocalBinder binder = new LocalBinder();

    ExoPlayerProvider playbackController;
    private ExoPlayerInstance exoPlayer;
    private String streamUrl;
    private PlaybackItem playbackItem;

    private MediaSessionCompat mediaSession;
    private NotificationManagerCompat notificationManager;
    private WakeLockHolder wakeLockHolder;
    private ExoPlayerFactory playerFactory;
    private String mediaUrl;

    @Inject
    SessionController sessionController;
    @Inject
    DataSourceFactory dataSourceFactory;

    @Inject
    MediaSourceProvider mediaSource;

    @Inject
    PlaybackHelper trackSelector;

    /**
     * Every bind gets the same LocalBinder instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
    }

    /**
     * Called only on Oreo and later, where notifications must belong to a channel. Creating a
     * channel whose ID already exists does not add a second one.
     */
    private void createNotificationChannel() {
        String name = getResources().getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        i_2.a();
        NotificationChannel mChannel = h_2.a(CHANNEL_ID, name, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Android 12 and later require an explicit mutability flag on a PendingIntent, hence
     * FLAG_IMMUTABLE there.
     */
    private PendingIntent createContentIntent() {
        Intent openUI = ExoPlayerActivity.createVodIntent(this, playbackItem, "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(this, REQUEST_CODE, openUI,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            return PendingIntent.getActivity(this, REQUEST_CODE, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * The typed overload exists from API 33. Both calls return null when the extra is missing.
     */
    private PlaybackItem getPlaybackItem(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getParcelableExtra(EXTRA_VOD, PlaybackItem.class);
        } else {
            return intent.getParcelableExtra(EXTRA_VOD);
        }
    }

    /**
     * playerFactory is kept in a field because releasePlayer hands this exoPlayer back to the same
     * factory.
     */
    private void initPlayer() {
        playerFactory = new ExoPlayerFactory(this);
        exoPlayer = new ExoPlayerInstance.Builder(1)
                .setListener(playerFactory.createListener(this))
                .setPauseWhenDucked(true)
                .setAudioAttributes(new AudioAttributesCompat.Builder()
                        .d(1)
                        .b(1)
                        .e(1)
                        .c(1)
                        .build()
                )
                .build();
    }


    /**
     * The button receiver intent comes from createMediaButtonIntent, so the session can be driven
     * by media keys.
     */
    private void initMediaSession() {
        mediaSession = new MediaSessionCompat(this, getPackageName());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setMediaButtonReceiver(createMediaButtonIntent());
        mediaSession.setActive(true);
    }

    private BroadcastReceiver noisyReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, Intent i) {
                }
            };

    /**
     * Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
     * registered throws IllegalArgumentException, so the two must stay matched.
     */
    private void registerNoisyReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(noisyReceiver, filter);
    }

    private void initNotificationManager() {
        notificationManager = NotificationManagerCompat.from(this);
        if (BuildUtils.isOreoOrLater()) {
            createNotificationChannel();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerRadioServiceComponent.builder()
                .appComponent(
                SSApplication.getAppComponent(this))
                .build()
                .inject(this);

        initPlayer();
        registerNoisyReceiver();
        initNotificationManager();
        initMediaSession();
    }

    /**
     * Cancels the notification, releases the session, wake lock, receiver and player, and only
     * then calls super.
     */
    @Override
    public void onDestroy() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        if (mediaSession != null) {
            mediaSession.setActive(false);
            mediaSession.release();
        }

        releaseWakeLock();

        unregisterReceiver(noisyReceiver);
        releasePlayer();

        super.onDestroy();
    }

    /**
     * Clearing the field makes a second call a no-op. stop() calls this, and then stopSelf leads
     * to onDestroy calling it again.
     */
    private void releaseWakeLock() {
        if (wakeLockHolder != null) {
            wakeLockHolder.b();
            wakeLockHolder = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        l0.a_2.e(mediaSession, intent);

        // The default onStartCommand result returns START_STICKY on modern targets, so after a
        // restart the intent can be null; that case, or a missing action, does nothing here.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(INTENT_ACTION_START_SERVICE)) {
                playbackItem = getPlaybackItem(intent);
                // A missing position means 0, and a missing URL gives null.
                long offset = intent.getLongExtra("CURRENT_POSITION", 0L);
                streamUrl = intent.getStringExtra("STREAM_URL");
                startPlayback(playbackItem, offset, streamUrl);
            } else if (intent.getAction().equals(INTENT_ACTION_STOP_SERVICE))
                stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * When paused, stopForeground(false) drops foreground status but leaves the notification
     * shown. The notify call below then replaces it under the same ID.
     */
    private Notification buildNotification(boolean isPlaying) {
        if (!isPlaying) {
            stopForeground(false);
        }
        Notification notification = NotificationBuilder.create(this, CHANNEL_ID, isPlaying, mediaSession)
                .l(createContentIntent())
                .x(isPlaying)
                .C(2131231355)
                .c();

        notificationManager.notify(NOTIFICATION_ID, notification);
        // The session is active only while playing. A paused notification leaves it inactive.
        mediaSession.setActive(isPlaying);
        return notification;
    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    /**
     * The paused notification is posted and the service made foreground once before stopSelf. A
     * service launched with startForegroundService must call startForeground even if it stops at
     * once. onDestroy then cancels that notification.
     */
    @Override
    public void stop() {
        releaseWakeLock();

        Notification pausedNotification = buildNotification(false);
        startForeground(NOTIFICATION_ID, pausedNotification);

        stopSelf();
    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * This explicit intent targets one receiver class. From Android 12 it is immutable; earlier,
     * FLAG_UPDATE_CURRENT refreshes the extras of an existing one with request code 0.
     */
    public PendingIntent createMediaButtonIntent() {
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setClass(this, l0.a_2.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(
                    this, 0,
                    mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(
                    this, 0,
                    mediaButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    private void setStreamUrl(String streamUrl) {
    }


    /**
     * With a null item, mediaUrl keeps its previous value. The session is made active before
     * resuming.
     */
    public void startPlayback(PlaybackItem playbackItem, long offset, String streamUrl) {
        if (playbackItem != null) {
            mediaUrl = playbackItem.getMediaUrl();
        }

        setStreamUrl(streamUrl);
        mediaSession.setActive(true);
        resume(offset);

    }

    /**
     * play() is reached only when playbackController is non-null.
     */
    public void resume(long offset) {
        if (playbackController != null) {
            play();
        }
    }



    /**
     * Runs last in onDestroy, after the receiver is unregistered.
     */
    private void releasePlayer() {
        playerFactory.release(exoPlayer);
    }
}
