/*
 * Drives the phone download flow end to end against a local backend. setUp resets downloads,
 * starts the backend, launches up to the home screen and reports a validated network. Each test
 * then gets a download queued, runs NewDownloadService by hand from the intent the app started,
 * and waits on DownloadRepository until the download completes before checking its status text.
 * The first test queues directly and also checks the notifications and that playback reads from
 * the cache. The second goes through the details page and sign-up.
 */
package com.welmeren.common.presentation.newexoplayer.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.app;
import static testing.AppTestSupport.until;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;

import app.di2.AppComponent;
import app.download.DownloadMetadata;
import app.download.DownloadRepository;

import backend.BackendServer;

import com.google.gson.Gson;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.DownloadsResponse;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import content.ContentType;

import java.util.List;

import org.joda.time.DateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import testing.AppTestSupport;

/**
 * Downloads for offline viewing on the phone: queued, downloaded, notified, listed and played
 * from the local cache.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    private BackendServer backend;
    private AppComponent graph;
    private FragmentActivity home;

    @Before
    public void startUp() throws Exception {
        // Downloads are reset before the backend starts, so no download from an earlier test is
        // listed.
        AppTestSupport.resetDownloads();
        backend = AppTestSupport.startBackend();
        // the launcher's start, up to the home screen
        home = (FragmentActivity) AppTestSupport.launch();
        graph = SSApplication.getAppComponent(app());
        // a validated network, which downloads wait for
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void stop() {
        backend.stop();
        // The start-up URL property is cleared so its value does not reach later tests in the same
        // JVM.
        System.clearProperty("welmeren.startup.url");
    }

    @Test
    public void aShowIsDownloadedNotifiedListedAndPlayedFromTheCache() throws Exception {
        // the show's stream is queued with its metadata, as the details page's download button
        // queues it
        ShowResponse show = graph.showRepository().getShow(ContentType.VOD, "shows/show-1", "android").blockingFirst();
        // The link response is built from JSON with an expiry thirty days from now, and the status
        // checked later starts with 30 days left.
        DownloadsResponse link = new Gson().fromJson("{\"download_link\": \"" + backend.baseUrl()
                + "media/hls/show-1/master.m3u8\", \"expiry_date\": \"" + DateTime.now().plusDays(30) + "\"}", DownloadsResponse.class);
        // The request id, show-1, is the same id later passed to the player. Its data carries the
        // show and the link as metadata JSON.
        DownloadRepository.startDownload(app(), new DownloadRequest.Builder("show-1", Uri.parse(link.getDownloadLink()))
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .setData(new Gson().toJson(new DownloadMetadata(show, link)).getBytes())
                .build());
        // Starting the download only records a service start under Robolectric. The service is
        // therefore built from that recorded intent and given a start command with flags 0 and
        // start id 1.
        Robolectric.buildService(NewDownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);

        DownloadRepository downloads = graph.downloadRepository();
        // Each blockingFirst call takes the current list. The state check is evaluated only once
        // the list is non-empty, so get(0) cannot run on an empty list.
        until(() -> !downloads.getDownloads().blockingFirst().isEmpty()
                && downloads.getDownloads().blockingFirst().get(0).getState() == Download.STATE_COMPLETED);
        assertTrue(downloads.getDownloads().blockingFirst().get(0).getStatus().startsWith("30 days left"));
        // the progress notification while downloading, then the one that says it is done
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Exactly two are expected in posting order, so any further notification would fail this.
        assertEquals(2, posted.size());
        assertTrue(posted.get(0).extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
        assertEquals("Download completed", posted.get(1).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The Lighthouse Keeper", posted.get(1).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        // played from the cache: no stream is fetched from the server
        backend.clearRequests();
        ExoPlayerActivityTV.startDownload(home, "show-1", "downloads");
        AppTestSupport.next(ExoPlayerActivityTV.class);
        // The player may not exist yet, so null is checked before its state. Once it reaches
        // READY, an empty list of HLS requests shows the media came from the local download.
        until(() -> graph.playbackController().currentPlayer() != null
                && graph.playbackController().currentPlayer().getPlaybackState() == Player.STATE_READY);
        assertTrue(backend.requests("media/hls/").isEmpty());
    }

    @Test
    public void aShowDownloadedFromItsPageCountsTheDaysLeft() throws Exception {
        // The test waits until the home screen shows the title before clicking it, then follows
        // the details activity the click starts.
        until(() -> AppTestSupport.texts(home).contains("The Lighthouse Keeper"));
        AppTestSupport.click(home, "The Lighthouse Keeper");
        Activity details = AppTestSupport.follow(home);
        until(() -> AppTestSupport.withText(details, "Download") != null);
        AppTestSupport.click(details, "Download");
        // A new account is registered through the phone sign-in step on the details screen before
        // the download service is run.
        AppTestSupport.register(AppTestSupport.phoneAuthStep(((FragmentActivity) details).getSupportFragmentManager()), "new@example.com");
        // The service is built from the start intent the helper finds for NewDownloadService.
        Robolectric.buildService(NewDownloadService.class, AppTestSupport.startedService(NewDownloadService.class)).create().startCommand(0, 1);

        DownloadRepository downloads = graph.downloadRepository();
        until(() -> !downloads.getDownloads().blockingFirst().isEmpty()
                && downloads.getDownloads().blockingFirst().get(0).getState() == Download.STATE_COMPLETED);
        String status = downloads.getDownloads().blockingFirst().get(0).getStatus();
        // The status doubles as the assertion message, so a failure prints the actual text.
        assertTrue(status, status.startsWith("30 days left"));
    }
}
