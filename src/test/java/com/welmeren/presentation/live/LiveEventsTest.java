/*
 * Robolectric tests for live events on TV and for reminder notifications, each with its own
 * backend. Three tests open the main screen's Live events tab, wait for the list, and go on to an
 * event's page, its countdown, a replay or a free live stream, ending at the TV player or its
 * stream requests. One test makes the events list fail and checks that the screen stays up and
 * empty. The reminder tests send a broadcast to the receiver directly and read the posted
 * notification's title, channel and content intent.
 */
package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.R;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.startup.StartUpActivity;
import com.welmeren.services.ReminderBroadcastReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import testing.AppTestSupport;

/** Live events from the main screen's tab, an event's page, and a reminder's notification. */
@RunWith(RobolectricTestRunner.class)
public class LiveEventsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // The qualifier is set before any activity is launched, so the tab and pages use TV
        // layouts.
        RuntimeEnvironment.setQualifiers("+television");
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eventsTabListsTheEventsAndOpensOne() throws Exception {
        Activity main = AppTestSupport.launch();
        ((View) AppTestSupport.findText(main, "Live events").getParent()).performClick();
        // The list request is awaited first, then the rendered cards.
        AppTestSupport.until(() -> !backend.requests("api/events/list").isEmpty());
        AppTestSupport.until(() -> AppTestSupport.texts(main).contains("Notify me"));
        String list = AppTestSupport.texts(main);
        assertTrue(list, list.contains("Harbour Regatta Live\n") && list.contains("Join\n") && list.contains("Winter Concert\n"));
        AppTestSupport.findText(main, "Notify me").performClick();
        // The event page's start is read from the application's shadow, and the activity is then
        // built by hand from that intent.
        Intent page = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        assertEquals(LiveEventActivity.class.getName(), page.getComponent().getClassName());
        Activity event = org.robolectric.Robolectric.buildActivity(LiveEventActivity.class, page).setup().get();
        AppTestSupport.until(() -> AppTestSupport.texts(event).contains("Winter Concert"));
        // Days appearing marks the countdown as rendered.
        AppTestSupport.until(() -> AppTestSupport.texts(event).contains("Days\n"));
        String texts = AppTestSupport.texts(event);
        // The stand-in's concert starts a day after it starts, so about 0 days 23 hours remain.
        assertTrue(texts, texts.matches("(?s)Days\n00\nHours\n23\nMinutes\n5\\d\nSeconds\n\\d\\d\n.*Sign in\n.*"));
    }

    @Test
    public void anEndedEventsReplayPlaysFromItsPage() throws Exception {
        Activity main = AppTestSupport.launch();
        ((View) AppTestSupport.findText(main, "Live events").getParent()).performClick();
        AppTestSupport.until(() -> AppTestSupport.texts(main).contains("Notify me"));
        // the ended event is the last card of the row
        View events = AppTestSupport.withText(main, "Winter Concert");
        // Climbs from the card's text to the HorizontalGridView that holds the row's cards.
        while (!(events instanceof HorizontalGridView)) {
            events = (View) events.getParent();
        }
        ((HorizontalGridView) events).scrollToPosition(2);
        AppTestSupport.until(() -> AppTestSupport.withText(main, "Watch replay") != null);
        AppTestSupport.click(main, "Watch replay");
        Activity page = AppTestSupport.follow(main);
        assertEquals(NewShowActivityTv.class, page.getClass());
        // On the TV show page the watch button carries the R.string.trailer label.
        String watch = page.getString(com.welmeren.R.string.trailer);
        AppTestSupport.until(() -> AppTestSupport.withText(page, watch) != null);
        AppTestSupport.click(page, watch);
        AppTestSupport.next(ExoPlayerActivityTV.class);
        // the replay's own stream, where the event itself answers "not live"
        AppTestSupport.until(() -> !backend.requests("media/hls/event-3-replay/").isEmpty());
    }

    @Test
    public void aFreeLiveEventPlaysFromItsPage() throws Exception {
        Activity main = AppTestSupport.launch();
        ((View) AppTestSupport.findText(main, "Live events").getParent()).performClick();
        AppTestSupport.until(() -> AppTestSupport.texts(main).contains("Join"));
        AppTestSupport.findText(main, "Join").performClick();
        Activity event = org.robolectric.Robolectric.buildActivity(LiveEventActivity.class,
                shadowOf(AppTestSupport.app()).getNextStartedActivity()).setup().get();
        // the layout shows the button before the event is bound; bound, it has its click listener
        AppTestSupport.until(() -> event.findViewById(R.id.watch_button).getVisibility() == View.VISIBLE
                && event.findViewById(R.id.watch_button).hasOnClickListeners());
        event.findViewById(R.id.watch_button).performClick();
        AppTestSupport.next(ExoPlayerActivityTV.class);
    }

    @Test
    public void aServerErrorLeavesTheEventsTabEmptyWithoutACrash() throws Exception {
        // The failure is set before launch, so the first events request already gets 500.
        backend.failWithStatus("api/events/list", 500);
        Activity main = AppTestSupport.launch();
        ((View) AppTestSupport.findText(main, "Live events").getParent()).performClick();
        AppTestSupport.until(() -> !backend.requests("api/events/list").isEmpty());
        // The real sleep lets the failed response arrive off the main thread; idling the main
        // looper for two seconds then runs whatever was posted in reply.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The screen is still open and shows no event cards.
        assertTrue(!main.isFinishing() && !AppTestSupport.texts(main).contains("Winter Concert"));
    }

    @Test
    public void reminderPostsANotificationThatOpensTheStartScreen() throws Exception {
        Context app = AppTestSupport.app();
        app.sendBroadcast(new Intent(app, ReminderBroadcastReceiver.class).putExtra("TITLE", "Winter Concert")
                .putExtra("CONTENT_TEXT", "Starts in 15 minutes").setData(Uri.parse("welmeren://event/event-2")));
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the only notification posted in this test.
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Winter Concert", reminder.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("10001", reminder.getChannelId());
        // The content intent opens the start screen, flagged as from a notification and carrying
        // the event URI from the broadcast.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(StartUpActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("fromNotification", false));
        assertEquals("welmeren://event/event-2", open.getDataString());
    }

    @Test
    public void reminderWithoutATitlePostsAnEmptyTitle() throws Exception {
        Context app = AppTestSupport.app();
        // The broadcast carries no extras and no data.
        app.sendBroadcast(new Intent(app, ReminderBroadcastReceiver.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // A missing TITLE becomes an empty title, not a null one.
        assertEquals("", reminder.extras.getString(Notification.EXTRA_TITLE));
    }
}
