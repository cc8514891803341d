package com.welmeren.presentation.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.texts;
import static testing.AppTestSupport.until;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bfbs.player.R;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.player.ExoPlayerActivity;

import backend.BackendServer;
import content.ContentType;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppTestSupport;

/**
 * The phone live programme screen. Nothing in the app opens it, so it is hosted as a plain
 * fragment and handed a programme (id, channel, type) as its loadProgram caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveProgramDetailsTest {

    @Test
    public void programmeShowsItsDetailsAndPlaysInThePhonePlayer() throws Exception {
        BackendServer backend = AppTestSupport.startBackend();
        try {
            AppTestSupport.startUp();
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            LiveProgramDetailsFragment fragment = new LiveProgramDetailsFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // the first programme of today's guide for Welmeren One
            String id = "ch-one-" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "0000";
            fragment.loadProgram(id, "ch-one", ContentType.PROGRAMME);
            until(() -> texts(host).contains("Morning Live"));
            assertTrue(texts(host).contains("News, weather and chat to start the day."));
            assertTrue(backend.requests("api/programme/" + id).size() > 0);

            View play = host.findViewById(R.id.play_button);
            assertEquals(View.VISIBLE, play.getVisibility());
            play.performClick();
            Intent started = shadowOf(AppTestSupport.app()).getNextStartedActivity();
            assertEquals(ExoPlayerActivity.class.getName(), started.getComponent().getClassName());
            PlaybackItem item = started.getParcelableExtra("EXTRA_PLAYBACK_ITEM");
            assertEquals(id, item.getPlaybackUvid());
        } finally {
            backend.stop();
        }
    }
}
