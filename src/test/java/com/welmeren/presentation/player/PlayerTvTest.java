/*
 * Exercises the TV and phone players and the download pipeline against a local BackendServer, with
 * the app's start-up marked ready before each test so the dependency graph can be read. Content is
 * reached as screens reach it: tiles come from the home repository's sections, players start
 * through the activities' static starters, and the intent those record is built into the player
 * activity. Playback is observed through the shared playback controller's current ExoPlayer, whose
 * media item tag carries the resolved PlayerStream. The start-up URL property is cleared after
 * each test so it does not carry into the next.
 */
package com.welmeren.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.app;
import static testing.AppTestSupport.until;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadRequest;

import app.di2.AppComponent;
import app.download.DownloadMetadata;
import app.download.DownloadRepository;
import app.mapper.ShowMapper;

import backend.BackendServer;
import backend.State;

import com.google.gson.Gson;
import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.DownloadsResponse;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.ShowResponse;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.newexoplayer.downloads.NewDownloadService;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.startup.StartUpFragment;

import content.ContentType;

import downloads.DownloadItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppTestSupport;

/**
 * The TV player and downloads against the backend stand-in, after the app's start-up has run.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTvTest {

    private BackendServer backend;
    private AppComponent graph;

    @Before
    public void startUp() throws Exception {
        backend = AppTestSupport.startBackend();
        // The start-up object's ready subject is pushed true and the test waits on its visibility
        // flag, so start-up has finished before the graph is taken from the application.
        StartUpFragment startUp = AppTestSupport.startUpViewModel();
        startUp.getReadySubject().onNext(true);
        AppTestSupport.await(startUp.getVisibilityFlag());
        graph = SSApplication.getAppComponent(app());
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("welmeren.startup.url");
    }

    /** The home row's tile for the channel, opened as the rows screen opens it. */
    private ActivityController<ExoPlayerActivityTV> openChannel(String id) {
        TileItemUiModel tile = tile(id);
        // A bare FragmentActivity acts as the caller; only its fragment manager and its record of
        // started activities are used.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExoPlayerActivityTV.startPlayer(home, home.getSupportFragmentManager(), null, ShowMapper.mapTile(tile), "Channels", false);
        // startPlayer only records an intent on the caller's shadow; building it with setup()
        // takes the player screen through create, start and resume.
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ExoPlayerActivityTV.class, intent).setup();
    }

    /**
     * Walks every sort option of every home section and keeps the last tile whose URL equals the
     * id, so with no match it returns null.
     */
    private TileItemUiModel tile(String id) {
        TileItemUiModel tile = null;
        for (Object section : graph.homeRepository().getSections("sections/home").blockingFirst().sections()) {
            for (Object option : ((SectionUiModel) section).sortOptions()) {
                if (id.equals(((TileItemUiModel) option).getUrl())) tile = (TileItemUiModel) option;
            }
        }
        return tile;
    }

    /** The phone player plays the PlaybackItem its caller built, through the same fragment. */
    @Test
    public void thePhonePlayerPlaysTheItemItIsHanded() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The phone player is handed a PlaybackItem built from the same channel tile the TV tests
        // use, so the stream URL can be checked the same way.
        ExoPlayerActivity.startVod(home, PlaybackItem.fromShowUiModel(ShowMapper.mapTile(tile("ch-two")), 0L, ""), "Live TV");
        Robolectric.buildActivity(ExoPlayerActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Both parts are needed: the controller has no player until the screen creates one, and
        // only READY shows the stream was loaded.
        until(() -> graph.playbackController().currentPlayer() != null
                && graph.playbackController().currentPlayer().getPlaybackState() == Player.STATE_READY);
        // The resolved stream travels as the media item's tag, which is how the URL the player was
        // given is read back.
        PlayerStream stream = (PlayerStream) graph.playbackController().currentPlayer().getCurrentMediaItem().localConfiguration.tag;
        assertEquals(backend.baseUrl() + "media/hls/ch-two/master.m3u8", stream.getStreamUrl());
    }

    @Test
    public void aChannelResolvesItsStreamAndPlaysIt() throws Exception {
        ActivityController<ExoPlayerActivityTV> screen = openChannel("ch-two");
        PlayerTvFragment fragment = (PlayerTvFragment) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        until(() -> graph.playbackController().currentPlayer() != null
                && graph.playbackController().currentPlayer().getPlaybackState() == Player.STATE_READY);
        ExoPlayer player = graph.playbackController().currentPlayer();
        PlayerStream stream = (PlayerStream) player.getCurrentMediaItem().localConfiguration.tag;
        assertEquals(backend.baseUrl() + "media/hls/ch-two/master.m3u8", stream.getStreamUrl());
        assertEquals("ch-two", stream.getPlaybackItem().getName());
        assertTrue(player.getPlayWhenReady());
        assertEquals(5991, player.getDuration());
        // the channel's product overlay, shown once the player is ready
        TextView instantBuy = fragment.getView().findViewById(R.id.instant_buy);
        assertEquals("Order today", instantBuy.getText().toString());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.external_overlay).getVisibility());
        // the heartbeat session opened for the live stream ends when the screen closes
        State.Heartbeat heartbeat = backend.heartbeats().get(0);
        assertEquals("ch-two", heartbeat.contentId);
        assertEquals("live", heartbeat.contentType);
        // Pausing and stopping the screen is enough to end the session; the wait polls the stopped
        // flag on the backend's record.
        screen.pause().stop();
        until(() -> heartbeat.stopped);
    }

    @Test
    public void aDownloadIsQueuedAndReported() throws Exception {
        ShowResponse show = graph.showRepository().getShow(ContentType.VOD, "shows/show-1", "androidtv").blockingFirst();
        // The download link reply is parsed from the same JSON shape the API sends, pointing at
        // the show's HLS master playlist on the test backend.
        DownloadsResponse link = new Gson().fromJson("{\"download_link\": \"" + backend.baseUrl()
                + "media/hls/show-1/master.m3u8\"}", DownloadsResponse.class);
        DownloadRequest request = new DownloadRequest.Builder("show-1", Uri.parse(link.getDownloadLink()))
                .setMimeType(MimeTypes.APPLICATION_M3U8)
                .setData(new Gson().toJson(new DownloadMetadata(show, link)).getBytes())
                .build();

        // startDownload only asks for the service to start; the service is then built from that
        // start intent and given a start command by hand, since Robolectric does not run started
        // services by itself.
        DownloadRepository.startDownload(app(), request);
        Robolectric.buildService(NewDownloadService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);

        DownloadRepository downloads = graph.downloadRepository();
        // The download list fills asynchronously, so the test waits for its first entry before
        // reading it.
        until(() -> !downloads.getDownloads().blockingFirst().isEmpty());
        // queued: the device under test reports no validated network, so it waits for one
        DownloadItem item = downloads.getDownloads().blockingFirst().get(0);
        assertEquals(Download.STATE_QUEUED, item.getState());
        assertEquals("Waiting for a network connection", item.getStatus());
        assertEquals("show-1", item.getMetadata().getId());
        assertEquals("The Lighthouse Keeper", item.getMetadata().getTitle());
        // Comparing URIs with the download manager's current download shows the request reached it
        // unchanged.
        assertEquals(request.uri, downloads.getDownloadManager().getCurrentDownloads().get(0).request.uri);
    }

    @Test
    public void thePlayNextTimeCodeIsTheStartOffset() {
        // Asks the player stream loader for the item after episode 2001 of a show and maps the
        // reply; the checks show its time code becomes the start offset while the end offset stays
        // null.
        PlaybackItem next = PlaybackItem.fromPlayNextResponse(graph.playerStreamLoader()
                .fetchPlayNextItems("", "2001", "2001", "show").blockingFirst());
        assertEquals("2002", next.getUvid());
        assertEquals(Integer.valueOf(30), next.getStartOffset());
        assertEquals(null, next.getEndOffset());
    }
}
