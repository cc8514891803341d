package com.welmeren.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.app;
import static testing.AppTestSupport.until;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.di2.AppComponent;
import app.mapper.ShowMapper;

import backend.BackendServer;

import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.presentation.startup.StartUpFragment;

import content.ContentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTestSupport;

/**
 * Issue 10's playback jobs on the TV player, each opened the way the screen before it opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class WatchJobsTest {

    private BackendServer backend;
    private AppComponent graph;

    @Before
    public void startUp() throws Exception {
        backend = AppTestSupport.startBackend();
        StartUpFragment startUp = AppTestSupport.startUpViewModel();
        startUp.getReadySubject().onNext(true);
        AppTestSupport.await(startUp.getVisibilityFlag());
        graph = SSApplication.getAppComponent(app());
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("welmeren.startup.url");
    }

    private ExoPlayer player() {
        return graph.playbackController().currentPlayer();
    }

    /** The show's details page starts the player for it, resuming at the given second. */
    private ActivityController<ExoPlayerActivityTV> openShow(String id, long resumeSec) {
        ShowUiModel show = ShowMapper.mapShow(graph.showRepository().getShow(ContentType.VOD, "shows/" + id, "androidtv")
                .blockingFirst(), "", false);
        FragmentActivity details = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExoPlayerActivityTV.startPlaybackWithParams(details, details.getSupportFragmentManager(), graph.stringResources(),
                "", "", show, resumeSec, 1, false);
        Intent intent = shadowOf(details).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ExoPlayerActivityTV.class, intent).setup();
    }

    private static View row(ViewGroup trackView, String text) {
        for (int i = 0; i < trackView.getChildCount(); i++) {
            View row = trackView.getChildAt(i);
            if (row instanceof TextView && text.contentEquals(((TextView) row).getText())) return row;
        }
        throw new AssertionError("No row " + text);
    }

    private String selectedText() {
        for (Tracks.Group group : player().getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_TEXT && group.isSelected()) return group.getTrackFormat(0).language;
        }
        return "";
    }

    @Test
    public void aFilmPlaysFromItsStoredPositionAndTheControlsPauseSeekAndPickTracks() throws Exception {
        ActivityController<ExoPlayerActivityTV> screen = openShow("show-1", 3);
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY);
        assertTrue(player().getCurrentPosition() >= 2000);
        // the controls come on with the first video frame, which the stand-in's audio-only stream never renders
        ((PlayerView) screen.get().findViewById(R.id.player_view)).setUseController(true);
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(player().getPlayWhenReady());
        long before = player().getCurrentPosition();
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_REWIND));
        until(() -> player().getCurrentPosition() < before);

        // the subtitle choice is kept for the next stream
        screen.get().findViewById(R.id.change_audio).performClick();
        ViewGroup subtitles = ShadowDialog.getLatestDialog().findViewById(R.id.subtitleTrackSelection);
        row(subtitles, "French").performClick();
        assertTrue(graph.appPreferences().getPreferredSubtitleTrackLanguage().contains("\"fr\""));
        screen.pause().stop().destroy();
        openShow("show-2", 0);
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && !selectedText().isEmpty());
        assertEquals("fr", selectedText());
    }
}
