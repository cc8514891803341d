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

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.bfbs.player.R;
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

import testing.AppTestSupport;

/**
 * The phone series screen as a user reaches it: home, then the series' tile.
 */
@RunWith(RobolectricTestRunner.class)
public class SeriesPhoneTest {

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
        Activity series = AppTestSupport.follow(home);
        assertTrue(series instanceof NewSeriesActivity);
        until(() -> texts(series).contains("Arrivals"));
        RecyclerView episodes = series.findViewById(R.id.episodes_list);
        assertTrue(texts(series).contains("Harbour Town") && texts(episodes).contains("Storm Warning"));

        // the picker lists the seasons; choosing the second shows its episodes
        series.findViewById(R.id.season_selector).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView seasons = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, seasons.getCount());
        seasons.performItemClick(null, 1, 1);
        until(() -> texts(episodes).contains("New Tides"));
        assertTrue(!texts(episodes).contains("Arrivals") && !picker.isShowing());

        // an episode's play button starts the player
        ((ViewGroup) episodes.getChildAt(0)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult[] started = {null};
        until(() -> (started[0] = shadowOf(series).getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent().getClassName().equals(ExoPlayerActivity.class.getName()));
        assertEquals(2030, started[0].requestCode);

        // donate opens the donation page in the app's web view
        click(series, "Donate");
        assertEquals(WebViewActivity.class.getName(), shadowOf(series).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSeriesTheBackendDoesNotKnowShowsNotAvailableAndLeavesTheScreenTouchable() throws Exception {
        AppTestSupport.startUp();
        NewSeriesActivity series = Robolectric.buildActivity(NewSeriesActivity.class, NewSeriesActivity.createIntent(
                AppTestSupport.app(), "series-9", "", null, null, "", "", "")).setup().get();
        TextView message = series.findViewById(R.id.error_message);
        until(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("This content is not available", message.getText().toString());
        assertEquals(0, series.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }
}
