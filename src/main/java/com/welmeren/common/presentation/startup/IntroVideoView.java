/*
 * Scales the video to fill the space it is given, cropping the overflow equally on both sides.
 * After VideoView measures an aspect-correct size, whichever side already matches the spec is left
 * alone and the other side grows to fill; layout then widens the bounds by the offsets so the
 * excess hangs evenly past each edge.
 */
package com.welmeren.common.presentation.startup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class IntroVideoView extends VideoView {
    private int offsetX;
    private int offsetY;


    public IntroVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int videoExpectedWidth = getMeasuredWidth();
        int videoExpectedHeight = getMeasuredHeight();

        int videoWidth = getDefaultSize(0, widthMeasureSpec);
        int videoHeight = getDefaultSize(0, heightMeasureSpec);

        offsetX = 0;
        offsetY = 0;

        // scaledHeight holds the new width: a 1080x608 video in a 1080x1920 spec gives
        // 1080/608*1920 = 3410 wide and offsetX -1165.
        if (videoExpectedWidth == videoWidth) {
            int scaledHeight = (int) (((float) videoExpectedWidth) / ((float) videoExpectedHeight) * videoHeight);
            setMeasuredDimension(scaledHeight, videoHeight);
            this.offsetX = -((scaledHeight - videoWidth) / 2);
        } else {
            int scaledWidth = (int) (((float) videoExpectedHeight) / ((float) videoExpectedWidth) * videoWidth);
            setMeasuredDimension(videoWidth, scaledWidth);
            this.offsetY = -((scaledWidth - videoHeight) / 2);
        }
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Negative offsets push left and top out and right and bottom in the other direction.
        super.layout(l + offsetX, t + offsetY, r - offsetX, b - offsetY);
    }
}
