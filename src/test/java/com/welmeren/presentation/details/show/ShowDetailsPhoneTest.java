/*
 * Robolectric tests for the phone show details screen, each with a fresh backend and downloads
 * reset first. openShow taps an optional tab, then a show's card on home, checks that the phone
 * details activity opened and waits for its title. The tests check playback and its request code,
 * the guest sign-up before a download and the download request handed to the download service,
 * watch list toggling, the buy button and how often the product is requested. Two tests build the
 * activity directly, once with an intent lacking its show and once with a show the backend does
 * not know, to cover the empty and unavailable states.
 */
package com.welmeren.presentation.details.show;

import static org.junit.Assert.assertEquals;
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
import androidx.media3.exoplayer.offline.DownloadRequest;

import com.bfbs.player.R;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.presentation.newexoplayer.downloads.NewDownloadService;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.player.ExoPlayerActivity;

import backend.BackendServer;

import content.ContentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.AppTestSupport;

/**
 * The phone show details screen as a user reaches it: home, then a show's card.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDetailsPhoneTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // Downloads from earlier tests are cleared so the download-service checks see only this
        // test's requests.
        AppTestSupport.resetDownloads();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Home, then the show's card: the phone details screen once it has loaded. */
    private Activity openShow(String title) throws Exception {
        // A null tab skips the tab click.
        return openShow(null, title);
    }

    /** Home, the tab (if any), then the show's card: the phone details screen once it has loaded. */
    private Activity openShow(String tab, String title) throws Exception {
        Activity home = AppTestSupport.launch();
        if (tab != null) {
            click(home, tab);
        }
        // Home rows load asynchronously, so the card's title must be on screen before it can be
        // clicked.
        until(() -> texts(home).contains(title));
        click(home, title);
        Activity details = AppTestSupport.follow(home);
        assertTrue(details instanceof NewShowActivity);
        // The title on the details screen marks it as loaded.
        until(() -> texts(details).contains(title));
        return details;
    }

    @Test
    public void showDetailsPlayAndWatchList() throws Exception {
        Activity details = openShow("The Lighthouse Keeper");
        assertTrue(texts(details).contains("A lighthouse keeper finds a message in a bottle"));
        // Opening the screen has requested the show from the backend at least once.
        assertTrue(!backend.requests("api/show").isEmpty());
        View play = details.findViewById(R.id.play_button);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // Play uses startActivityForResult; request code 2030 and the show-1 item are what the
        // player receives.
        ShadowActivity.IntentForResult started = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(ExoPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2030, started.requestCode);
        PlaybackItem item = started.intent.getParcelableExtra("EXTRA_PLAYBACK_ITEM");
        assertEquals("show-1", item.getPlaybackUvid());

        // a guest downloading a free show registers first; the show is then handed to the download service
        click(details, "Download");
        // phoneAuthStep returns the register view of the auth flow the Download press opened.
        View register = AppTestSupport.phoneAuthStep(((FragmentActivity) details).getSupportFragmentManager());
        AppTestSupport.register(register, "new@example.com");
        DownloadRequest request = AppTestSupport.startedService(NewDownloadService.class).getParcelableExtra("download_request");
        // The request must be for show-1 and point at this test's backend.
        assertTrue(request.uri.toString(), request.id.equals("show-1") && request.uri.toString().startsWith(backend.baseUrl()));

        // signed in now, the show goes on the watch list at once; a second press takes it out
        click(details, "My watchlist");
        // The account registered above is user-2 on this backend.
        until(() -> backend.watchList("user-2").contains("show-1"));
        // The icon showing marks the added state, so the next press removes the show.
        until(() -> details.findViewById(R.id.watchlist_icon).getVisibility() == View.VISIBLE);
        click(details, "My watchlist");
        until(() -> !backend.watchList("user-2").contains("show-1"));
    }

    @Test
    public void aShowWithAProductOffersItsBuyButton() throws Exception {
        Activity details = openShow("Films", "Ocean Deep");
        // texts puts a newline after each text, so the trailing \n rules out a longer label that
        // merely starts the same way.
        until(() -> texts(details).contains("Buy the product for 19.99\n"));
        click(details, "Buy the product for 19.99");
        Intent shop = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        // The shop link is the backend's base URL, optional/shop/, then the show id.
        assertEquals(backend.baseUrl() + "optional/shop/show-2", shop.getDataString());
    }

    /** A show that sells no product has no buy button; its product is asked for once, not again as the page reloads. */
    @Test
    public void aShowWithoutAProductHasNoBuyButtonAndAsksForItOnce() throws Exception {
        Activity details = openShow("The Lighthouse Keeper");
        // A show without a product ends with the buy button GONE.
        until(() -> details.findViewById(R.id.buy_product_button).getVisibility() == View.GONE);
        click(details, "Download");
        // Registering reloads the page, which would be a second chance to ask for the product.
        AppTestSupport.register(AppTestSupport.phoneAuthStep(((FragmentActivity) details).getSupportFragmentManager()), "new@example.com");
        AppTestSupport.startedService(NewDownloadService.class);
        // One optional/info request in total, despite the reload after sign-up.
        assertEquals(1, backend.requests("optional/info").size());
    }

    @Test
    public void aSignedInViewerDownloadsAFreeShowAtOnce() throws Exception {
        Activity details = openShow("The Lighthouse Keeper");
        click(details, "Download");
        AppTestSupport.register(AppTestSupport.phoneAuthStep(((FragmentActivity) details).getSupportFragmentManager()), "new@example.com");
        // This first download runs once registration completes.
        AppTestSupport.startedService(NewDownloadService.class);
        // signed in now, the next download is not asked to sign up again
        click(details, "Download");
        // The second press reaches the download service with no auth step in between.
        DownloadRequest request = AppTestSupport.startedService(NewDownloadService.class).getParcelableExtra("download_request");
        assertEquals("show-1", request.id);
    }

    @Test
    public void withoutItsShowExtraTheScreenLoadsNothingAndStaysEmpty() throws Exception {
        // Start-up runs without the home screen; the activity is then built from an intent with no
        // show extra.
        AppTestSupport.startUp();
        NewShowActivity details = Robolectric.buildActivity(NewShowActivity.class,
                new Intent(AppTestSupport.app(), NewShowActivity.class)).setup().get();
        // Twenty trivially true waits give any request the screen might start time to happen
        // before the check.
        for (int i = 0; i < 20; i++) until(() -> true);
        assertTrue(backend.requests("api/show").isEmpty());
        // The title stays the empty string, so nothing was bound.
        assertEquals("", ((TextView) details.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void aShowTheBackendDoesNotKnowSaysItIsNotAvailable() throws Exception {
        AppTestSupport.startUp();
        // show-9 is unknown to the backend; the payload is passed through createIntent as a real
        // caller would.
        ShowPayload unknown = ShowPayload.newBuilder().withShowId("show-9").withTitle("").withTileType(ContentType.VOD).build();
        NewShowActivity details = Robolectric.buildActivity(NewShowActivity.class,
                NewShowActivity.createIntent(AppTestSupport.app(), unknown, "")).setup().get();
        TextView message = details.findViewById(R.id.error_message);
        // isShown needs the view and all its ancestors visible.
        until(message::isShown);
        assertEquals("This content is not available", message.getText().toString());
    }
}
