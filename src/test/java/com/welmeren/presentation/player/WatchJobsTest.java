/*
 * Runs playback scenarios on the TV player in a television configuration, each against a
 * BackendServer whose settings and stream ads a test seeds before start() launches the app.
 * Screens are reached as a viewer reaches them: clicks on home tiles open a details page or the
 * player, and AppTestSupport.next builds the activity the last step started. The graph field is
 * set only by start(), so start() must run before player() or any helper that reads it. Tests that
 * need timers swap RxJava's computation scheduler for a TestScheduler and advance it by hand;
 * stop() resets RxJava's plugins so the swap does not reach the next test.
 */
package com.welmeren.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.app;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.HorizontalGridView;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.di2.AppComponent;
import app.mapper.ShowMapper;

import backend.BackendServer;

import com.npaw.NpawPlugin;
import com.npaw.core.options.AnalyticsOptions;
import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.player.CountdownDialog;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.startup.StartUpActivity;

import content.ContentType;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTestSupport;

/**
 * Playback jobs on the TV player, each opened the way the screen before it opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class WatchJobsTest {

    private BackendServer backend;
    private AppComponent graph;
    private FragmentActivity home;

    /**
     * Only the backend starts here, so the settings and stream ads a test puts on it are in place
     * before start() launches the app.
     */
    @Before
    public void startUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stop() {
        // Undoes any computation scheduler handler a test installed, including when the test
        // failed before removing it.
        RxJavaPlugins.reset();
        backend.stop();
        System.clearProperty("welmeren.startup.url");
    }

    /**
     * The player belongs to the shared playback controller and is null until a player screen
     * creates one, so every wait checks for null before reading its state.
     */
    private ExoPlayer player() {
        return graph.playbackController().currentPlayer();
    }

    /** The launcher's start, up to the home screen. */
    private void start() throws Exception {
        home = (FragmentActivity) AppTestSupport.launch();
        graph = SSApplication.getAppComponent(app());
    }

    /** The home screen's tile for the channel opens the player. */
    private ActivityController<ExoPlayerActivityTV> watchChannel(String title) throws Exception {
        AppTestSupport.click(home, title);
        return AppTestSupport.next(ExoPlayerActivityTV.class);
    }

    /**
     * Reads the PlaybackItem from the current media item's PlayerStream tag, which tells which
     * channel or episode is playing after a switch or a play-next.
     */
    private PlaybackItem playing() {
        return ((PlayerStream) player().getCurrentMediaItem().localConfiguration.tag).getPlaybackItem();
    }

    /** The home screen's tile opens the details page. */
    private FragmentActivity details(String title, Class<? extends FragmentActivity> page) throws Exception {
        AppTestSupport.click(home, title);
        return AppTestSupport.next(page).get();
    }

    /** The show's page (or, for shows the home screen has no tile for, home) starts the player at the given second. */
    private ActivityController<ExoPlayerActivityTV> openShow(FragmentActivity from, String id, long resumeSec) throws Exception {
        // A show's path is "shows/" plus its id, with an empty section id.
        return open(from, "shows/" + id, "", resumeSec);
    }

    /** The details page at the path (a series page gives its series as the section) starts the player. */
    private ActivityController<ExoPlayerActivityTV> open(FragmentActivity from, String path, String sectionId, long resumeSec) throws Exception {
        // The show is fetched and mapped as its details page gets it, then startPlaybackWithParams
        // records the player intent on the given activity, passing the resume second through.
        ShowUiModel show = ShowMapper.mapShow(graph.showRepository().getShow(ContentType.VOD, path, "androidtv")
                .blockingFirst(), "", false);
        ExoPlayerActivityTV.startPlaybackWithParams(from, from.getSupportFragmentManager(), graph.stringResources(),
                "", sectionId, show, resumeSec, 1, false);
        return AppTestSupport.next(ExoPlayerActivityTV.class);
    }

    /**
     * Looks only at direct children and matches a TextView whose text equals the label exactly; a
     * missing row fails the test with an AssertionError naming it.
     */
    private static View row(ViewGroup trackView, String text) {
        for (int i = 0; i < trackView.getChildCount(); i++) {
            View row = trackView.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) return row;
        }
        throw new AssertionError("No row " + text);
    }

    /**
     * Gives the language of the first format in the selected text group, or an empty string while
     * no text track is selected, which the waits treat as not yet chosen.
     */
    private String selectedText() {
        for (Tracks.Group group : player().getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_TEXT && group.isSelected()) return group.getTrackFormat(0).language;
        }
        return "";
    }

    @Test
    public void aFilmPlaysFromItsStoredPositionAndTheControlsPauseSeekAndPickTracks() throws Exception {
        start();
        ActivityController<ExoPlayerActivityTV> screen = openShow(details("The Lighthouse Keeper", NewShowActivityTv.class), "show-1", 3);
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY);
        // The player was asked to start at second 3, so any position from 2000 ms on shows the
        // stored position was used and not 0.
        assertTrue(player().getCurrentPosition() >= 2000);
        // the controls come on with the first video frame, which the stand-in's audio-only stream never renders
        ((PlayerView) screen.get().findViewById(R.id.player_view)).setUseController(true);
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // One play/pause key on a playing film turns playWhenReady off.
        assertFalse(player().getPlayWhenReady());
        long before = player().getCurrentPosition();
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND));
        // The position is read before the rewind key and the wait needs a smaller one, so a seek
        // back must have happened.
        until(() -> player().getCurrentPosition() < before);

        // the subtitle choice is kept for the next stream
        screen.get().findViewById(R.id.change_audio).performClick();
        // The track picker opens as a dialog, so its subtitle list is found on the latest dialog
        // rather than on the screen.
        ViewGroup subtitles = ShadowDialog.getLatestDialog().findViewById(R.id.subtitleTrackSelection);
        row(subtitles, "French").performClick();
        // The preference is kept as a string holding the quoted language code, so the check looks
        // for fr with its quotes.
        assertTrue(graph.appPreferences().getPreferredSubtitleTrackLanguage().contains("\"fr\""));
        // Destroying the first screen before opening the second leaves player() pointing at the
        // new stream's player.
        screen.pause().stop().destroy();
        openShow(home, "show-2", 0);
        // The text track can be chosen after READY, so the wait also needs a non-empty selected
        // language before comparing.
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && !selectedText().isEmpty());
        assertEquals("fr", selectedText());
    }

    @Test
    public void aFilmPausedAtThreeSecondsPlaysAgainFromThereFromItsDetailsPage() throws Exception {
        start();
        // signed in from the page's watch list button
        FragmentActivity first = details("The Lighthouse Keeper", NewShowActivityTv.class);
        // The watch list button is clicked only once the page's progress bar is gone, that is once
        // the page has loaded.
        until(() -> first.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        first.findViewById(R.id.cta_progress).performClick();
        // The sign-in flow is looked for under the child fragment manager of the fragment in the
        // page's frame.
        AppTestSupport.signIn(first.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager());
        // show-1 in the backend's watch list for user-1 shows both sign-in and the add have
        // finished.
        until(() -> backend.watchList("user-1").contains("show-1"));
        // The test clock goes in only after sign-in, so sign-in runs on real timers; from here
        // computation-scheduler timers fire only when the clock is advanced.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ActivityController<ExoPlayerActivityTV> screen = openShow(first, "show-1", 3);
        // Waiting for one heartbeat session makes the later get(0) read this film's session.
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && backend.heartbeats().size() == 1);
        player().pause();
        // the heartbeat stores where it stopped
        until(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return backend.heartbeats().get(0).playHead >= 2;
        });
        screen.pause().stop().destroy();
        // A null handler brings back the default computation scheduler, so the reopened page and
        // player run on real timers.
        RxJavaPlugins.setComputationSchedulerHandler(null);

        // the film's page, opened again as its home tile opens it
        FragmentActivity page = Robolectric.buildActivity(NewShowActivityTv.class, first.getIntent()).setup().get();
        // loaded, it shows what is left of the film, and plays it from where it stopped
        until(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && page.findViewById(R.id.details_panel_duration_text).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.watch_button).performClick();
        AppTestSupport.next(ExoPlayerActivityTV.class);
        until(() -> player().getPlaybackState() == Player.STATE_READY);
        // Same bound as the first start at second 3, now reached with no resume second passed by
        // the test, so the position comes from what the backend stored.
        assertTrue(player().getCurrentPosition() >= 2000);
    }

    @Test
    public void theChannelChangerSwitchesChannelsAndNowNextReloads() throws Exception {
        // The channel changer is enabled on the backend before start() so the app launches with it
        // on.
        backend.putSetting("channel changer", Map.of("channel_changer", true));
        start();
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ActivityController<ExoPlayerActivityTV> screen = watchChannel("Welmeren One");
        HorizontalGridView grid = screen.get().findViewById(R.id.next_grid);
        // The now-next grid must be filled, with four items, before the test goes on, so later
        // clicks find a second tile.
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY
                && grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        // held, so that the stand-in's six-second stream does not end while the changer is open
        player().pause();
        // A single now-next request so far gives the baseline for the reload checked at the end.
        assertEquals(1, backend.requests("api/epg/now-next").size());

        // up opens the changer; the second channel's tile plays that channel
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The grid's children are laid out asynchronously; the click needs at least two, since it
        // takes index 1.
        until(() -> grid.getChildCount() > 1);
        grid.getChildAt(1).performClick();
        until(() -> player().getPlaybackState() == Player.STATE_READY && "ch-two".equals(playing().getName()));
        assertEquals(View.GONE, grid.getVisibility());

        // The now-next timer runs on the test clock, so it only fires once the clock is advanced;
        // a second request shows a reload.
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        until(() -> backend.requests("api/epg/now-next").size() >= 2);
    }

    @Test
    public void aChannelAboveTheLimitOpensOnlyAfterTheParentalPin() throws Exception {
        start();
        // with a PIN set, a channel without a rating is above the limit
        graph.appPreferences().setParentalControlPin("1234");
        AppTestSupport.click(home, "Welmeren One");
        // The PIN dialog must be up, and no activity started, before any digit is entered.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pin_secondary_button) != null);
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        Dialog pin = ShadowDialog.getLatestDialog();
        // Digit buttons are found by offset from action_button1: for '1' the offset is 0, for '2'
        // it is 1, and so on, which requires their ids to follow one another in that order.
        for (char digit : "1234".toCharArray()) pin.findViewById(R.id.action_button1 + digit - '0').performClick();
        pin.findViewById(R.id.pin_secondary_button).performClick();
        // next fails unless the player screen was started, which happens only after the PIN was
        // confirmed.
        AppTestSupport.next(ExoPlayerActivityTV.class);
    }

    @Test
    public void theNextEpisodeFollowsTheEndOfAnEpisode() throws Exception {
        start();
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // An episode path with series-1 as its section, so the player knows the series and can
        // fetch what follows.
        ActivityController<ExoPlayerActivityTV> screen = open(home, "episodes/2001", "series-1", 0);
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY);
        // at the end the overlay names the next episode and counts down to it
        TextView title = screen.get().findViewById(R.id.play_next_title);
        until(() -> screen.get().findViewById(R.id.play_next_overlay).getVisibility() == View.VISIBLE);
        assertEquals("Harbour Town", title.getText().toString());
        assertEquals("Storm Warning · Season 1, Episode 2", ((TextView) screen.get().findViewById(R.id.play_next_subtitle)).getText().toString());
        // 200 ms steps move the countdown on until the playing item's uvid is 2002, the next
        // episode.
        until(() -> {
            clock.advanceTimeBy(200, TimeUnit.MILLISECONDS);
            return "2002".equals(playing().getUvid());
        });
    }

    @Test
    public void theStillWatchingPromptPausesThenGoesOnOrExits() throws Exception {
        // The idle timeout is seeded for both TV and mobile before start() so the player reads it
        // when it opens.
        backend.putSetting("player_timeout", Map.of("android_tv", 2, "android_mobile", 2));
        start();
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ActivityController<ExoPlayerActivityTV> screen = openShow(home, "show-4", 0);
        // The first prompt is a CountdownDialog, and while it shows playback is held.
        until(() -> ShadowDialog.getLatestDialog() instanceof CountdownDialog);
        assertFalse(player().getPlayWhenReady());
        ShadowDialog.getLatestDialog().findViewById(R.id.countdownButton).performClick();
        // Idling the main looper runs what the button click posted before playWhenReady is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player().getPlayWhenReady());

        // asked again after the idle time, the prompt runs out and the player closes
        Dialog second = ShadowDialog.getLatestDialog();
        until(() -> ShadowDialog.getLatestDialog() != second);
        // Advancing the test clock lets the second prompt's countdown run out, after which the
        // screen finishes.
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        until(() -> screen.get().isFinishing());
    }

    @Test
    public void theHeartbeatStartsUpdatesAndStopsAndTheProductOverlayPolls() throws Exception {
        start();
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ActivityController<ExoPlayerActivityTV> screen = watchChannel("Welmeren Two");
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && backend.heartbeats().size() == 1);
        // Pausing keeps the channel from reaching its end while the clock is moved on.
        player().pause();
        // one update after the stream's 30 s interval; the product is asked for again every 15 s
        until(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return backend.requests("api/heartbeat/update_session").size() == 1
                    && backend.requests("optional/info/ch-two").size() == 3;
        });
        assertEquals("ch-two", backend.heartbeats().get(0).contentId);
        // a live item's overlay shows the product's instant-buy line
        until(() -> AppTestSupport.texts(screen.get()).contains("Order today"));
        screen.pause().stop().destroy();
        // Closing the screen must end the first session before a second channel is opened.
        until(() -> backend.heartbeats().get(0).stopped);

        // a second channel opens a second session, which ends with its screen
        ActivityController<ExoPlayerActivityTV> second = watchChannel("Welmeren One");
        until(() -> backend.heartbeats().size() == 2 && player() != null && player().getPlaybackState() == Player.STATE_READY);
        // Exactly one session still open: the first was stopped, so only the second channel's is
        // live.
        assertEquals(1, backend.heartbeats().stream().filter(beat -> !beat.stopped).count());
        second.pause().stop().destroy();
        until(() -> backend.heartbeats().stream().allMatch(beat -> beat.stopped));
    }

    @Test
    public void eachAdKindTakesTheNoAdPath() throws Exception {
        // Server-side ads are enabled for both Android platforms before start(), so the ad paths
        // below are taken.
        backend.putSetting("ssai_vod_enabled", Map.of("ssai_vod_enabled_android", true, "ssai_vod_enabled_androidtv", true));
        start();
        // client-side VAST through IMA: the ads loader has no ad, the content plays without ad groups
        backend.putStreamAds("show-2", Map.of("csai", Map.of("preroll", Map.of("provider", "google", "vast", "{base}api/ads/vast"))));
        ActivityController<ExoPlayerActivityTV> screen = openShow(home, "show-2", 0);
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY);
        // No ad groups in the first period, so the content played with no ads from the ads loader.
        assertEquals(0, player().getCurrentTimeline().getPeriod(0, new Timeline.Period()).getAdGroupCount());
        // The media item URI is the show's own HLS playlist, so nothing was put in front of it.
        assertEquals(backend.baseUrl() + "media/hls/show-2/master.m3u8", player().getCurrentMediaItem().localConfiguration.uri.toString());
        screen.pause().stop().destroy();

        // Amazon MediaTailor: the session's manifest plays and its ad tracking is polled
        backend.putStreamAds("show-4", Map.of("ssai", Map.of("provider", "media-tailor", "prefix", "{base}api/ssai/",
                "session", "session", "postBody", Map.of())));
        screen = openShow(home, "show-4", 0);
        // The manifest can be READY before the first tracking poll, so both are awaited.
        until(() -> player().getPlaybackState() == Player.STATE_READY && !backend.requests("api/ssai/tracking/").isEmpty());
        assertTrue(player().getCurrentMediaItem().localConfiguration.uri.toString().startsWith(backend.baseUrl() + "api/ssai/manifest/"));
        screen.pause().stop().destroy();

        // pause and banner VAST ads: both asked for, both empty, so nothing is put over the player
        backend.putStreamAds("show-1", Map.of("pause", Map.of("vast", "{base}api/ads/pause?kind=pause"),
                "banner", Map.of("vast", "{base}api/ads/pause?kind=banner", "cuepoints", "1", "timeout", 1)));
        screen = openShow(home, "show-1", 0);
        // a pause counts only once the content has moved on from 0
        until(() -> player().getContentPosition() > 0 && !backend.requests("api/ads/pause").isEmpty());
        player().pause();
        // The pause ad is requested only after the pause, so the wait looks for a request whose
        // kind is pause.
        until(() -> backend.requests("api/ads/pause").stream().anyMatch(r -> "pause".equals(r.query.get("kind"))));
        // Index 0 is the banner request, made before the pause.
        assertEquals("banner", backend.requests("api/ads/pause").get(0).query.get("kind"));
        assertEquals("nonce", backend.requests("api/ads/pause").stream()
                .filter(r -> "pause".equals(r.query.get("kind"))).findFirst().get().query.get("givn"));
        // With both ads empty, no ad image view exists and the reveal image stays invisible.
        assertEquals(null, screen.get().findViewById(R.id.imageView));
        assertEquals(View.INVISIBLE, screen.get().findViewById(R.id.revealImage).getVisibility());
    }

    @Test
    public void googleDaiAndVideoStitcherChannelsPlayTheContentsOwnStream() throws Exception {
        start();
        // IMA DAI: the stand-in's ad server gives the channel's own stream for its asset key
        backend.putStreamAds("ch-one", Map.of("google-dai", Map.of("assetKey", "asset-1")));
        ActivityController<ExoPlayerActivityTV> screen = watchChannel("Welmeren One");
        // The DAI request path carries the asset key, so its presence shows the channel went
        // through that loader.
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY
                && !backend.requests("api/dai/asset-1/").isEmpty());
        screen.pause().stop().destroy();

        // Video Stitcher: the helper plays the stream reply's own stream
        backend.putStreamAds("ch-two", Map.of("ssai", Map.of("provider", "google-video-stitcher", "liveStreamEventId", "live-1")));
        watchChannel("Welmeren Two");
        String stream = backend.baseUrl() + "media/hls/ch-two/master.m3u8";
        // The second channel counts as played only when its media item's URI equals the channel's
        // own HLS playlist.
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && player().getCurrentMediaItem() != null
                && stream.equals(player().getCurrentMediaItem().localConfiguration.uri.toString()));
    }

    @Test
    public void playbackAnalyticsReachTheNpawPlugin() throws Exception {
        backend.putSetting("npaw_account_code", Map.of("npaw_account_code", "welmeren-npaw"));
        backend.putSetting("npaw_app_analytics", Map.of("npaw_app_analytics_enabled", true));
        start();
        // the home tile reports the media selected and opens the show's page, whose play button opens the player
        ActivityController<ExoPlayerActivityTV> screen = openShow(details("The Lighthouse Keeper", NewShowActivityTv.class), "show-1", 0);
        // The plugin is taken from the tracker after start(), the one the app configured with the
        // account code.
        NpawPlugin plugin = graph.youboraTracker().getPlugin();
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && !plugin.getVideoAdapters().isEmpty());
        // The recorded app events run in this order, from the tile's media selection to playback
        // start.
        assertEquals(List.of("begin:show", "event:Media_selected {Path=The Lighthouse Keeper}", "begin:VideoPlayer",
                "begin:Playback_started", "event:Playback_event {Path=The Lighthouse Keeper}"), plugin.getAppAnalytics().getRecorded());
        assertEquals("The Lighthouse Keeper", plugin.getVideoAdapters().get(0).getOptions().get("ContentTitle"));
        screen.pause().stop().destroy();
        // Destroying the screen adds dispose after start and join to the player adapter's events.
        assertEquals(List.of("start", "join", "dispose"), plugin.getVideoAdapters().get(0).getPlayerAdapter().getEvents());
    }

    @Test
    public void aChannelsPlaybackAnalyticsCarryItsIdTypeAndLiveFlag() throws Exception {
        backend.putSetting("npaw_account_code", Map.of("npaw_account_code", "welmeren-npaw"));
        start();
        watchChannel("Welmeren One");
        NpawPlugin plugin = graph.youboraTracker().getPlugin();
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && !plugin.getVideoAdapters().isEmpty());
        AnalyticsOptions options = plugin.getVideoAdapters().get(0).getOptions();
        assertEquals("ch-one", options.get("ContentId"));
        assertEquals("channel", options.get("ContentType"));
        // The channel's options mark it as live, with channel as its content type and its id.
        assertEquals(true, options.get("Live"));
    }

    @Test
    public void theSplashVideoOfTheSettingsPlaysAtTheNextStart() throws Exception {
        // The landscape qualifier makes the landscape entry of the splash setting the one that
        // applies.
        RuntimeEnvironment.setQualifiers("+land");
        backend.putSetting("video_splash", Map.of("landscape", backend.baseUrl() + "media/hls/show-1/seg0.aac"));
        start();
        // the home screen saves it; the next start plays it on the splash screen, then goes home
        until(() -> new File(app().getFilesDir(), "splash_landscape.mp4").exists());
        // A fresh StartUpActivity stands for the next start; its player view is visible, and
        // follow walks the started activities on to MainActivity.
        Activity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.player).getVisibility());
        assertTrue(AppTestSupport.follow(splash) instanceof MainActivity);
    }
}
