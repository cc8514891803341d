/*
 * Checks player edge cases on a television configuration against a local backend. The cases are a
 * plain language code stored as the subtitle preference, a download id with nothing stored, and a
 * DRM download started without a licence URL. openShow maps a show from the repository, asks
 * ExoPlayerActivityTV to start from a throwaway host activity, and builds the player activity from
 * the intent started for result. The tests then read the player through the graph's playback
 * controller.
 */
package com.welmeren.common.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.app;
import static testing.AppTestSupport.until;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;

import app.di2.AppComponent;
import app.download.DownloadRepository;
import app.mapper.ShowMapper;

import backend.BackendServer;

import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.newexoplayer.downloads.DrmDownloadService;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import content.ContentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import testing.AppTestSupport;

/**
 * The rules and error paths the playback jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class PlaybackRulesTest {

    private BackendServer backend;
    private AppComponent graph;

    @Before
    public void startUp() throws Exception {
        AppTestSupport.resetDownloads();
        backend = AppTestSupport.startBackend();
        // The graph returned here is the one every player check reads through.
        graph = AppTestSupport.startUp();
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("welmeren.startup.url");
    }

    private ExoPlayer player() {
        return graph.playbackController().currentPlayer();
    }

    private ActivityController<ExoPlayerActivityTV> openShow(String id) {
        ShowUiModel show = ShowMapper.mapShow(graph.showRepository().getShow(ContentType.VOD, "shows/" + id, "androidtv")
                .blockingFirst(), "", false);
        FragmentActivity details = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExoPlayerActivityTV.startPlaybackWithParams(details, details.getSupportFragmentManager(), graph.stringResources(),
                "", "", show, 0, 1, false);
        // startPlaybackWithParams starts the player for a result, so the intent is taken from the
        // host's recorded for-result start, and the player activity is built and set up from it.
        return Robolectric.buildActivity(ExoPlayerActivityTV.class, shadowOf(details).getNextStartedActivityForResult().intent).setup();
    }

    @Test
    public void aSubtitleChoiceStoredAsAPlainCodeStillPicksThatLanguage() throws Exception {
        // older versions kept the language code itself rather than the JSON track format
        graph.appPreferences().setPreferredSubtitleTrackLanguage("fr");
        openShow("show-1");
        // The player is null until the activity creates it, so null is checked first. The wait
        // ends only once it is READY and a text track is selected.
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_READY && !selectedText().isEmpty());
        assertEquals("fr", selectedText());
    }

    /**
     * Returns the language of the first format in the first selected text group, or an empty
     * string when no text group is selected.
     */
    private String selectedText() {
        for (Tracks.Group group : player().getCurrentTracks().getGroups()) {
            if (group.getType() == C.TRACK_TYPE_TEXT && group.isSelected()) return group.getTrackFormat(0).language;
        }
        return "";
    }

    @Test
    public void aDownloadThatIsNotStoredPlaysNothing() throws Exception {
        FragmentActivity downloads = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Nothing is stored for show-9. This path uses a plain start rather than a for-result
        // start, so the intent comes from getNextStartedActivity.
        ExoPlayerActivityTV.startDownload(downloads, "show-9", "downloads");
        ActivityController<ExoPlayerActivityTV> screen = Robolectric.buildActivity(ExoPlayerActivityTV.class,
                shadowOf(downloads).getNextStartedActivity()).setup();
        // Playback ending with no media items, and the screen finishing, is how the missing
        // download shows here.
        until(() -> player() != null && player().getPlaybackState() == Player.STATE_ENDED);
        assertEquals(0, player().getMediaItemCount());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aDrmDownloadWithoutItsLicenceUrlStopsAndQueuesNothing() throws Exception {
        Intent intent = new Intent(app(), DrmDownloadService.class)
                .putExtra("download_link_key", backend.baseUrl() + "media/hls/show-1/master.m3u8")
                .putExtra("download_id_key", "show-1");
        ServiceController<DrmDownloadService> service = Robolectric.buildService(DrmDownloadService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 40; i++) until(() -> true);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // A null next started service means the DRM service started no other service.
        assertEquals(null, shadowOf(app()).getNextStartedService());
        assertTrue(backend.requests("media/").isEmpty());
    }
}
