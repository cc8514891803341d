package com.welmeren.presentation.myvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.texts;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import androidx.media3.exoplayer.offline.DownloadRequest;

import app.di2.AppComponent;
import app.download.DownloadMetadata;
import app.playback.WatchListManager;
import backend.BackendServer;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.DownloadsResponse;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.presentation.watchlist.WatchlistFragment;

import rentals.RentalsFragment;

import content.ContentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.AppTestSupport;

/**
 * The phone's "My list" tab, My videos: its downloads page, and on a tablet its rentals and its watch
 * list, which shows what was added, opens it on a click and drops what is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Opens the My list tab and gives its My videos screen. */
    private static Fragment openMyList(Activity home) throws InterruptedException {
        click(home, home.getString(R.string.tab_watchlist));
        FragmentManager manager = ((FragmentActivity) home).getSupportFragmentManager();
        until(() -> find(manager, MyVideosFragment.class) != null && find(manager, MyVideosFragment.class).getView() != null);
        return find(manager, MyVideosFragment.class);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = type.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void theWatchListShowsWhatWasAddedOpensItAndDropsWhatIsRemoved() throws Exception {
        Activity home = AppTestSupport.launch();
        click(home, "Settings");
        until(() -> AppTestSupport.withText(home, "Sign in") != null);
        click(home, "Sign in");
        AppTestSupport.signIn(((FragmentActivity) home).getSupportFragmentManager());
        WatchListManager watchList = SSApplication.getAppComponent(home).watchListManager();
        until(() -> SSApplication.getAppComponent(home).userSettingsDataSource().isLoggedIn());
        // as the show's details screen adds it (the phone's is another issue's)
        watchList.addToWatchList("show", "show-1", "show-1").blockingFirst();

        View videos = openMyList(home).getView();
        click(videos, "Rentals");
        until(() -> find(((FragmentActivity) home).getSupportFragmentManager(), WatchlistFragment.class) == null);
        click(videos, "Watchlist");
        until(() -> texts(videos).contains("The Lighthouse Keeper"));
        click(videos, "The Lighthouse Keeper");
        assertTrue(shadowOf(AppTestSupport.app()).getNextStartedActivity().getComponent().getClassName().contains(".details."));
        watchList.removeFromWatchList("show-1").blockingFirst();
        until(() -> texts(videos).contains("Your watchlist is empty") && !texts(videos).contains("The Lighthouse Keeper"));
    }

    /** A rental bought on another device is listed under Rentals once the viewer signs in: the page fetches it. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void aRentalBoughtElsewhereIsListedUnderRentals() throws Exception {
        backend.addRental(backend.account("viewer@example.com").id, "show-3", 48);
        Activity home = AppTestSupport.launch();
        click(home, "Settings");
        until(() -> AppTestSupport.withText(home, "Sign in") != null);
        click(home, "Sign in");
        AppTestSupport.signIn(((FragmentActivity) home).getSupportFragmentManager());
        until(() -> SSApplication.getAppComponent(home).userSettingsDataSource().isLoggedIn());

        Fragment myList = openMyList(home);
        View videos = myList.getView();
        click(videos, "Rentals");
        FragmentManager manager = myList.getChildFragmentManager();
        // the page a settled pager resumes (Robolectric's pager keeps settling after its first tab pick)
        manager.beginTransaction().setMaxLifecycle(find(manager, RentalsFragment.class), Lifecycle.State.RESUMED).commitNow();
        until(() -> texts(videos).contains("Midnight Express Line\nExpires "));
    }

    /** The tab a title names is picked among the tabs built, not the full list. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void myListOpensOnTheWatchlistTabAndAGuestsListIsNotFetched() throws Exception {
        Activity home = AppTestSupport.launch();
        Fragment myList = openMyList(home);
        View videos = myList.getView();
        assertTrue(texts(videos).contains("Rentals\nDownloads\nWatchlist"));
        assertEquals(2, ((ViewPager2) videos.findViewById(R.id.view_pager)).getCurrentItem());
        click(videos, "Downloads");
        click(videos, "Watchlist");
        until(() -> texts(videos).contains("Your watchlist is empty"));
        assertTrue(backend.requests("watchlist").isEmpty());

        // Home and back (the page's view goes and is built again): the same three tabs.
        click(home, "Home");
        until(() -> myList.getView() == null);
        View again = openMyList(home).getView();
        assertEquals(3, ((TabLayout) again.findViewById(R.id.tab_layout)).getTabCount());
        click(again, "Watchlist");
        until(() -> texts(again).contains("Your watchlist is empty"));
    }

    /** Rentals and the watch list are for tablets: a phone's My videos is its downloads page alone. */
    @Test
    public void onAPhoneMyListIsTheDownloadsPageAloneListingTheDownloads() throws Exception {
        Activity home = AppTestSupport.launch();
        // as the show's details screen queues it (the phone's is another issue's); no network, so it waits
        AppComponent graph = SSApplication.getAppComponent(home);
        ShowResponse show = graph.showRepository().getShow(ContentType.VOD, "shows/show-1", "android").blockingFirst();
        DownloadsResponse link = new Gson().fromJson("{\"download_link\": \"" + backend.baseUrl() + "media/hls/show-1/master.m3u8\"}", DownloadsResponse.class);
        graph.downloadRepository().getDownloadManager().addDownload(new DownloadRequest.Builder("show-1", Uri.parse(link.getDownloadLink()))
                .setData(new Gson().toJson(new DownloadMetadata(show, link)).getBytes()).build());
        View videos = openMyList(home).getView();
        until(() -> texts(videos).contains("The Lighthouse Keeper\nWaiting for a network connection"));
        assertEquals(View.GONE, videos.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(1, ((ViewPager2) videos.findViewById(R.id.view_pager)).getAdapter().getItemCount());
    }
}
