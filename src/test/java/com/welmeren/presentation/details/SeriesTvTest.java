/*
 * Robolectric tests that drive the TV series page through the same presses a user makes, each
 * against its own backend started in setUp and stopped in tearDown. openSeries walks home, the
 * Films menu and the series' card, checks that the TV series activity opened, and waits until
 * season 1's first episode shows; every test starts from that state. The tests cover the seasons
 * and episodes lists, the banner and share link, the watch list button's sign-in round trip, and
 * OK on an episode card opening the TV player.
 */
package com.welmeren.presentation.details;

import static testing.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.texts;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.welmeren.R;
import com.welmeren.presentation.details.series.NewSeriesActivityTv;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppTestSupport;

/**
 * The TV series page as a user reaches it: home, the Films menu, the series' card.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesTvTest {

    /**
     * One server per test; tearDown stops it, so watch lists and recorded requests do not carry
     * over between tests.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // Set in setUp, before any test launches an activity, so every screen is built with the
        // television qualifier.
        RuntimeEnvironment.setQualifiers("+television");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Activity openSeries() throws Exception {
        Activity home = AppTestSupport.launch();
        click(home, "Films");
        // The Films screen is followed but its result is dropped; the card click below still goes
        // through home.
        AppTestSupport.follow(home);
        click(home, "Harbour Town");
        Activity series = AppTestSupport.follow(home);
        assertTrue(series instanceof NewSeriesActivityTv);
        // Waiting for season 1's first episode title means episode data has loaded before any
        // caller asserts on the page.
        until(() -> texts(series).contains("1. Arrivals"));
        return series;
    }

    @Test
    public void seasonsAndEpisodesShowAndFocusOnASeasonShowsItsEpisodes() throws Exception {
        Activity series = openSeries();
        String texts = texts(series);
        assertTrue(texts, texts.contains("Harbour Town") && texts.contains("Season 1") && texts.contains("Season 2")
                && texts.contains("2 ") && texts.contains("5 "));

        RecyclerView seasons = series.findViewById(R.id.sections_list);
        // Child 1 is the second laid-out row of the seasons list, Season 2.
        View season2 = seasons.getChildAt(1);
        season2.getOnFocusChangeListener().onFocusChange(season2, true); // the D-pad moves focus down a row
        until(() -> texts(series).contains("1. New Tides"));
        // Season 1's episode is gone, so choosing a season replaces the episode grid rather than
        // adding to it.
        assertTrue(!texts(series).contains("Arrivals"));
    }

    @Test
    public void theSeriesBannerAndShareLinkShow() throws Exception {
        Activity series = openSeries();
        assertEquals(View.VISIBLE, series.findViewById(R.id.banner_image).getVisibility());
        assertEquals("https://welmeren.example/series/series-1", ((TextView) series.findViewById(R.id.share_url_text)).getText().toString());
        assertEquals(View.VISIBLE, series.findViewById(R.id.share_label).getVisibility());
    }

    @Test
    public void aGuestSignsInFromTheWatchListButtonWhichThenAddsAndRemovesTheSeries() throws Exception {
        Activity series = openSeries();
        // The same button object is kept for both presses so its loading state can be polled
        // between them.
        CtaProgress button = series.findViewById(R.id.watchlist_button);
        button.performClick();
        // As a guest the first press leads to sign-in; once signIn completes, the backend is
        // expected to hold series-1 for user-1 without a second press.
        AppTestSupport.signIn(((FragmentActivity) series).getSupportFragmentManager());
        until(() -> backend.watchList("user-1").contains("series-1"));

        // The second press waits for the first request's loading to end, so it acts on the added
        // state and removes the series.
        until(() -> !button.isLoading());
        button.performClick();
        until(() -> backend.watchList("user-1").isEmpty());
    }

    /** The D-pad rests on the first episode card; OK there opens the player on that episode. */
    @Test
    public void okOnAnEpisodeCardOpensThePlayer() throws Exception {
        Activity series = openSeries();
        RecyclerView episodes = series.findViewById(R.id.episodes_grid);
        // requestFocus returns true only if the card took focus, so the key events below are known
        // to reach that card.
        assertTrue(episodes.getChildAt(0).findViewById(R.id.media_card_card_view).requestFocus());
        // Both a down and an up event are sent, making one complete OK press.
        series.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        series.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Activity player = AppTestSupport.follow(series);
        assertTrue(player instanceof ExoPlayerActivityTV);
    }
}
