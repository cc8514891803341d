package com.welmeren.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.mapper.ShowMapper;

import backend.BackendServer;

import com.welmeren.common.SSApplication;
import com.welmeren.common.presentation.models.ShowUiModel;

import content.ContentType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testing.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class PlayerTvTest {

    private BackendServer backend;

    @Before
    public void start() throws Exception {
        backend = AppTestSupport.startBackend();
        com.welmeren.presentation.startup.StartUpFragment startUp = AppTestSupport.startUpViewModel();
        startUp.getReadySubject().onNext(true);
        AppTestSupport.await(startUp.getVisibilityFlag());
    }

    @After
    public void stop() {
        backend.stop();
        System.clearProperty("welmeren.startup.url");
    }

    @Test
    public void playsTheItemsStream() throws Exception {
        SSApplication app = AppTestSupport.app();
        com.welmeren.common.presentation.models.HomeUiModel home0 = SSApplication.getAppComponent(app).homeRepository().getSections("sections/home").blockingFirst();
        com.welmeren.common.presentation.models.TileItemUiModel tile = null;
        for (Object sec : home0.sections()) for (Object t : ((com.welmeren.common.presentation.models.SectionUiModel) sec).sortOptions()) {
            com.welmeren.common.presentation.models.TileItemUiModel ti = (com.welmeren.common.presentation.models.TileItemUiModel) t;
            System.out.println("TILE url=" + ti.getUrl() + " badge=" + ti.getBadge() + " access=" + ti.getAccess() + " title=" + ti.getAgeRating());
            if (tile == null && ti.getAccess() == ContentType.LIVE) tile = ti;
        }
        ShowUiModel show = ShowMapper.mapTile(tile);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ExoPlayerActivityTV.startPlayer(home, home.getSupportFragmentManager(), null, show, "Films", false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<ExoPlayerActivityTV> controller = Robolectric.buildActivity(ExoPlayerActivityTV.class, intent).setup();
        ExoPlayerActivityTV activity = controller.get();
        PlayerTvFragment fragment = (PlayerTvFragment) activity.getSupportFragmentManager().findFragmentById(com.welmeren.R.id.frame_container);
        assertNotNull(fragment);
        com.welmeren.common.presentation.player.model.PlaybackItem it = fragment.getArguments().getParcelable("EXTRA_VOD");
        System.out.println("ITEM name=" + it.getName() + " ch=" + it.getChannelName() + " uvid=" + it.getUvid() + " type=" + it.getType());
        ExoPlayer player = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            player = SSApplication.getAppComponent(app).playbackController().currentPlayer();
            if (player != null && player.getPlaybackState() == Player.STATE_READY) break;
            Thread.sleep(20);
        }
        System.out.println("STATE " + player.getPlaybackState() + " pos " + player.getCurrentPosition() + " dur " + player.getDuration() + " playing " + player.isPlaying() + " tracks " + player.getCurrentTracks().getGroups().size() + " item " + player.getCurrentMediaItem() + " err " + player.getPlayerError());
        System.out.println("REQUESTS " + backend.requests());
    }
}
