package com.welmeren.common.presentation.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that moves to a new value over a set duration.
 */
public class AnimateHorizontalProgressBar extends ProgressBar {

    private ValueAnimator animator;
    private long animDuration = 300;
    private Interpolator animInterpolator;

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setAnimDuration(int duration) {
        animDuration = duration;
    }

    public void setAnimInterpolator(Interpolator interpolator) {
        animInterpolator = interpolator;
    }

    /**
     * Animates from the current progress to the given one; a running animation is cancelled first.
     */
    public void setProgressWithAnim(int progress) {
        cancelAnimation();
        animator = ValueAnimator.ofInt(getProgress(), progress).setDuration(animDuration);
        if (animInterpolator != null) {
            animator.setInterpolator(animInterpolator);
        }
        animator.addUpdateListener(a -> setProgress((Integer) a.getAnimatedValue()));
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Back to 0 at once.
     */
    public void reset() {
        cancelAnimation();
        setProgress(0);
    }
}
