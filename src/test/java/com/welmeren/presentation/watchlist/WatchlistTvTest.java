package com.welmeren.presentation.watchlist;

import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.welmeren.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppTestSupport;

/**
 * The TV watch list as a user fills and reads it: a show added on its details screen shows on
 * the "My list" tab, and leaves it once removed there.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTvTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
        // The qualifier is set before launch, so every activity started afterwards takes TV
        // resources.
        RuntimeEnvironment.setQualifiers("+television");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the show from its card, presses its watch-list button and closes it again. */
    private void toggleOnDetails(Activity home, View card, boolean signIn) throws Exception {
        card.performClick();
        Activity details = AppTestSupport.follow(home);
        // The details must have loaded before the button is pressed, or the click may act on no
        // show.
        until(() -> details.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // Waiting for any change of size, rather than a growth, lets one helper serve both adding
        // and removing.
        int before = backend.watchList("user-1").size();
        details.findViewById(R.id.cta_progress).performClick();
        if (signIn) {
            // The auth dialog lives in the child manager of the fragment in R.id.frame, which is
            // where signIn looks for its "auth" tag.
            AppTestSupport.signIn(((FragmentActivity) details).getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager());
        }
        until(() -> backend.watchList("user-1").size() != before);
        details.finish();
    }

    @Test
    public void anAddedShowIsListedAndLeavesTheListOnceRemoved() throws Exception {
        Activity home = AppTestSupport.launch();
        click(home, "Films");
        // The returned activity is not used, because the card is then looked up in home's own
        // window.
        AppTestSupport.follow(home);
        View card = AppTestSupport.byText(home.getWindow().getDecorView(), "Ocean Deep");
        // The title text is not itself clickable, so the climb reaches the card that takes the
        // click.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        toggleOnDetails(home, card, true);

        click(home, home.getString(R.string.tab_watchlist));
        FragmentManager manager = ((FragmentActivity) home).getSupportFragmentManager();
        // Both counts must be 1, because the adapter may report the item before the RecyclerView
        // has laid out the child that getChildAt(0) reads.
        until(() -> list(manager) != null && cards(list(manager)).getAdapter() != null
                && cards(list(manager)).getAdapter().getItemCount() == 1 && cards(list(manager)).getChildCount() == 1);
        // No sign-in is needed here, since the first toggle signed the user in.
        toggleOnDetails(home, cards(list(manager)).getChildAt(0), false);
        until(() -> cards(list(manager)).getAdapter().getItemCount() == 0);
    }

    private static RecyclerView cards(View list) {
        return list.findViewById(R.id.home_rows);
    }

    /** The view of the watch-list tab, or null before it is made. */
    private static View list(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // The search is depth first through nested child managers, and it yields a
            // WatchlistFragment's view, which stays null until that fragment creates it.
            View found = fragment instanceof watchlist.WatchlistFragment ? fragment.getView() : list(fragment.getChildFragmentManager());
            // A null from one branch does not end the search, so the later fragments are still
            // tried.
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
