/*
 * Hosts a horizontal drawer (the RecyclerView with id drawer_list) over the player, which a swipe
 * can pull in from the left or right edge as DrawerOpenMode allows. Touches pass from
 * onInterceptTouchEvent and onTouchEvent to a ViewDragHelper, whose DragCallback clamps the
 * drawer, records drawerOffset and openProgress, notifies the OpenListener and requests layout.
 * onLayout then places the drawer from drawerOffset and fades it by openProgress. The OpenListener
 * must be set before the drawer first moves, and each intercepted touch re-arms a five-second
 * auto-close.
 */
package com.welmeren.common.presentation.player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.PlayerView;

import res.R;

public class SsPlayerView extends PlayerView {
    /**
     * Names the swipe direction that opens the drawer: LTR opens on a rightward swipe and closes
     * on a leftward one, RTL is the mirror, BOTH allows either, and NONE keeps touches away from
     * the drag helper.
     */
    public enum DrawerOpenMode {
        LTR, RTL, BOTH, NONE
    }

    public interface OpenListener {
        void onSlide(float progress, boolean fromLeft);
    }

    /**
     * Horizontal position that onLayout turns back into the drawer's left edge; written when a
     * swipe starts and on every drag step.
     */
    private int drawerOffset;
    /**
     * Fraction of the drawer width on screen, from 0 to 1; used as the drawer's alpha and passed
     * to the listener.
     */
    private float openProgress;

    private boolean drawerFromLeft = true;
    private boolean opened = false;

    private float downX;
    private float downY;

    /**
     * Bound to the looper of the thread that builds the view; runs the auto-close.
     */
    private Handler handler = new Handler();

    /**
     * Private copy of the last ACTION_DOWN, kept so a tap can be replayed to PlayerView.
     */
    private MotionEvent downEvent;
    private OpenListener openListener;

    private Runnable autoCloseRunnable = new Runnable() {
        @Override
        public void run() {
            close();
        }
    };

    private RecyclerView drawerView;
    private int drawerWidth;

    private DrawerOpenMode drawerOpenMode = DrawerOpenMode.NONE;

    private final ViewDragHelper dragHelper;

    public SsPlayerView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SsPlayerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A sensitivity of 0.1 multiplies the system touch slop by 10, so a drag must travel
        // further before it counts.
        dragHelper = ViewDragHelper.create(this, 0.1f, new DragCallback());
        dragHelper.setMaxVelocity(3500);
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation that smoothSlideViewTo starts, one frame at a time.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * On the right side, offset 1 is the hidden end, so close and open swap targets; opened
     * changes at once, before the animation ends.
     */
    public void close() {
        slideTo(drawerFromLeft ? 0f : 1f);
        opened = false;
    }

    public void open() {
        slideTo(drawerFromLeft ? 1f : 0f);
        opened = true;
    }

