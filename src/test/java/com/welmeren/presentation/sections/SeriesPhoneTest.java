/*
 * Walks the phone series screen from the home screen's tiles against a per-test backend: season
 * picking, episode play, trailer, donate and buy buttons, the unknown-series error, guest sign-up
 * prompts and downloads. Most tests launch home, click a series tile and follow the started
 * activity, then wait with until() for backend data before acting. Episode rows are reached by
 * index, with a row's first child as play and its third as download, so these tests depend on the
 * episode order and row layout that the backend and adapter give. Started activities and services
 * are read back from Robolectric shadows.
 */
package com.welmeren.presentation.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.click;
import static testing.AppTestSupport.texts;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.bfbs.player.R;
import com.welmeren.common.presentation.newexoplayer.downloads.NewDownloadService;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestSupport;

/**
 * The phone series screen as a user reaches it: home, then the series' tile.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesPhoneTest {

    /**
     * Replaced in each setUp and stopped in tearDown, so each test starts from the backend's seed
     * data.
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

    @Test
    public void seasonPickerChangesTheEpisodesAndAnEpisodePlays() throws Exception {
        Activity home = AppTestSupport.launch();
        until(() -> texts(home).contains("Harbour Town"));
        click(home, "Harbour Town");
        // follow() turns the activity the click started into a live one, which must be the series
        // screen.
        Activity series = AppTestSupport.follow(home);
        assertTrue(series instanceof NewSeriesActivity);
        until(() -> texts(series).contains("Arrivals"));
        RecyclerView episodes = series.findViewById(R.id.episodes_list);
        // Both the series title and an episode of the first season are on screen.
        assertTrue(texts(series).contains("Harbour Town") && texts(episodes).contains("Storm Warning"));

        // the picker lists the seasons; choosing the second shows its episodes
        series.findViewById(R.id.season_selector).performClick();
        // The season selector opens a dialog, and the first child of its content view is the list
        // of seasons.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView seasons = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // This series has two seasons in the backend's data.
        assertEquals(2, seasons.getCount());
        // Position 1 is the second season; no row view is passed.
        seasons.performItemClick(null, 1, 1);
        until(() -> texts(episodes).contains("New Tides"));
        // Choosing a season replaces the first season's episodes and closes the picker.
        assertTrue(!texts(episodes).contains("Arrivals") && !picker.isShowing());

        // an episode's play button starts the player
        ((ViewGroup) episodes.getChildAt(0)).getChildAt(0).performClick();
        // A one-element array lets the lambda below keep what it pulls. Each
        // getNextStartedActivityForResult call removes an entry, so the loop skips any other
        // started activity until it reaches the player's.
        ShadowActivity.IntentForResult[] started = {null};
        until(() -> (started[0] = shadowOf(series).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(ExoPlayerActivity.class.getName()));
        // Episode play uses request code 2030, and the trailer below is expected to use the same
        // one.
        assertEquals(2030, started[0].requestCode);

        // the trailer plays the series' featured video
        click(series, "Trailer");
        ShadowActivity.IntentForResult trailer = shadowOf(series).getNextStartedActivityForResult();
        assertEquals(2030, trailer.requestCode);
        // The playback item travels as a parcelable extra under "EXTRA_PLAYBACK_ITEM"; its uvid is
        // the series' featured video, not an episode's.
        PlaybackItem video = trailer.intent.getParcelableExtra("EXTRA_PLAYBACK_ITEM");
        assertEquals("show-4", video.getPlaybackUvid());

        // donate opens the donation page in the app's web view
        click(series, "Donate");
        // Donate uses a plain start rather than a start for a result.
        assertEquals(WebViewActivity.class.getName(), shadowOf(series).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSeriesWithAProductOffersItsBuyButton() throws Exception {
        Activity home = AppTestSupport.launch();
        until(() -> texts(home).contains("Harbour Town"));
        click(home, "Harbour Town");
        Activity series = AppTestSupport.follow(home);
        // The label carries the product's price, and the trailing newline requires the label to
        // end right after it.
        until(() -> texts(series).contains("Buy the product for 24.99\n"));
        click(series, "Buy the product for 24.99");
        // The buy button opens a link built from the backend base URL, a shop path and the series
        // id.
        assertEquals(backend.baseUrl() + "optional/shop/series-1", shadowOf(series).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSeriesTheBackendDoesNotKnowShowsNotAvailableAndLeavesTheScreenTouchable() throws Exception {
        // Builds the series screen straight from its intent, with an id the backend has no entry
        // for and empty or null values for the other arguments.
        AppTestSupport.startUp();
        NewSeriesActivity series = Robolectric.buildActivity(NewSeriesActivity.class, NewSeriesActivity.createIntent(
                AppTestSupport.app(), "series-9", "", null, null, "", "", "")).setup().get();
        TextView message = series.findViewById(R.id.error_message);
        until(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("This content is not available", message.getText().toString());
        // Masking the window flags with FLAG_NOT_TOUCHABLE gives 0 only when that flag is clear,
        // so the error screen still takes touches.
        assertEquals(0, series.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void aGuestOnAPaidSeriesIsOfferedTheSubscriptionAndItsEpisodeDownloadAsksForAPlan() throws Exception {
        Activity home = AppTestSupport.launch();
        // This series is on the Kids tab, not the default one.
        click(home, "Kids");
        until(() -> texts(home).contains("Little Explorers"));
        click(home, "Little Explorers");
        Activity series = AppTestSupport.follow(home);
        until(() -> texts(series).contains("The Big Forest"));
        // it sells no product: no buy button
        until(() -> series.findViewById(R.id.buy_product_button).getVisibility() == View.GONE);
        FragmentManager manager = ((FragmentActivity) series).getSupportFragmentManager();

        // the series asks for premium: a guest sees Subscribe, which opens the sign-up dialog
        assertEquals(View.GONE, series.findViewById(R.id.trailer_button).getVisibility());
        click(series, "Subscribe");
        // The sign-up dialog is a DialogFragment under the tag "auth".
        until(() -> manager.findFragmentByTag("auth") != null);
        ((DialogFragment) manager.findFragmentByTag("auth")).dismiss();
        // Waiting for it to leave the manager keeps the later lookup by the same tag from finding
        // this dismissed dialog.
        until(() -> manager.findFragmentByTag("auth") == null);

        // an episode's download asks the guest to register, then to choose a plan; nothing downloads yet
        RecyclerView episodes = series.findViewById(R.id.episodes_list);
        ((ViewGroup) episodes.getChildAt(0)).getChildAt(2).performClick();
        // phoneAuthStep returns the dialog step to fill in, and register signs a new account up
        // through it.
        View register = AppTestSupport.phoneAuthStep(manager);
        AppTestSupport.register(register, "explorer@example.com");
        View dialog = manager.findFragmentByTag("auth").requireView();
        // After registering, the same auth dialog moves on to the plan choice, listing Month and
        // then Year.
        until(() -> texts(dialog).contains("Choose your plan") && texts(dialog).contains("Month\nYear"));
        // No service was started, so no download began.
        assertEquals(null, shadowOf(AppTestSupport.app()).getNextStartedService());
    }

    @Test
    public void aFreeSeriesDownloadableEpisodeGoesToTheDownloadServiceAndAnotherIsRefused() throws Exception {
        // Clears any download state left by other tests before a download is requested.
        AppTestSupport.resetDownloads();
        Activity home = AppTestSupport.launch();
        until(() -> texts(home).contains("Harbour Town"));
        click(home, "Harbour Town");
        Activity series = AppTestSupport.follow(home);
        until(() -> texts(series).contains("Arrivals"));
        RecyclerView episodes = series.findViewById(R.id.episodes_list);

        // "Storm Warning" is not downloadable and a guest holds nothing to unlock it
        ((ViewGroup) episodes.getChildAt(1)).getChildAt(2).performClick();
        // The refused download only raises a toast.
        assertEquals("You are not allowed to watch this", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) episodes.getChildAt(0)).getChildAt(2).performClick();
        // The download request reaches the service as a parcelable extra under "download_request".
        DownloadRequest request = AppTestSupport.startedService(NewDownloadService.class).getParcelableExtra("download_request");
        // The request's uri is the episode's HLS master playlist on the backend, and its id is the
        // episode id.
        assertEquals(backend.baseUrl() + "media/hls/series-1-s1e1/master.m3u8", request.uri.toString());
        assertEquals("series-1-s1e1", request.id);
    }
}
