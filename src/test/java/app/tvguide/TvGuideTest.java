/*
 * Opens the TV guide from the main screen's tab with the television qualifier added, and drives
 * its EPG view with key presses. The tests check which programme is focused and which player
 * intent, if any, is started. setUp starts the backend. tearDown restores Joda's system clock,
 * which one test fixes, and stops the server. openGuide must run before press or focusedTitle,
 * since it sets main and guide.
 */
package app.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmeren.R;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.tvguide.mobile.presentation.EPGViewTv;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;

import backend.BackendServer;
import testing.AppTestSupport;

/** The TV guide, opened from the main screen's "TV guide" tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TvGuideTest {

    private BackendServer backend;
    private Activity main;
    private EPGViewTv guide;

    @Before
    public void setUp() {
        // Adds the television qualifier to the current ones before the app is launched.
        RuntimeEnvironment.setQualifiers("+television");
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Puts back the real clock after the test that fixes it.
        DateTimeUtils.setCurrentMillisSystem();
        backend.stop();
    }

    private void click(String text) {
        ((View) AppTestSupport.findText(main, text).getParent()).performClick();
    }

    /** The title the guide's details panel shows for the focused programme. */
    private String focusedTitle() {
        // Reads the text of the first child of the details panel container.
        return ((TextView) ((ViewGroup) main.findViewById(2131427694)).getChildAt(0)).getText().toString();
    }

    /**
     * Boots to the main screen, picks the guide tab, and once a day is in picks today's tab, which
     * focuses the programme on now on the first channel.
     */
    private void openGuide() throws Exception {
        main = AppTestSupport.launch();
        click("TV guide");
        guide = main.findViewById(R.id.epg_view);
        guide.requestFocus();
        // Switching to Tomorrow and back to Today on each poll repeats until a day has loaded and
        // the focused title is no longer empty.
        AppTestSupport.until(() -> {
            click("Tomorrow");
            click("Today");
            return !focusedTitle().isEmpty();
        });
    }

    private Intent press(int keyCode) {
        // The key goes straight to the guide view; the next started activity is then taken, or
        // null if none.
        guide.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return shadowOf(AppTestSupport.app()).getNextStartedActivity();
    }

    @Test
    public void guideShowsSevenDaysAndPlaysTheProgrammeOnNow() throws Exception {
        openGuide();
        String texts = AppTestSupport.texts(main);
        // The day tabs read in order around today.
        assertTrue(texts, texts.contains("Yesterday\nToday\nTomorrow\n"));
        String day = backend.requests("api/epg/").get(0).path;
        // The first guide request's path starts with today's ISO date.
        assertTrue(day, day.startsWith("api/epg/" + java.time.LocalDate.now()));
        String onNow = focusedTitle();
        Intent player = press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(ExoPlayerActivityTV.class.getName(), player.getComponent().getClassName());
        // The show passed to the player carries the focused programme's title in getLanguage.
        assertEquals(onNow, ((ShowUiModel) player.getParcelableExtra("EXTRA_VOD")).getLanguage());
    }

    @Test
    public void aPastProgrammeWithoutReplayToasts() throws Exception {
        // the guide's clock at half past noon, so that the programme before the one on now is today's
        DateTimeUtils.setCurrentMillisFixed(LocalDate.now().atTime(12, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        openGuide();
        // Left moves focus to the previous programme; centre then starts no activity and shows the
        // toast.
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(null, press(KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals("No replay for this programme", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumProgrammeReachesThePlayerWithItsEntitlements() throws Exception {
        openGuide();
        // Two presses down move focus to the third channel, whose programme needs the premium
        // entitlement.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        Intent player = press(KeyEvent.KEYCODE_DPAD_CENTER);
        ShowUiModel show = player.getParcelableExtra("EXTRA_VOD");
        assertEquals(focusedTitle(), show.getLanguage());
        // The entitlements reach the player through getActors.
        assertEquals(java.util.List.of("premium"), show.getActors());
    }

    @Test
    public void aServerErrorShowsTheDayAsNotAvailable() throws Exception {
        // Every guide request is answered with status 500, so the day's panel shows "Not
        // available".
        backend.failWithStatus("api/epg/", 500);
        openGuide();
        assertEquals("Not available", focusedTitle());
    }
}
