/*
 * Robolectric tests for the TV show details screen, each with a fresh backend and the television
 * qualifier. openShow reaches a show through home and the Films menu and returns once the progress
 * bar is gone; the tests then press buttons and inspect the started intents, dialogs, toasts and
 * the backend's watch list and request log. playedShow checks that a started intent targets the TV
 * player and returns its show model, and signIn completes the auth dialog that this screen hosts
 * inside a child fragment. The watch list tests cover adding, removing, an ignored double press
 * and a failed removal.
 */
package com.welmeren.presentation.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.texts;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.welmeren.R;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestSupport;

/**
 * The TV show details screen as a user reaches it: home, the Films menu, a show's card.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDetailsTvTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        RuntimeEnvironment.setQualifiers("+television");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Home, then Films, then the show's card: its details screen once it has loaded. */
    private Activity openShow(String title) throws Exception {
        Activity home = AppTestSupport.launch();
        click(home, "Films");
        AppTestSupport.follow(home);
        click(home, title);
        Activity details = AppTestSupport.follow(home);
        assertTrue(details instanceof NewShowActivityTv);
        // A gone progress bar is taken as the loaded screen; callers assert on content only after
        // it.
        until(() -> details.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return details;
    }

    /**
     * Asserting the component first means a start of any other activity fails here, before the
     * extra is read.
     */
    private static ShowUiModel playedShow(Intent started) {
        assertEquals(ExoPlayerActivityTV.class.getName(), started.getComponent().getClassName());
        return started.getParcelableExtra("EXTRA_VOD");
    }

    @Test
    public void showDetailsPlayTheShowAndItsTrailerAndShowItsGuidance() throws Exception {
        Activity details = openShow("Ocean Deep");
        String texts = texts(details);
        assertTrue(texts, texts.contains("Ocean Deep") && texts.contains("Life in the deepest trenches of the ocean.")
                && texts.contains("More like this") && texts.contains("Mountain Rescue"));

        click(details, details.getString(R.string.trailer));
        // Idling the main looper runs posted work, so the player start is recorded before
        // getNextStartedActivity reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The button labelled with R.string.trailer plays the show itself: its model's getLanguage
        // equals the show's title.
        assertEquals("Ocean Deep", playedShow(shadowOf(details).getNextStartedActivity()).getLanguage());

        click(details, details.getString(R.string.watch_trailer));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // R.string.watch_trailer plays a different show, Paper Planes, so the two buttons start
        // different models.
        assertEquals("Paper Planes", playedShow(shadowOf(details).getNextStartedActivity()).getLanguage());

        click(details, details.getString(R.string.button_share));
        // The share button opens an alert dialog whose mmTitle view holds the show's guidance
        // text.
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mmTitle);
        assertEquals("Contains scenes of deep-sea predators.", message.getText().toString());
    }

    /** To a signed-in viewer, a show behind an entitlement that no plan on offer grants is not available: Watch now shakes its subtitle. */
    @Test
    public void aShowThatNoPlanUnlocksIsNotAvailable() throws Exception {
        // A 1280×720 dp size is added on top of the television qualifier set in setUp; this show
        // is reached through Kids, so openShow is not used.
        RuntimeEnvironment.setQualifiers("+w1280dp-h720dp");
        Activity home = AppTestSupport.launch();
        click(home, "Kids");
        AppTestSupport.follow(home);
        click(home, "The Puppet Festival");
        Activity details = AppTestSupport.follow(home);
        until(() -> details.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // Pressed as a guest, the button brings up sign-in.
        details.findViewById(R.id.cta_progress).performClick();
        signIn(details);
        View subtitle = details.findViewById(R.id.details_panel_subtitle_text);
        // The subtitle showing is the sign that the signed-in state has been applied to the
        // screen.
        until(() -> subtitle.getVisibility() == View.VISIBLE);
        click(details, details.getString(R.string.trailer));
        // An animation set on the subtitle is the shake; the press is expected not to start
        // playback.
        assertNotNull(subtitle.getAnimation());
    }

    /** Signs in on the auth dialog the show's screen opened. */
    private static void signIn(Activity details) throws InterruptedException {
        // The auth dialog lives under the fragment in R.id.frame, so its child fragment manager is
        // passed, not the activity's.
        AppTestSupport.signIn(((FragmentActivity) details).getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager());
    }

    @Test
    public void aGuestSignsInFromTheWatchListButtonWhichThenAddsAndRemovesTheShow() throws Exception {
        Activity details = openShow("Ocean Deep");
        CtaProgress button = details.findViewById(R.id.cta_progress);
        button.performClick();
        signIn(details);
        // Both conditions are needed: the add is stored and the button has finished loading before
        // the next press.
        until(() -> backend.watchList("user-1").contains("show-2") && !button.isLoading());

        // Clearing the log makes the DELETE count below cover only the removal presses.
        backend.clearRequests();
        button.performClick();
        button.performClick(); // a second press while the first is in flight sends nothing
        until(() -> backend.watchList("user-1").isEmpty() && !button.isLoading());
        // Exactly one DELETE proves the second press was dropped while the first was in flight.
        assertEquals(1, backend.requests("api/watchlist").stream().filter(r -> r.method.equals("DELETE")).count());
    }

    @Test
    public void aFailedRemovalSaysSoAndKeepsTheShowOnTheList() throws Exception {
        Activity details = openShow("Ocean Deep");
        CtaProgress button = details.findViewById(R.id.cta_progress);
        button.performClick();
        signIn(details);
        until(() -> backend.watchList("user-1").contains("show-2") && !button.isLoading());

        // From here every api/watchlist request answers 500, so the removal press fails.
        backend.failWithStatus("api/watchlist", 500);
        button.performClick();
        until(() -> !button.isLoading());
        // The toast is compared with the resource string rather than literal text.
        assertEquals(details.getString(R.string.watchlist_removal_fail), ShadowToast.getTextOfLatestToast());
        // The button still offers removal: the next press (the server back) takes the show off.
        backend.clearFailures();
        button.performClick();
        until(() -> backend.watchList("user-1").isEmpty());
    }
}
