/*
 * Checks two player widgets outside the player itself. A CountdownDialog is driven by an RxJava
 * TestScheduler put in place of the computation scheduler, so letting the time run out and
 * clicking its button each lead to exactly one listener call. A TrackSelectionView is given a
 * DefaultTrackSelector that has chosen among three text tracks, one of them with no language or
 * label. The test then checks which rows the view shows, which row is checked, and how a click
 * moves the check.
 */
package com.welmeren.common.presentation.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.RendererCapabilities;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.TrackSelectorResult;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.google.common.collect.ImmutableList;
import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppTestSupport;

/**
 * The player slips mended: the still-watching countdown and the track rows.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerSlipsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own set-up host activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @After
    public void resetSchedulers() {
        // Resetting the plugins after each test restores the real computation scheduler that the
        // countdown test replaces.
        RxJavaPlugins.reset();
    }

    @Test
    public void theCountdownRunningOutOnlyExits() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler request now returns the test clock, so the countdown moves
        // only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        List<String> calls = new ArrayList<>();
        CountdownDialog.CountdownListener listener = new CountdownDialog.CountdownListener() {
            @Override
            public void onDismissRequested() {
                calls.add("resume");
            }

            @Override
            public void onCountdownFinished() {
                calls.add("exit");
            }
        };
        CountdownDialog dialog = new CountdownDialog(activity, SSApplication.getAppComponent(AppTestSupport.app())
                .stringResources(), PlaybackItem.fromPlayNextResponse(null), listener);
        dialog.show();
        // The clock jumps 61 seconds in one step. Idling the main looper afterwards runs anything
        // that was posted to it.
        clock.advanceTimeBy(61, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the finish callback fires; running out does not also call the dismiss callback.
        assertEquals(List.of("exit"), calls);
        assertFalse(dialog.isShowing());

        // confirming instead keeps watching
        calls.clear();
        // A second dialog with the same listener is clicked before the clock moves.
        CountdownDialog confirmed = new CountdownDialog(activity, SSApplication.getAppComponent(AppTestSupport.app())
                .stringResources(), PlaybackItem.fromPlayNextResponse(null), listener);
        confirmed.show();
        confirmed.findViewById(R.id.countdownButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("resume"), calls);
    }

    @Test
    public void trackRowsFollowTheTrackIndexWhenUnnamedTextTracksAreSkipped() throws Exception {
        Format english = text("en", "English");
        Format unnamed = text(null, null);
        Format french = text("fr", "French");
        TrackGroup group = new TrackGroup(english, unnamed, french);
        DefaultTrackSelector selector = new DefaultTrackSelector(activity);
        // init must be called before selectTracks. It takes an invalidation listener, a no-op
        // here, and a bandwidth meter.
        selector.init(() -> { }, DefaultBandwidthMeter.getSingletonInstance(activity));
        // One text renderer that handles every format is offered the single group of three tracks,
        // with period id 0 and a null timeline.
        TrackSelectorResult result = selector.selectTracks(new RendererCapabilities[] {textRenderer()},
                new TrackGroupArray(group), new MediaSource.MediaPeriodId(0), null);
        selector.onSelectionActivated(result.info);
        // The current tracks mark all three formats as handled and only the third, French, as
        // selected.
        Tracks current = new Tracks(ImmutableList.of(new Tracks.Group(group, false,
                new int[] {C.FORMAT_HANDLED, C.FORMAT_HANDLED, C.FORMAT_HANDLED}, new boolean[] {false, false, true})));

        TrackSelectionView view = new TrackSelectionView(activity, null);
        // Renderer index 0 is the text renderer passed to the selector above.
        view.initialize(selector, 0, current);
        List<CheckedTextView> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            // Only CheckedTextView children tagged with a Pair count as track rows; other children
            // are left out.
            if (child instanceof CheckedTextView && child.getTag() instanceof android.util.Pair) rows.add((CheckedTextView) child);
        }
        // Three tracks give two rows because the unnamed track gets none, so track index 2 maps to
        // row 1.
        assertEquals(2, rows.size());
        // the selected track is the French one, the third track but the second row
        assertFalse(rows.get(0).isChecked());
        assertTrue(rows.get(1).isChecked());
        assertEquals("French", rows.get(1).getText().toString());

        // choosing English unchecks every other row
        rows.get(0).performClick();
        assertTrue(rows.get(0).isChecked());
        assertFalse(rows.get(1).isChecked());
    }

    private static Format text(String language, String label) {
        // A track with no language gets the id und, so every format still has an id.
        return new Format.Builder().setId(language == null ? "und" : language)
                .setSampleMimeType(MimeTypes.TEXT_VTT).setLanguage(language).setLabel(label).build();
    }

    private static RendererCapabilities textRenderer() {
        // Reports every format as handled and no adaptive switching, so the selector may pick any
        // of the three tracks.
        return new RendererCapabilities() {
            @Override
            public String getName() {
                return "text";
            }

            @Override
            public int getTrackType() {
                return C.TRACK_TYPE_TEXT;
            }

            @Override
            public int supportsFormat(Format format) {
                return RendererCapabilities.create(C.FORMAT_HANDLED);
            }

            @Override
            public int supportsMixedMimeTypeAdaptation() {
                return ADAPTIVE_NOT_SUPPORTED;
            }
        };
    }
}
