/*
 * Tests the phone live programme details screen against a test backend that each test starts first
 * and stops in finally, so a failing assertion still stops it. Each test hosts the screen in a
 * bare FragmentActivity through open, which also hands it a programme id rebuilt by programme from
 * the channel and today's date. The first test checks the details text, the backend request for
 * that id, and the player intent started by play. The second checks that a guest on a paid channel
 * sees sign-in instead of play, and that backing out of sign-in starts nothing.
 */
package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.texts;
import static testing.AppTestSupport.until;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bfbs.player.R;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.player.ExoPlayerActivity;

import app.auth2.BaseAuthFlowFragment.FlowDialog;

import backend.BackendServer;
import content.ContentType;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppTestSupport;

/**
 * The phone live programme screen. Nothing in the app opens it, so it is hosted as a plain
 * fragment and handed a programme (id, channel, type) as its loadProgram caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProgramDetailsTest {

    @Test
    public void programmeShowsItsDetailsAndPlaysInThePhonePlayer() throws Exception {
        // Started before the screen is opened, so the programme request it makes has a server to
        // answer it.
        BackendServer backend = AppTestSupport.startBackend();
        try {
            // the first programme of today's guide for Welmeren One
            FragmentActivity host = open("ch-one");
            // Recomputes the same id that open passed to loadProgram, so the request path and the
            // player extra below can be checked against it.
            String id = programme("ch-one");
            // The details come from the backend, so the test waits for the title instead of
            // asserting it at once.
            until(() -> texts(host).contains("Morning Live"));
            assertTrue(texts(host).contains("News, weather and chat to start the day."));
            // Shows the text came from the programme endpoint for this exact id.
            assertTrue(backend.requests("api/programme/" + id).size() > 0);

            View play = host.findViewById(R.id.play_button);
            assertEquals(View.VISIBLE, play.getVisibility());
            play.performClick();
            // Robolectric's shadow application records started activities; getNextStartedActivity
            // takes the next one, here the one the play click started.
            Intent started = shadowOf(AppTestSupport.app()).getNextStartedActivity();
            assertEquals(ExoPlayerActivity.class.getName(), started.getComponent().getClassName());
            PlaybackItem item = started.getParcelableExtra("EXTRA_PLAYBACK_ITEM");
            // The playback item's uvid must be the programme id, so the player gets the same
            // programme the screen showed.
            assertEquals(id, item.getPlaybackUvid());
        } finally {
            backend.stop();
        }
    }

    /** A guest on a paid channel's programme gets sign-in, not play; backing out of it plays nothing. */
    @Test
    public void guestLeavingSignInOnAPaidProgrammeDoesNotPlay() throws Exception {
        BackendServer backend = AppTestSupport.startBackend();
        try {
            FragmentActivity host = open("ch-sport");
            until(() -> texts(host).contains("Match Day Live"));
            // GONE rather than INVISIBLE: the guest on ch-sport gets no play button at all, only
            // "Sign in".
            assertEquals(View.GONE, host.findViewById(R.id.play_button).getVisibility());
            click(host, "Sign in");
            FragmentManager manager = host.getSupportFragmentManager();
            until(() -> manager.findFragmentByTag("auth") != null);
            ((FlowDialog) ((DialogFragment) manager.findFragmentByTag("auth")).getDialog()).getOnBackPressedDispatcher().onBackPressed();
            until(() -> manager.findFragmentByTag("auth") == null);
            // Null means no activity was started after sign-in closed, so nothing played.
            assertNull(shadowOf(AppTestSupport.app()).getNextStartedActivity());
        } finally {
            backend.stop();
        }
    }

    /** Today's first programme of the channel, handed to the screen hosted in a plain activity. */
    private static FragmentActivity open(String channel) throws Exception {
        AppTestSupport.startUp();
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the fragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveProgramDetailsFragment fragment = new LiveProgramDetailsFragment();
        // commitNow attaches the fragment synchronously, so its views exist before loadProgram is
        // called on it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.loadProgram(programme(channel), channel, ContentType.PROGRAMME);
        return host;
    }

    private static String programme(String channel) {
        // BASIC_ISO_DATE yields yyyyMMdd, so "ch-one" becomes "ch-one-", then eight date digits,
        // then the literal "0000".
        return channel + "-" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "0000";
    }
}
