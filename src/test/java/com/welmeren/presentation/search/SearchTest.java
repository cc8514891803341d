/*
 * Drives the search screens end to end against a local backend started for each test. The TV tests
 * host the search results fragment directly in the launched home activity and type into its input.
 * The phone test builds the search activity twice, first from a system search intent and then
 * plain, to see that the query was kept. Assertions wait with until() for views filled from
 * backend replies, then check the backend's recorded requests and the activities the app starts.
 */
package com.welmeren.presentation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.welmeren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppTestSupport;

/**
 * Search as a user meets it: the TV's Search page searches as the user types; the phone's search
 * screen takes the system's search query and keeps the last queries.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Replaced in each setUp and stopped in tearDown, so no test sees another test's requests or
     * settings.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Activity searchOnTv(String query) throws Exception {
        // Must come before the launch so the app starts in its TV configuration.
        RuntimeEnvironment.setQualifiers("+television");
        Activity home = AppTestSupport.launch();
        // The Search tab's page as MainActivity makes it, alone; the pager would also build its
        // neighbour, the TV guide.
        ((FragmentActivity) home).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, app.search.SearchResultsFragment.newInstance()).commitNow();
        // commitNow attaches the fragment at once, but its input view may only exist after the
        // fragment has built its layout, so wait for it before typing.
        AppTestSupport.until(() -> home.findViewById(R.id.search_input) != null);
        ((EditText) home.findViewById(R.id.search_input)).setText(query);
        return home;
    }

    @Test
    public void typingOnTheTvShowsTheMatchesAndAResultOpensItsDetails() throws Exception {
        Activity home = searchOnTv("ocean");
        AppTestSupport.until(() -> AppTestSupport.texts(home).contains("Ocean Deep"));
        // Checks only that results came through the search endpoint; the number of requests is not
        // fixed.
        assertTrue(backend.requests("api/search").size() >= 1);
        AppTestSupport.click(home.getWindow().getDecorView(), "Ocean Deep");
        // The click's start is recorded on the application's shadow, so it is read from there.
        String opened = shadowOf(AppTestSupport.app()).getNextStartedActivity().getComponent().getClassName();
        // The class name is also the failure message, so a wrong screen shows what opened instead.
        assertTrue(opened, opened.endsWith("ActivityTv"));
    }

    @Test
    public void aQueryWithNoMatchShowsTheEmptyState() throws Exception {
        Activity home = searchOnTv("zzz");
        // Waiting for a request first keeps the empty-state wait from passing before any search
        // has been sent.
        AppTestSupport.until(() -> !backend.requests("api/search").isEmpty());
        AppTestSupport.until(() -> home.findViewById(R.id.empty_results_group).getVisibility() == View.VISIBLE);
        // Once the empty state shows, the loading indicator must be gone too.
        assertEquals(View.GONE, home.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void thePhoneSearchShowsTheResultsAndKeepsTheQueryAsASuggestion() throws Exception {
        // Launches the app the usual way before building the search activity directly.
        AppTestSupport.launch();
        // ACTION_SEARCH with SearchManager.QUERY is the shape of intent the system delivers for a
        // submitted search.
        Intent search = SearchActivity.createIntent(AppTestSupport.app()).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "ocean");
        Activity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        AppTestSupport.until(() -> AppTestSupport.texts(screen).contains("Ocean Deep"));

        // A second instance opened without a query shows the saved queries; finding "ocean" there
        // proves the first search was stored.
        Activity again = Robolectric.buildActivity(SearchActivity.class, SearchActivity.createIntent(AppTestSupport.app())).setup().get();
        assertTrue(AppTestSupport.texts(again).contains("ocean"));
        AppTestSupport.click(again.getWindow().getDecorView(), "Clear history");
        // With the history cleared, the whole suggestions area is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.suggestions_layout).getVisibility());
    }
}