    /**
     * Maps 0..1 to a target left edge: with a 300 px drawer on the left, 0.5 gives -300 + 150 =
     * -150; on the right in a 1000 px view, 1 gives 1000 (hidden) and 0 gives 700 (fully shown).
     */
    boolean slideTo(float slideOffset) {
        final int x;

        if (drawerFromLeft) {
            x = (int) (-drawerView.getWidth() + slideOffset * drawerWidth);
        } else {
            x = (int) (getWidth() - drawerView.getWidth() + slideOffset * drawerWidth);
        }

        // True when the drawer still has to move; the invalidate then drives computeScroll.
        if (dragHelper.smoothSlideViewTo(drawerView, x, drawerView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain drawer_list, since every later method uses drawerView.
        drawerView = findViewById(R.id.drawer_list);
        drawerView.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        final float x = ev.getX();
        final float y = ev.getY();

        // Every touch pushes the auto-close back, so the drawer closes five seconds after the last
        // touch, even if it is already closed.
        handler.removeCallbacks(autoCloseRunnable);
        handler.postDelayed(autoCloseRunnable, 5000);

        if (drawerOpenMode != DrawerOpenMode.NONE) {
            // The helper is fed every event here so it has the gesture start, but its intercept
            // verdict is unused; the switch below decides.
            dragHelper.processTouchEvent(ev);
            dragHelper.shouldInterceptTouchEvent(ev);
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float adx = Math.abs(x - downX);
                final float ady = Math.abs(y - downY);
                final int slop = dragHelper.getTouchSlop();

                final float dx = x - downX;
                // LTR accepts a rightward move while closed or a leftward one while open, RTL the
                // reverse.
                final boolean allowed = drawerOpenMode == DrawerOpenMode.BOTH
                        || (drawerOpenMode == DrawerOpenMode.LTR && (dx > 0) != opened)
                        || (drawerOpenMode == DrawerOpenMode.RTL && (dx < 0) != opened);

                // Only horizontal travel is tested against the slop; once past it the drawer is
                // captured and the gesture is taken from the children.
                if (allowed && adx > dragHelper.getTouchSlop()) {
                    dragHelper.captureChildView(drawerView, ev.getPointerId(0));
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Undoes the INVISIBLE set in onTouchEvent once the drawer has been placed.
        drawerView.setVisibility(VISIBLE);
        drawerWidth = drawerView.getWidth();

        final int startBound;
        final int endBound;

        // Since the callback stores left + width (left side) or left - view width (right side),
        // both branches rebuild the dragged left edge, e.g. left -100 with a 300 px drawer gives
        // offset 200 and bounds -100..200.
        if (drawerFromLeft) {
            startBound = drawerOffset - drawerView.getMeasuredWidth();
            endBound = startBound + drawerView.getMeasuredWidth();
            drawerView.setAlpha(openProgress);
        } else {
            startBound = drawerOffset + getMeasuredWidth();
            endBound = startBound + drawerView.getMeasuredWidth();
            drawerView.setAlpha(openProgress);
        }

        drawerView.layout(startBound, drawerView.getTop(), endBound, drawerView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is measured with the parent's specs and the view takes the spec sizes as its
        // own.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(resolveSizeAndState(widthSize, widthMeasureSpec, 0),
                resolveSizeAndState(heightSize, heightMeasureSpec, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (drawerOpenMode != DrawerOpenMode.NONE) {
            dragHelper.processTouchEvent(ev);
        }

        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        dragHelper.isViewUnder(drawerView, (int) x, (int) y);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                // Pooled events are recycled before a new copy replaces them.
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaX = x - downX;
                float ctouchSlop = dragHelper.getTouchSlop();
                boolean shouldOpenRtl = -deltaX > ctouchSlop && ((drawerOpenMode == DrawerOpenMode.BOTH) || (drawerOpenMode == DrawerOpenMode.RTL && !opened) ||
                        (drawerOpenMode == DrawerOpenMode.LTR && opened));
                // Both flags need travel past the slop in their direction and a mode that allows
                // it.
                boolean shouldOpenLtr = deltaX > ctouchSlop && ((drawerOpenMode == DrawerOpenMode.BOTH) || (drawerOpenMode == DrawerOpenMode.LTR && !opened) ||
                        (drawerOpenMode == DrawerOpenMode.RTL && opened));

                // Starts a capture only when onInterceptTouchEvent has not already made one.
                if (dragHelper.getCapturedView() == null && (shouldOpenRtl || shouldOpenLtr)) {
                    // A closed drawer is parked just outside the edge the swipe comes from and
                    // hidden until the next layout, which is how BOTH picks a side per gesture: in
                    // a 1000 px view with a 300 px drawer, a rightward swipe parks it at -300, a
                    // leftward one at 1000.
                    if (!opened) {
                        drawerView.setVisibility(View.INVISIBLE);

                        if (deltaX > 0) {
                            drawerOffset = -drawerView.getWidth();
                            drawerView.setLeft(drawerOffset);
                            drawerFromLeft = true;
                        } else if (deltaX < 0) {
                            drawerOffset = getWidth();
                            drawerView.setLeft(drawerOffset);
                            drawerFromLeft = false;
                        }
                    }
                    dragHelper.captureChildView(drawerView, ev.getPointerId(0));
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                final float x1 = ev.getX();
                final float dx = x1 - downX;
                final int slop = dragHelper.getTouchSlop();

                // A tap (no drag beyond the slop) is forwarded to the player while the drawer is closed
                if (Math.abs(dx) <= slop) {
                    if (!opened) {
                        dragHelper.cancel();
                        if (downEvent != null) {
                            // The saved down is sent before the up so PlayerView sees a whole
                            // press.
                            super.onTouchEvent(downEvent);
                            downEvent.recycle();
                            downEvent = null;
                        }
                        super.onTouchEvent(ev);
                        return true;
                    } else {
                        // A tap with the drawer open closes it instead of reaching the player.
                        close();
                    }
                }
                break;
            }
        }
        // Consuming every event keeps the later moves and the up coming to this view.
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return view == drawerView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {

            final int startBound;
            final int endBound;

            // Left-side drawer stays between fully hidden (-width) and flush with the left edge;
            // right-side one between flush with the right edge and just past it.
            if (drawerFromLeft) {
                startBound = -drawerView.getWidth();
                endBound = 0;
            } else {
                startBound = getWidth() - drawerView.getMeasuredWidth();
                endBound = getWidth();
            }

            return Math.min(Math.max(left, startBound), endBound);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (drawerFromLeft) {
                drawerOffset = left + drawerView.getMeasuredWidth();
                // With a 300 px drawer, left -300 gives 0 and left 0 gives 1; on the right in a
                // 1000 px view, left 1000 gives 0 and 700 gives 1.
                openProgress = (float) (left + drawerView.getWidth()) / drawerWidth;
            } else {
                drawerOffset = left - getWidth();
                openProgress = (float) (getWidth() - left) / drawerWidth;
            }

            openListener.onSlide(openProgress, drawerFromLeft);
            // Without the relayout, onLayout would not apply the new offset and alpha.
            requestLayout();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper count horizontal slop for the drawer and sizes its
            // settle time.
            return drawerWidth;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // On either side, offset below 0.5 means slideTo(1) is the nearer end; a rightward
            // fling above 25 px/s moves to 1, which opens a left drawer and closes a right one.
            final float offset = drawerFromLeft ? 1f - openProgress : openProgress;
            if (xvel > 25 || (xvel == 0 && offset < 0.5f)) {
                slideTo(1);
                opened = drawerFromLeft;
            } else if (xvel < -25 || (xvel == 0 && offset > 0.5f)) {
                slideTo(0);
                opened = !drawerFromLeft;
            }
        }
    }

    public void setDrawerOpenMode(DrawerOpenMode drawerOpenMode) {
        this.drawerOpenMode = drawerOpenMode;

        // Other modes keep the current side; under BOTH it is chosen per swipe in onTouchEvent.
        if (drawerOpenMode == DrawerOpenMode.RTL) {
            this.drawerFromLeft = false;
        }
    }

    public void setOpenListener(OpenListener openListener) {
        this.openListener = openListener;
    }
}
