/*
 * Drives the app's main screen under Robolectric in TV mode against a local backend server,
 * checking the radio schedule, the radio playback service and its notification. Each test launches
 * the main activity, opens the Radio tab and waits for its text, then either checks the requests
 * the backend recorded or builds the radio service by hand from the intent the click started,
 * since Robolectric only records started services. Playback is read both from the app component's
 * shared player and from the service companion's playing-state stream. setUp and tearDown bracket
 * every test with its own backend, and daysRequested filters that backend's recorded schedule
 * requests.
 */
package app.epg.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.media3.exoplayer.ExoPlayer;

import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.service.NewRadioService;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.startup.StartUpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;

import java.time.LocalDate;
import java.util.List;

import testing.AppTestSupport;

/** The radio schedule from the main screen's "Radio" tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EpgScheduleTest {

    /**
     * Per-test backend; its recorded requests let tests check paths and query parameters, and
     * failWithStatus makes a path answer with an error.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // The leading "+" adds the television qualifier to the current configuration rather than
        // replacing it, so TV resources are used by any activity launched afterwards.
        RuntimeEnvironment.setQualifiers("+television");
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so no server is left running into the next
        // test.
        backend.stop();
    }

    @Test
    public void radioScheduleShowsTheStationAndListenPlaysItWithANowPlayingNotification() throws Exception {
        // The click goes to the parent of the "Radio" label, the tab view that handles clicks, not
        // to the label itself.
        Activity main = AppTestSupport.launch();
        ((View) AppTestSupport.findText(main, "Radio").getParent()).performClick();
        // Waits until the day picker's TOMORROW label shows, then snapshots all on-screen text
        // once; later checks in this test reuse that snapshot.
        AppTestSupport.until(() -> AppTestSupport.texts(main).contains("TOMORROW"));
        String texts = AppTestSupport.texts(main);
        // Only the radio station's schedule comes back for the radio flag.
        assertTrue(texts, texts.contains("The Breakfast Show\n") && !texts.contains("Evening News"));
        // The first recorded schedule request must carry radio=1 in its query.
        assertTrue(backend.requests("api/epg/").get(0).query.get("radio").equals("1"));
        AppTestSupport.findText(main, "Watch now").performClick();
        // getNextStartedService takes the intent the Watch now click sent; the service itself has
        // not run yet.
        Intent radio = shadowOf(AppTestSupport.app()).getNextStartedService();
        assertEquals(NewRadioService.class.getName(), radio.getComponent().getClassName());
        // create then startCommand(0, 1) runs onCreate and onStartCommand with no flags and start
        // id 1, as the system would.
        ServiceController<NewRadioService> service = Robolectric.buildService(NewRadioService.class, radio).create().startCommand(0, 1);
        // blockingFirst reads the stream's current value, which must already be TRUE once the
        // start command has run.
        assertEquals(Boolean.TRUE, NewRadioService.RadioServiceCompanion.playingState().blockingFirst());
        // The station's stream comes from the stand-in and plays, with a now-playing notification.
        ExoPlayer player = SSApplication.getAppComponent(main).playbackController().currentPlayer();
        // until polls the condition, because the player starts asynchronously.
        AppTestSupport.until(() -> player.isPlaying());
        // At least one request under the station's HLS path shows the stream came from the
        // backend.
        assertTrue(backend.requests("media/hls/radio-one/").size() > 0);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Welmeren Radio", shadowOf(shown).getContentTitle());
        // The programme on air now, by the stand-in's clock.
        assertTrue(texts.contains(shadowOf(shown).getContentText() + "\n"));
        // True only if the service went to the foreground with this notification attached.
        assertTrue(shadowOf(service.get()).isLastForegroundNotificationAttached());
        // The media-session extra marks it as a media-style notification tied to the player's
        // session.
        assertTrue(shown.extras.containsKey(Notification.EXTRA_MEDIA_SESSION));
        // The bound screen's toggle pauses it; the notification stays, no longer ongoing.
        NewRadioService.RadioBinder binder = (NewRadioService.RadioBinder) service.get().onBind(radio);
        // Toggles through the binder, the same path a bound screen takes.
        binder.togglePlayback();
        AppTestSupport.until(() -> !player.isPlaying());
        assertEquals(Boolean.FALSE, NewRadioService.RadioServiceCompanion.playingState().blockingFirst());
        // The ongoing flag is cleared while paused, so the notification can be dismissed.
        assertEquals(0, shadowOf(notifications).getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT);
        service.destroy();
        // Destroying the service removes its notification.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void aRefusedRadioStreamStopsTheRadioWithNoNotification() throws Exception {
        Activity main = AppTestSupport.launch();
        ((View) AppTestSupport.findText(main, "Radio").getParent()).performClick();
        AppTestSupport.until(() -> AppTestSupport.texts(main).contains("Watch now"));
        // From here on requests to login/ answer 500; the schedule has already loaded, so only
        // requests set off by the Watch now click meet the error.
        backend.failWithStatus("login/", 500);
        AppTestSupport.findText(main, "Watch now").performClick();
        Intent radio = shadowOf(AppTestSupport.app()).getNextStartedService();
        Robolectric.buildService(NewRadioService.class, radio).create().startCommand(0, 1);
        // Polls until the playing state reports false.
        AppTestSupport.until(() -> !NewRadioService.RadioServiceCompanion.playingState().blockingFirst());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // No notification may be posted for a radio that failed to start.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void theMainScreensTogglePausesTheRadioAndResumesIt() throws Exception {
        Activity main = AppTestSupport.launch();
        ((View) AppTestSupport.findText(main, "Radio").getParent()).performClick();
        AppTestSupport.until(() -> AppTestSupport.texts(main).contains("Watch now"));
        AppTestSupport.findText(main, "Watch now").performClick();
        Intent radio = shadowOf(AppTestSupport.app()).getNextStartedService();
        // Only created, not started, so the binding below can be registered before playback
        // begins.
        ServiceController<NewRadioService> service = Robolectric.buildService(NewRadioService.class, radio).create();
        // the main screen binds to the service that plays
        shadowOf(AppTestSupport.app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(main, NewRadioService.class), radio.getComponent(), service.get().onBind(radio));
        // Starting now lets the bound main screen see the playback from its first state change.
        service.startCommand(0, 1);
        ExoPlayer player = SSApplication.getAppComponent(main).playbackController().currentPlayer();
        TextView toggle = main.findViewById(R.id.action_button);
        // Waits for both the player and the toggle's "Radio Playing" label, so the first click
        // below acts on a playing radio.
        AppTestSupport.until(() -> player.isPlaying() && "Radio Playing".contentEquals(toggle.getText()));
        toggle.performClick();
        AppTestSupport.until(() -> !player.isPlaying());
        // Pausing keeps the toggle on screen, so the second click can resume.
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        AppTestSupport.until(player::isPlaying);
        service.destroy();
    }

    @Test
    public void aRadioCardFromLiveChannelsNamesTheProgrammeOnAirInTheNotification() throws Exception {
        // wide enough for the whole Live channels row; its last card, the station, shows no title
        RuntimeEnvironment.setQualifiers("+w1280dp-h720dp");
        Activity main = AppTestSupport.launch();
        View channels = AppTestSupport.withText(main, "Welmeren One");
        // Walks up the parents from the first card's title to the row that holds it.
        while (!(channels instanceof HorizontalGridView)) {
            channels = (View) channels.getParent();
        }
        HorizontalGridView row = (HorizontalGridView) channels;
        // Position 3 is the fourth card, the station; it only has a view once the row has laid it
        // out.
        AppTestSupport.until(() -> row.getLayoutManager().findViewByPosition(3) != null);
        row.getLayoutManager().findViewByPosition(3).performClick();
        // startedService finds the intent the card click sent to the radio service.
        Intent radio = AppTestSupport.startedService(NewRadioService.class);
        ServiceController<NewRadioService> service = Robolectric.buildService(NewRadioService.class, radio).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // the station's schedule, as the Radio tab has it, names the programme on air
        AppTestSupport.until(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(shown -> List.of(
                "The Breakfast Show", "Afternoon Mix").contains(String.valueOf(shadowOf(shown).getContentText()))));
        // The first notification carries the radio title, as it does when started from the Radio
        // tab.
        assertEquals("Welmeren Radio", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        service.destroy();
    }

    @Test
    public void theDayPickedInTheRadioScheduleIsTheOneLoadedWhenTheScreenResumes() throws Exception {
        // Starts from the launcher activity so the main screen is reached as on a real launch;
        // next returns its controller so the screen can be paused and resumed.
        Intent launcher = AppTestSupport.app().getPackageManager().getLaunchIntentForPackage(AppTestSupport.app().getPackageName());
        Robolectric.buildActivity(StartUpActivity.class, launcher).setup();
        ActivityController<MainActivity> screen = AppTestSupport.next(MainActivity.class);
        Activity main = screen.get();
        ((View) AppTestSupport.findText(main, "Radio").getParent()).performClick();
        AppTestSupport.until(() -> AppTestSupport.texts(main).contains("TOMORROW"));
        // ISO date text, yyyy-MM-dd, which the path of tomorrow's schedule request contains.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        AppTestSupport.click(main, "TOMORROW");
        AppTestSupport.until(() -> daysRequested().stream().anyMatch(request -> request.path.contains(tomorrow)));
        // Counted before the pause so the wait below only passes on requests made after resuming.
        int dayRequests = daysRequested().size();
        screen.pause().resume();
        // the now-playing card is fetched again, then a day's schedule
        AppTestSupport.until(() -> daysRequested().size() > dayRequests);
        List<BackendServer.RecordedRequest> days = daysRequested();
        // The most recent day request must be for tomorrow, the day picked, not today.
        assertTrue(days.get(days.size() - 1).path, days.get(days.size() - 1).path.contains(tomorrow));
    }

    /**
     * Schedule requests under api/epg/ minus those under api/epg/now, which fetch the now-playing
     * card, leaving only per-day schedule requests in recorded order.
     */
    private List<BackendServer.RecordedRequest> daysRequested() {
        List<BackendServer.RecordedRequest> days = backend.requests("api/epg/");
        days.removeIf(request -> request.path.startsWith("api/epg/now"));
        return days;
    }
}
