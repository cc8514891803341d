/*
 * Tests the live events list reached from the home screen's live events row. setUp forces a
 * 1280x720dp screen and starts the backend, and tearDown stops it. Every test begins with
 * openEventsList, which launches home, finds the list of rows, scrolls to the fourth row and
 * clicks its "Show all". The tests then check the order of each event's status, title and action,
 * where each action leads (the event page, a show page, the player through that page), and that a
 * server error on the events list shows the empty state instead of the list.
 */
package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeren.common.data.models.base.LiveEventPayload;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.showmore.NewShowMoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import content.ContentType;
import testing.AppTestSupport;

/**
 * The phone's live events list: the home screen's live events row, its "Show all", and the list
 * that opens (a tablet-sized screen, so that the row's show-all card is on screen).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLiveEventsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // Set before anything launches, so every activity in the test gets this size; the row's
        // show-all card is on screen only at this width.
        RuntimeEnvironment.setQualifiers("w1280dp-h720dp");
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** From the launcher: swipes home down to the live events row and opens its "Show all". */
    private static Activity openEventsList() throws Exception {
        Activity home = AppTestSupport.launch();
        View view = AppTestSupport.withText(home, "Live channels");
        // Climbs from the "Live channels" text to its nearest RecyclerView ancestor, which is the
        // list holding all the home rows.
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        RecyclerView rows = (RecyclerView) view;
        // Position 3 is the fourth row, the live events row. It may not be laid out yet, so the
        // test scrolls there and waits for its view holder before clicking.
        rows.scrollToPosition(3);
        AppTestSupport.until(() -> rows.findViewHolderForAdapterPosition(3) != null);
        // The click is limited to that row's item view, so a "Show all" in another row cannot
        // match.
        AppTestSupport.click(rows.findViewHolderForAdapterPosition(3).itemView, "Show all");
        Activity list = AppTestSupport.follow(home);
        assertEquals(NewShowMoreActivity.class, list.getClass());
        return list;
    }

    @Test
    public void showAllOfTheEventsRowListsTheEventsAndOpensOne() throws Exception {
        Activity list = openEventsList();
        // The pattern below puts "Ended" near the end, so waiting for it means the whole list has
        // loaded before matching.
        AppTestSupport.until(() -> AppTestSupport.texts(list).contains("Ended"));
        String texts = AppTestSupport.texts(list);
        // (?s) lets .* cross newlines, so the pattern fixes only the order: a live event with
        // "Join", an upcoming one with "Notify me", then an ended one with "Watch replay", with
        // any text in between.
        assertTrue(texts, texts.matches("(?s).*Live\n.*Harbour Regatta Live\n.*Join\n.*Winter Concert\n.*Notify me\n"
                + ".*Ended\n.*Spring Marathon\n.*Watch replay\n.*"));
        AppTestSupport.click(list, "Notify me");
        Intent page = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        assertEquals(LiveEventActivity.class.getName(), page.getComponent().getClassName());
        // "Notify me" belongs to the second event, so its page must be opened with event-2's
        // payload.
        assertEquals("event-2", page.<LiveEventPayload>getParcelableExtra("LIVE_EVENT_PAYLOAD").id);
    }

    @Test
    public void anEndedTitledEventOpensAsAShow() throws Exception {
        Activity list = openEventsList();
        AppTestSupport.until(() -> AppTestSupport.withText(list, "Watch replay") != null);
        AppTestSupport.click(list, "Watch replay");
        Intent show = shadowOf(AppTestSupport.app()).getNextStartedActivity();
        assertEquals("com.welmeren.presentation.details.show.NewShowActivity", show.getComponent().getClassName());
        ShowPayload payload = show.getParcelableExtra("show");
        assertEquals("Spring Marathon", payload.getTitle());
        // An ended event with a replay opens as a show of type VOD, not as a live event page.
        assertEquals(ContentType.VOD, payload.getTileType());
    }

    @Test
    public void anEndedEventsReplayPlaysFromItsPage() throws Exception {
        Activity list = openEventsList();
        AppTestSupport.until(() -> AppTestSupport.withText(list, "Watch replay") != null);
        AppTestSupport.click(list, "Watch replay");
        // Unlike the previous test, this one follows into the show page and plays from there.
        Activity page = AppTestSupport.follow(list);
        View play = page.findViewById(com.bfbs.player.R.id.play_button);
        AppTestSupport.until(() -> play.getVisibility() == View.VISIBLE);
        play.performClick();
        AppTestSupport.next(ExoPlayerActivity.class);
        // A request under the replay's HLS path shows that the player really fetched the stream.
        AppTestSupport.until(() -> !backend.requests("media/hls/event-3-replay/").isEmpty());
    }

    @Test
    public void aServerErrorShowsTheTabletsEmptyStateInsteadOfTheList() throws Exception {
        // Set before openEventsList, so the very first events list request fails with 500.
        backend.failWithStatus("api/events/list", 500);
        Activity list = openEventsList();
        // Waits for the failed request first, so the empty-state check follows a real failure and
        // not just the first layout.
        AppTestSupport.until(() -> !backend.requests("api/events/list").isEmpty());
        AppTestSupport.until(() -> list.findViewById(com.welmeren.R.id.empty_state).getVisibility() == View.VISIBLE);
        // Once the empty state shows, both the list and its loading placeholder are hidden.
        assertEquals(View.GONE, list.findViewById(com.welmeren.R.id.events_list).getVisibility());
        assertEquals(View.GONE, list.findViewById(com.welmeren.R.id.placeholder).getVisibility());
    }
}
