/*
 * Extends media3's DefaultTimeBar with a flag that a listener, registered in the constructor, sets
 * when a scrub starts and clears when it stops, so isScrubbing() reports an ongoing drag.
 */
package com.welmeren.common.presentation.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.media3.ui.DefaultTimeBar;

/**
 * The bar inside {@link SsTimeBar}: media3's time bar that also says whether it is being scrubbed.
 */
public class SsDefaultTimeBar extends DefaultTimeBar {

    private boolean scrubbing;

    public SsDefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This listener only updates the flag and leaves scrubbing behaviour unchanged.
        addListener(new OnScrubListener() {
            @Override
            public void onScrubStart(androidx.media3.ui.TimeBar timeBar, long position) {
                scrubbing = true;
            }

            @Override
            public void onScrubMove(androidx.media3.ui.TimeBar timeBar, long position) {
            }

            @Override
            public void onScrubStop(androidx.media3.ui.TimeBar timeBar, long position, boolean canceled) {
                // Cleared whether the scrub finished or was canceled.
                scrubbing = false;
            }
        });
    }

    /**
     * False until the first scrub starts.
     */
    public boolean isScrubbing() {
        return scrubbing;
    }
}
