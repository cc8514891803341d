/*
 * Draws a scrollable TV programme guide straight onto the canvas: a time header, one row of
 * programme tiles per channel, a fixed column of channel logos, a line marking the current time,
 * and a button that returns to the current time. Horizontal position maps to time through
 * startMillis and millisPerPixel (xOfTime and positionToTime), and vertical position maps to
 * channel rows through channelY. A Scroller moves the view, and onDraw advances it on each frame.
 * Touch input goes through a GestureDetector, and D-pad keys move the focus between events and
 * channels using focusedEvent, focusedEventIndex, focusedChannelIndex and lastFocusedEvents. The
 * EpgClickListener is called directly during data, focus and key handling, so set it before
 * setEPGData, scrollToNow or any focus change; call onDataChanged after data arrives so the time
 * bounds and scroll limits are computed.
 */
package com.welmeren.presentation.tvguide.mobile.presentation;

import com.welmeren.R;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import app.epg.schedule.EpgEvent;

import app.epg.listener.EpgClickListener;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;

import app.epg.data.EpgData;
import app.helpers.RoundingThemes;
import app.resources.StyleableIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Has no child views; the constructor calls setWillNotDraw(false) so that onDraw runs for this
 * ViewGroup, and onDraw paints every part of the guide.
 */
public class EPGViewTv extends ViewGroup {
    /**
     * Shimmer gradient created in the constructor. Its local matrix is moved by loadingAnimator,
     * and it fills loading placeholder events and placeholder channel cells.
     */
    LinearGradient gradientShader;
    /**
     * Bounds of the reset button text, measured in drawResetButton just before getResetRect reads
     * them, so the measuring must come first.
     */
    private final Rect textBounds = new Rect();
    /**
     * Scratch path shared by every rounded shape. Each user resets it after drawing; without the
     * reset, shapes would pile up and be redrawn in later calls.
     */
    private final Path roundPath = new Path();
    /**
     * Downward-pointing triangle built once at the origin in the constructor. drawNowIndicator
     * shifts it to the now line and shifts it back afterwards.
     */
    private final Path arrowPath;
    /**
     * Reusable rectangles so drawing allocates no new Rects. labelBounds is shared by
     * getResetRect, drawChannelColumn and the title measuring in drawEvent, so each of them
     * overwrites it.
     */
    private final Rect drawnBounds;
    private final Rect clipBounds;
    private final Rect labelBounds;
    private final Paint paint;
    private final GestureDetector gestureDetector;
    /**
     * Loaded logo bitmaps keyed by image URL; a hit is drawn at once.
     */
    private final Map logoCache;
    /**
     * Glide targets keyed by image URL while a load is in flight. This keeps drawChannelLogo from
     * starting a second request for the same URL on the next frame.
     */
    private final Map loadingTargets;
    private final Scroller scroller;
    private final BitmapShader tileShader;
    private final int backgroundColor;
    /**
     * Gap placed between rows, above the first row and at the right end of each event tile.
     */
    private final int eventSpacing;
    private final int channelSpacing;
    private final int channelHeight;
    /**
     * Width of the logo column on the left, which stays fixed as the view scrolls horizontally.
     */
    private final int channelWidth;
    private final int eventColor;
    private final int liveEventColor;
    private final int headerTextColor;
    private final int channelTextColor;
    private final int channelAltColor;
    private final int dimmedColor;
    private final int dimmedTextColor;
    private final int timeLabelColor;
    private final int eventTextSize;
    private final int eventPadding;
    private final int headerHeight;
    private final int timeLabelSize;
    private final int nowLineWidth;
    private final int focusedColor;
    private final int focusedBorderColor;
    private final int resetButtonColor;
    private final int resetTextSize;
    private final int resetIconSize;
    private final int logoSize;
    private final int resetMargin;
    private final int resetPadding;
    private final int liveFocusedTextColor;
    private final int liveTextColor;
    private final int focusedTextColor;
    private final int textColor;
    /**
     * Eight values, an x and y radius pair for each corner in the order top-left, top-right,
     * bottom-right, bottom-left, as Path.addRoundRect expects.
     */
    private final float[] cornerRadii;
    private final float[] resetCornerRadii;
    private RectF resetRectF = new RectF();
    private EpgData epgData = null;
    private DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm");
    /**
     * Day the guide is anchored to. startMillis is ten minutes before the start of this day, and
     * header labels are formatted in its zone.
     */
    private DateTime currentTime = DateTime.now();
    private DateTimeZone timeZone = DateTimeZone.getDefault();
    /**
     * Current time used for the now line, isNowVisible and scrollToNow. It is refreshed only by
     * setDateTime and by nowTimer every 30 seconds.
     */
    private DateTime nowTime = DateTime.now().withZone(timeZone);
    /**
     * Focused event together with its index in the list of the focused channel. updateFocusedEvent
     * and onKeyDown keep both in step.
     */
    private EpgEvent focusedEvent;
    private int focusedEventIndex = 0;
    private int focusedChannelIndex = 0;
    private String resetButtonText;
    /**
     * Scroll limits used to clamp touch scrolling and flings. updateMaxScrollX and
     * updateMaxScrollY compute them once data is present.
     */
    private int maxScrollX;
    /**
     * Time at content x = 0; every time-to-pixel conversion is relative to it.
     */
    private long startMillis;
    private int maxScrollY;
    private Typeface typeface;
    boolean dateSet = false;
    final private BitmapTransformation resourceMetrics;
    /**
     * Time window covered by the visible width. onDraw recomputes it from the scroll position and
     * overlapsVisible tests against it.
     */
    private long visibleStartMillis;
    private long visibleEndMillis;
    /**
     * Time span shown across the display width, set to four hours in the constructor.
     */
    private int visibleRangeMillis;
    /**
     * Whole milliseconds per pixel. For example, four hours (14,400,000 ms) over a 1920 px display
     * gives 7500 ms per pixel.
     */
    private long millisPerPixel;
    Matrix gradientMatrix = new Matrix();
    /**
     * Runs from 0 to 2000 and is fed into gradientMatrix as an x offset. It moves only between
     * setIsLoading(true) and setIsLoading(false).
     */
    ValueAnimator loadingAnimator = ValueAnimator.ofFloat(0.0f, 2000.0f);

    // Time of the last key press; the guide returns to now after a while without one
    private long lastKeyTimeMillis = 0;

    // Last focused event index per channel, or noSelectionIndex
    private ArrayList lastFocusedEvents = new ArrayList();

    /**
     * Marker in lastFocusedEvents for a channel with no remembered event. onKeyDown treats any
     * value above it as a stored index.
     */
    private static int noSelectionIndex = -1;

    /**
     * Time without key presses after which nowTimer moves the guide back to the current time.
     */
    private static final long idleResetMillis = TimeUnit.MINUTES.toMillis(10);

    private CountDownTimer nowTimer;

    /**
     * Called directly by setEPGData, updateFocusedEvent, scrollToNow, onKeyDown and
     * onScrollChanged, so it must be set before any of these run.
     */
    private EpgClickListener clickListener;

    /**
     * Delegates to the three-argument constructor with no default style.
     */
    public EPGViewTv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Fills the header band at the top of the visible area and labels the half hours inside it.
     * The loop visits one rounded minute for each minute of the visible range, which is 240 steps
     * for four hours. Adding 30 seconds before the integer division rounds to the nearest minute;
     * for example, a visible start of 10:29:40 becomes 10:30:00 and gets a label. Only minutes
     * that are multiples of 30 pass both modulo checks. The test runs on epoch milliseconds, so
     * the labels align to half hours in UTC.
     */
    private void drawTimeHeader(Canvas canvas, Rect rect) {
        rect.left = getScrollX();
        rect.top = getScrollY();
        rect.right = rect.left + getWidth();
        rect.bottom = rect.top + headerHeight;

        clipBounds.left = getScrollX();
        clipBounds.top = getScrollY();
        clipBounds.right = getScrollX() + getWidth();
        clipBounds.bottom = clipBounds.top + headerHeight;

        // The clip keeps the labels, which are centred on their time, from spilling below the
        // header band.
        canvas.save();
        canvas.clipRect(clipBounds);

        paint.setColor(backgroundColor);
        canvas.drawRect(rect, paint);

        paint.setTextSize(timeLabelSize);
        paint.setStrokeWidth(3.0f);
        paint.setTextAlign(Paint.Align.CENTER);

        float height = rect.bottom - rect.top;
        // The baseline sits at the band centre plus half the text size, which centres the digits
        // vertically.
        float yOffset = (height / 2);
        for (int i = 0; i < visibleRangeMillis / (60 * 1000); i++) {
            long roundedTimeMilli = (((visibleStartMillis + (i * 60 * 1000) + (30 * 1000))) / (60 * 1000)) * 60 * 1000;
            int startPosition = xOfTime(roundedTimeMilli);

            if (roundedTimeMilli % (5 * 60 * 1000) == 0 && roundedTimeMilli % (1000 * 60 * 30) == 0) {
                paint.setColor(timeLabelColor);
                canvas.drawText(currentTime.withMillis(roundedTimeMilli).toString(timeFormatter),
                        startPosition, rect.top + yOffset + (timeLabelSize / 2.0f), paint);
            }
        }

        canvas.restore();
    }

    /**
     * Renders a drawable at its intrinsic size into an ARGB bitmap. Bitmap.createBitmap rejects
     * sizes that are not positive, so the drawable needs an intrinsic width and height.
     */
    private Bitmap drawableToBitmap(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private long eventDurationMillis(EpgEvent event) {
        return event.getEndTime().getMillis() - event.getStartTime().getMillis();
    }

    /**
     * Inverse of xOfTime, converting a content x to a time. For example, x = 960 at 7500 ms per
     * pixel is 7,200,000 ms, which is two hours after startMillis.
     */
    private long positionToTime(int x) {
        return (x * millisPerPixel) + startMillis;
    }

    /**
     * Top of a channel row in content coordinates, below the header and one spacing gap. With row
     * height 40, spacing 4 and header 30, row 0 starts at 34 and row 2 at 2*44+4+30 = 122.
     */
    private int channelY(int channelPosition) {
        return (channelPosition * (channelHeight + eventSpacing)) + eventSpacing + headerHeight;
    }

    /**
     * The integer division truncates toward zero, and times before startMillis give negative x.
     */
    private int xOfTime(long time) {
        return (int)((time - startMillis) / millisPerPixel);
    }

    /**
     * Given that a program spans (timeLeft, timeRight), whether it should be drawn on the screen
     */
    private boolean overlapsVisible(long timeLeft, long timeRight) {
        // An event is visible when it starts inside the window, ends inside it, or spans the whole
        // window; all bounds are inclusive.
        return (timeLeft >= visibleStartMillis && timeLeft <= visibleEndMillis)
                || (timeRight >= visibleStartMillis && timeRight <= visibleEndMillis)
                || (timeLeft <= visibleStartMillis && timeRight >= visibleEndMillis);
    }

    /**
     * With dx being half the width, the first test reduces to x <= scrollX + 2*dx. The current
     * time therefore counts as visible when its x lies between the left and right edges of the
     * view.
     */
    private boolean isNowVisible() {
        int dx = getWidth() / 2;
        int x = xOfTime(nowTime.getMillis());
        return ((getScrollX() + dx) >= x-dx) && (getScrollX() <= x);
    }

    /**
     * Shifts the shimmer horizontally by the animated value and redraws. drawLiveEvent applies the
     * matrix on the next frame.
     */
    private void onLoadingAnimate(ValueAnimator animation) {
        gradientMatrix.setTranslate((Float)animation.getAnimatedValue(), 0);
        invalidateView();
    }

    /**
     * First clamps the channel index to the last channel. It then finds the kept focusedEvent in
     * that channel's list with indexOf, which compares by equals. If the event is not found, it
     * takes the first event whose start and end, both inclusive, contain the target time: now when
     * preferNow is set, otherwise the time under the horizontal centre of the view. When nothing
     * matches, focusedEvent stays null and focusedEventIndex keeps its old value. The listener is
     * notified in every case, even when no data is set.
     */
    private void updateFocusedEvent(boolean preferNow) {
        if (epgData != null && epgData.getChannelCount() > 0) {
            if (focusedChannelIndex >= epgData.getChannelCount()) {
                focusedChannelIndex = epgData.getChannelCount() - 1;
            }
            if (focusedEvent != null) {
                //index of the event in the current channel
                focusedEventIndex = epgData.getEvents(focusedChannelIndex).indexOf(focusedEvent);
                if (focusedEventIndex < 0) {
                    focusedEvent = null;
                }
            }
            if (focusedEvent == null) {
                for (int i = 0; i < epgData.getEvents(focusedChannelIndex).size(); i++) {
                    EpgEvent event = epgData.getEvent(focusedChannelIndex, i);
                    long time = preferNow ? nowTime.getMillis() : positionToTime(getScrollX() + (getWidth() / 2));

                    if (event.getStartTime().getMillis() <= time && event.getEndTime().getMillis() >= time) {
                        focusedEvent = event;

                        focusedEventIndex = i;
                        break;
                    }
                }
            }
        }

        clickListener.onFocusedEventChanged(focusedEvent);
    }

    /**
     * Scrolls vertically so the given row sits near the middle of the area below the header,
     * clamped to [0, maxScrollY]. Example: row 10 with pitch 44 is at offset 440; with a measured
     * height of 1080, header 30 (h = 1050) and scrollY 0, dy = 440 - 525 + 20 = -65, which is
     * clamped to 0.
     */
    private void scrollToChannel(int channelPosition) {
        int h = (getMeasuredHeight() - headerHeight);
        int dy = (channelPosition * (channelHeight + eventSpacing)) - (getScrollY() + (h/2)) + (channelHeight/2);
        if (getScrollY() + dy < 0) {
            dy = -getScrollY();
        } else if (getScrollY() + dy > maxScrollY) {
            dy = maxScrollY - getScrollY();
        }
        // The Scroller only records the animation; the invalidate makes onDraw step it frame by
        // frame.
        scroller.startScroll(getScrollX(), getScrollY(), 0, dy, 300);
        invalidateView();
    }

    /**
     * Keeps at most one remembered event: the given channel gets the index and every other entry
     * is reset to noSelectionIndex. Only entries already in the list are touched, so a channel
     * outside the list clears them all.
     */
    private void updateLastFocused(int channel, int event){
        for(int i = 0; i < lastFocusedEvents.size(); i++){
            if(channel == i){
                lastFocusedEvents.set(i, event);
            }
            else{
                lastFocusedEvents.set(i, noSelectionIndex);
            }
        }
    }

    /**
     * Rows begin at headerHeight + eventSpacing, and the offset divided by the row pitch gives the
     * first row showing. Negative results near the top are clamped to 0.
     */
    private int getFirstVisibleChannelPosition() {
        int pos = (getScrollY() - eventSpacing - headerHeight) / (channelHeight + eventSpacing);
        return pos < 0 ? 0 : pos;
    }

    /**
     * Converts the bottom edge of the view to a row index, clamps it to the last channel, and then
     * adds one more row when the bottom edge lies past it, so a partly shown row is drawn too.
     * Example: scrollY 0, height 1080, header 30, spacing 4 and pitch 44 give (1080+30-4)/44 = 25;
     * since 1080 > 40*25, the result is 26 when there are at least 27 channels. With no channels
     * it returns -1, so the drawing loops do not run.
     */
    private int getLastVisibleChannelPosition() {
        int l = this.getScrollY();
        int numChan = epgData.getChannelCount();
        int b = l + this.getHeight();
        int chan = (b + headerHeight - eventSpacing) / (eventSpacing + channelHeight);
        if (chan > (numChan - 1)) {
            chan = numChan - 1;
        }
        l = chan;
        if(b > (channelHeight*l) && l < (numChan-1)){
            l++;
        }
        return l;
    }

    /**
     * Content x that places currentTime at the centre of a view spanning visibleRangeMillis.
     */
    private int getXPositionStart() {
        return xOfTime(currentTime.getMillis() - (visibleRangeMillis/2));
    }

    /**
     * The bottom of the last row sets the limit; content shorter than the view gets no vertical
     * scroll.
     */
    private void updateMaxScrollY() {
        int lastChannelY = channelY(epgData.getChannelCount() - 1) + channelHeight;
        maxScrollY = (lastChannelY < getHeight()) ? 0 : lastChannelY - getHeight();
    }

    private long computeMillisPerPixel() {
        // Uses the full display width rather than the view width, and int division truncates the
        // result.
        return visibleRangeMillis / getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Anchored to the bottom-right corner of the visible area and sized from textBounds, so the
     * reset text must be measured first. The width is the text width plus two paddings and three
     * margins; the height is the text height plus two paddings and two margins. drawResetButton
     * trims this afterwards.
     */
    private Rect getResetRect() {
        labelBounds.left = getScrollX() + getWidth() - (textBounds.width() + resetPadding * 2) - resetMargin*2 - resetMargin;
        labelBounds.right = getScrollX() + getWidth();
        labelBounds.bottom = getScrollY() + getHeight() - resetMargin;
        labelBounds.top = labelBounds.bottom - (textBounds.height() + resetPadding * 2) - resetMargin*2;
        return labelBounds;
    }

    /**
     * Origin ten minutes before midnight of currentTime's day in its own zone. At 7500 ms per
     * pixel, midnight therefore falls at x = 80.
     */
    private long computeStartMillis() {
        return currentTime.withTimeAtStartOfDay().minusMinutes(10).getMillis();
    }

    /**
     * Rasterises the drawable and scales it to a square without filtering. drawEvent and
     * drawResetButton call it for every icon they draw.
     */
    private Bitmap loadScaledBitmap(int resourceId, int size) {
        Bitmap originalBitmap = drawableToBitmap(getContext(), resourceId);

        return Bitmap.createScaledBitmap(originalBitmap, size, size, false);
    }

    private void drawBitmapInRect(Canvas canvas, Bitmap bitmap, Rect rect) {
        canvas.drawBitmap(bitmap, null, rect, null);
    }

    /**
     * The cell is pinned to scrollX, so logos stay in the left column while moving vertically with
     * their rows. A cached bitmap is drawn at once. Otherwise, if no load is pending for the URL,
     * a target is registered and a Glide request starts, sized to the smaller of row height and
     * column width and transformed by resourceMetrics. Nothing is drawn for the cell until the
     * bitmap is ready.
     */
    private void drawChannelLogo(Canvas canvas, final int channelPosition, Rect rect) {
        rect.left = getScrollX();
        rect.top = channelY(channelPosition);
        rect.right = rect.left + channelWidth;
        rect.bottom = rect.top + channelHeight;

        String source = epgData.getChannel(channelPosition).getImageURL();
        if (logoCache.containsKey(source)) {
            drawBitmapInRect(canvas, (Bitmap)logoCache.get(source), rect);
        }
        else if (!loadingTargets.containsKey(source)){
            final int size = Math.min(channelHeight, channelWidth);

            loadingTargets.put(source, new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    onBitmapLoaded((Bitmap) resource, transition);
                }

                // Caches the bitmap, redraws so it appears, and clears the pending mark. A load
                // that fails never reaches this, so its URL stays in loadingTargets and is not
                // requested again.
                public void onBitmapLoaded(Bitmap resource, Transition transition) {
                    logoCache.put(source, resource);
                    invalidateView();
                    loadingTargets.remove(source);
                }
            });

            // Reads back the target that was just stored, so Glide delivers into the same object
            // that the map tracks.
            SimpleTarget target = (SimpleTarget) loadingTargets.get(source);

            if(target != null){
                Glide.with(this.getContext())
                        .asBitmap()
                        .load(source)
                        .apply(((RequestOptions) new RequestOptions().override(size, size)).transform(resourceMetrics))
                        .into(target);
            }
        }
    }

    /**
     * Rebuilds the list with one entry per channel; only the focused channel keeps
     * focusedEventIndex. onKeyDown indexes this list by channel number, so it must match the
     * current channel count.
     */
    private void setLastFocusedEvents(int num_channels){
        lastFocusedEvents.clear();
        for(int i = 0; i < num_channels; i++){
            if(focusedChannelIndex == i){
                lastFocusedEvents.add(focusedEventIndex);
            }
            else{
                lastFocusedEvents.add(noSelectionIndex);
            }
        }
    }

    /**
     * Placeholder channels get a rounded cell filled with the shimmer shader, using whatever
     * matrix offset was last applied. The shader is cleared afterwards because later solid-colour
     * drawing shares the paint.
     */
    private void drawChannelBackground(Canvas canvas, int channelPosition, Rect rect) {
        rect.left = getScrollX();
        rect.top = channelY(channelPosition);
        rect.right = rect.left + channelWidth;
        rect.bottom = rect.top + channelHeight;

        paint.setShader(gradientShader);

        roundPath.addRoundRect(rect.left, rect.top, rect.right, rect.bottom, cornerRadii, Path.Direction.CW);
        canvas.drawPath(roundPath, paint);
        roundPath.reset();

        paint.setShader(null);
    }

    private void drawChannelColumn(Canvas canvas, Rect rect) {
        labelBounds.left = getScrollX();
        labelBounds.top = getScrollY();
        labelBounds.right = rect.left + channelWidth;
        labelBounds.bottom = labelBounds.top + getHeight();

        int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        int lastVisibleChannelPosition = getLastVisibleChannelPosition();

        // Clips to the logo strip from the header downward so rows scrolled up do not cover the
        // header. drawChannelColumn runs after drawEvents, so logos also paint over events sliding
        // beneath the column.
        canvas.save();
        rect.left = getScrollX();
        rect.right = rect.left + channelWidth + eventSpacing + channelSpacing;
        rect.top = getScrollY() + headerHeight;
        rect.bottom = getScrollY() + headerHeight + getHeight();
        canvas.clipRect(rect);
        for (int i = firstVisibleChannelPosition; i <= lastVisibleChannelPosition; i++) {
            if (epgData.getChannel(i).isPlaceholder()) {
                drawChannelBackground(canvas, i, rect);
            }
            else {
                drawChannelLogo(canvas, i, rect);
            }
        }

        canvas.restore();
    }

    /**
     * The tile spans the event's times with a spacing gap at its right end. Its left edge is
     * clamped to just right of the logo column, so an event that started off-screen keeps its
     * title in view. The fill goes by priority: focused colour, then live colour, then normal
     * colour. Focus requires a matching id and that the view itself has focus.
     */
    private void drawEvent(Canvas canvas, int channelPosition, EpgEvent event, Rect rect) {
        rect.left = xOfTime(event.getStartTime().getMillis());
        rect.top = channelY(channelPosition);
        rect.right = xOfTime(event.getEndTime().getMillis()) - eventSpacing;
        rect.bottom = rect.top + channelHeight;

        rect.left = Math.max(getScrollX() + channelWidth + channelSpacing + eventSpacing, rect.left);

        boolean past = isPast(event);
        boolean current = isCurrent(event);
        boolean blocked = event.isBlocked();
        boolean placeholder = event.isPlaceholder();
        boolean hasFocus = (focusedEvent != null && event.getId().equals(focusedEvent.getId()) && hasFocus());
        int liveIconSize = getContext().getResources().getDimensionPixelSize(R.dimen.epg_live_icon_size);

        // draw background
        paint.setColor(hasFocus ? focusedColor : (current ? liveEventColor : eventColor));
        roundPath.addRoundRect(rect.left, rect.top, rect.right, rect.bottom, cornerRadii, Path.Direction.CW);
        canvas.drawPath(roundPath, paint);

        // Blocked events get a translucent dark layer over the same path, so this must happen
        // before roundPath is reset.
        if(blocked) {
            paint.setColor(0x44000000);
            canvas.drawPath(roundPath, paint);
        }

        roundPath.reset();

        // draw text
        paint.reset();
        paint.setAntiAlias(true);
        rect.left += eventPadding * 2;

        paint.setTextSize(eventTextSize);

        String text = event.getTitle();
        // Cuts the title to the characters that fit, leaving room for the live icon and a padding
        // when the event is current. Example: a 300 px tile less 8 px left padding leaves 292 px,
        // and a current event with a 24 px icon leaves 264 px for text.
        text = text.substring(0, paint.breakText(text, true, rect.right - rect.left - (current? eventPadding + liveIconSize : 0), null));
        paint.getTextBounds(text, 0, text.length(), labelBounds);

        if(current){
            paint.setColor(hasFocus ? liveFocusedTextColor : liveTextColor);
        }
        else{
            paint.setColor(hasFocus ? focusedTextColor : textColor);
        }
        paint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));

        // Under ten minutes counts as short and under five minutes as very short; both values are
        // in milliseconds.
        boolean short_event = (event.getEndTime().getMillis() - event.getStartTime().getMillis()) < 600000;
        boolean very_short_event = (event.getEndTime().getMillis() - event.getStartTime().getMillis()) < 300000;

        // The replay icon is shown only for past events that have catch-up, are not blocked, short
        // or placeholders, and whose trimmed title is not empty.
        boolean showTimeIcon = past && !event.isBlocked() && event.getCatchUp() != null && !short_event && !text.isEmpty() && !placeholder;
        boolean showLiveIcon = current && !blocked && !placeholder && !very_short_event;

        if (!event.isSport()) {
            if (showTimeIcon) {
                float yOffset = getContext().getResources().getDimensionPixelSize(R.dimen.epg_icon_offset);
                canvas.drawBitmap(loadScaledBitmap(R.drawable.ic_epg_replay, liveIconSize),
                        rect.left,
                        rect.bottom - liveIconSize - yOffset,
                        paint);
            }

            if (showLiveIcon) {
                float yOffset = getContext().getResources().getDimensionPixelSize(R.dimen.epg_icon_offset);
                // The icon sits at the left edge unless the tile is narrower than the icon, in
                // which case it is aligned to the right edge; vertically it is centred in the
                // tile.
                canvas.drawBitmap(loadScaledBitmap(R.drawable.ic_epg_live, liveIconSize),
                        rect.width() > liveIconSize ? rect.left : rect.right - liveIconSize,
                        rect.bottom - (rect.height()/2.0f) - (liveIconSize/2.0f),
                        paint);
            }
            else if ((text.isEmpty() || short_event) && !very_short_event) {
                float yOffset = getContext().getResources().getDimensionPixelSize(R.dimen.epg_icon_offset);

                Bitmap bitmap = loadScaledBitmap(R.drawable.ic_epg_short, liveIconSize);

                int _left;
                if (rect.width() > liveIconSize) {
                    _left = rect.left;
                    // Centre the icon on short events
                    if (short_event) {
                        _left += (rect.width() - liveIconSize) / 2;
                    }
                } else {
                    _left = rect.right - liveIconSize;
                }

                // Tint the icon based on whether the event is current
                int tintColor = ContextCompat.getColor(getContext(), current ? R.color.tile_title_focused : R.color.tile_background_focused);
                paint.setColor(tintColor);
                // SRC_ATOP recolours only the opaque pixels of the icon. The filter is cleared
                // before returning because the paint is shared.
                PorterDuffColorFilter porterDuff = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                paint.setColorFilter(porterDuff);

                canvas.drawBitmap(bitmap,
                        _left,
                        rect.bottom - (rect.height()/2.0f) - (liveIconSize/2.0f),
                        paint);
                paint.setColorFilter(null);
                return;
            }
        }
        else {
            float yOffset = getContext().getResources().getDimensionPixelSize(R.dimen.epg_icon_offset);
            // Sport events get the sport icon in the bottom-left corner whatever their time state,
            // and their title is still drawn below.
            canvas.drawBitmap(loadScaledBitmap(R.drawable.ic_epg_sport, liveIconSize),
                    rect.left,
                    rect.bottom - liveIconSize - yOffset,
                    paint);
        }

        // event title
        rect.top += labelBounds.height() + eventPadding;

        // The title is shifted past the live icon plus 16 px whenever that icon was drawn.
        canvas.drawText(text,
                rect.left + (showLiveIcon ? (liveIconSize + 16) : 0),
                rect.top + (rect.height() - eventPadding) /2.0f,
                paint);
    }

    /**
     * Each visible row is clipped to the area right of the logo column. The loop stops at the
     * first event outside the window after a visible one has been found, so each channel's events
     * must be in time order. Loading placeholders are drawn as shimmer; other events go through
     * drawEvent.
     */
    private void drawEvents(Canvas canvas, Rect rect) {
        int firstVisibleChannelPosition = getFirstVisibleChannelPosition();
        int lastVisibleChannelPosition = getLastVisibleChannelPosition();

        paint.setTextAlign(Paint.Align.LEFT);

        for (int i = firstVisibleChannelPosition; i <= lastVisibleChannelPosition; i++) {
            clipBounds.left = getScrollX() + channelWidth + (eventSpacing*2);
            clipBounds.top = channelY(i);
            clipBounds.right = getScrollX() + getWidth();
            clipBounds.bottom = clipBounds.top + channelHeight;

            canvas.save();
            canvas.clipRect(clipBounds);

            boolean channelEventFound = false;
            for (EpgEvent event : (List<EpgEvent>) epgData.getEvents(i)) {
                if (overlapsVisible(event.getStartTime().getMillis(), event.getEndTime().getMillis())) {
                    channelEventFound = true;

                    if (event.isPlaceholder() && event.isLoading()) {
                        drawLiveEvent(canvas, i, event, rect);
                    }
                    else {
                        drawEvent(canvas, i, event, rect);
                    }
                }
                else if (channelEventFound) {
                    break;
                }
            }

            canvas.restore();
        }
    }

    /**
     * Fills a loading placeholder with the moving shimmer. Unlike drawEvent, it neither clamps the
     * left edge nor draws text.
     */
    private void drawLiveEvent(Canvas canvas, int channelPosition, EpgEvent event, Rect rect) {
        rect.left = xOfTime(event.getStartTime().getMillis());
        rect.top = channelY(channelPosition);
        rect.right = xOfTime(event.getEndTime().getMillis()) - eventSpacing;
        rect.bottom = rect.top + channelHeight;

        gradientShader.setLocalMatrix(gradientMatrix);
        paint.setShader(gradientShader);
        roundPath.addRoundRect(rect.left, rect.top, rect.right, rect.bottom, cornerRadii, Path.Direction.CW);
        canvas.drawPath(roundPath, paint);
        roundPath.reset();
        paint.setShader(null);
    }

    private void drawResetButton(Canvas canvas){
        getWidth();
        paint.setTextAlign(Paint.Align.LEFT);

        // The button appears only while the current time is off-screen, which is when it is needed
        // to scroll back.
        if(isNowVisible()){
            return;
        }
        paint.setTextSize(resetTextSize);
        paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        // resetButtonText must be non-null here, set either by the styled attribute or by
        // setResetButtonText, because its length is read.
        paint.getTextBounds(resetButtonText, 0, resetButtonText.length(), textBounds);

        Rect resetRect = getResetRect();

        // Trims one margin from the top and right and widens the left by the icon size, so the
        // pill holds both the icon and the text.
        resetRect.top += resetMargin;
        resetRect.right -= resetMargin;
        resetRect.left -= resetIconSize;

        paint.setColor(resetButtonColor);
        resetRectF.set(resetRect);
        roundPath.addRoundRect(new RectF(resetRectF), resetCornerRadii, Path.Direction.CW);
        canvas.drawPath(roundPath, paint);
        roundPath.reset();
        paint.setColor(0xffffffff);

        // Centres the group of icon, 8 px gap and text inside the pill. The text baseline is then
        // placed at the vertical middle plus half the text height.
        resetRect.left += (resetRect.width() - (resetIconSize + textBounds.width()  + 8))/2;

        canvas.drawBitmap(loadScaledBitmap(R.drawable.ic_epg_now, resetIconSize),
                resetRect.left,
                resetRect.top + (resetRect.height() - resetIconSize)/2.0f,
                paint);

        resetRect.left += resetIconSize + 8;
        resetRect.top += (resetRect.height() / 2) + textBounds.height() /2;

        canvas.drawText(resetButtonText, 0, resetButtonText.length(), resetRect.left, resetRect.top, paint);
    }

    /**
     * Draws a bar of nowLineWidth from just below the header over the full height, then the arrow
     * above it. Both appear only when isNowVisible holds.
     */
    private void drawNowIndicator(Canvas canvas, Rect rect) {
        long now = nowTime.getMillis();

        if (isNowVisible()) {
            int xMark = xOfTime(now);
            int top = getScrollY() + headerHeight;

            rect.left = xMark;
            rect.top = top + eventPadding;
            rect.right = xMark + nowLineWidth;
            rect.bottom = rect.top + getHeight();
            paint.setColor(focusedColor);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawRect(rect, paint);

            Paint.Style s = paint.getStyle();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setDither(true);

            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(5);

            // The arrow's tip is at the path origin, so offsetting to the bar's top centre puts
            // the tip on the bar. The body rises into the header. Offsetting back keeps the path
            // at the origin for the next frame.
            float xPos = rect.left + (rect.width() / 2.0f);
            arrowPath.offset(xPos, rect.top);
            canvas.drawPath(arrowPath, paint);
            arrowPath.offset(-xPos, -rect.top);

            paint.setStyle(s);
        }
    }

    /**
     * Converts x position to time
     */
    long pixelToTime(int pos) {
        return (pos * millisPerPixel) + startMillis;
    }

    /**
     * Whether the EPG event is in the past
     */
    public boolean isPast(EpgEvent event) {
        // Compares against the wall clock rather than nowTime; an event ending exactly now is not
        // yet past.
        return event.getEndTime().withZone(timeZone).isBefore(DateTime.now().withZone(timeZone));
    }

    /**
     * Whether the EPG event is currently running
     */
    public boolean isCurrent(EpgEvent event) {
        // Both comparisons are strict, so an event starting or ending exactly now is not current.
        DateTime now = DateTime.now().withZone(timeZone);
        DateTime dt1 = event.getStartTime().withZone(timeZone);
        DateTime dt2 = event.getEndTime().withZone(timeZone);

        return (dt1.isBefore(now) && (dt2.isAfter(now)));
    }

    public void onDataChanged(boolean isChanged) {
        // Recomputes the time origin first, because both scroll limits depend on millisPerPixel.
        if (epgData != null && epgData.hasData()) {
            recomputeTimeBounds();
            updateMaxScrollY();
            updateMaxScrollX();
            invalidateView();
        }
    }

    /**
     * Requests both a redraw and a new layout pass.
     */
    public void invalidateView(){
        invalidate();
        requestLayout();
    }

    public void recomputeTimeBounds() {
        // millisPerPixel and startMillis must be set before pixelToTime uses them. The visible
        // bounds computed here are for scroll 0; onDraw replaces them with values from the scroll
        // position.
        millisPerPixel = computeMillisPerPixel();
        startMillis = computeStartMillis();
        visibleStartMillis = pixelToTime(0);
        visibleEndMillis = pixelToTime(getWidth());
    }

    /**
     * Stops any running scroll and puts the current time at the horizontal centre. A zero duration
     * jumps there on the next computeScrollOffset. It then refocuses on the event airing now in
     * the focused channel; the listener is notified both inside updateFocusedEvent and again here.
     */
    public void scrollToNow(boolean smooth) {
        scroller.forceFinished(true);
        int x_position = xOfTime(nowTime.getMillis());
        scroller.startScroll(getScrollX(), getScrollY(), x_position - getScrollX() - (getMeasuredWidth() / 2), 0, smooth ? 600: 0);
        focusedEvent = null;
        updateFocusedEvent(true);
        clickListener.onFocusedEventChanged(focusedEvent);
        invalidateView();
    }

    /**
     * Centres the given time and clears the focus without searching for a new event or notifying
     * the listener.
     */
    public void scrollToTime(DateTime time){
        int x_position = xOfTime(time.getMillis());
        scroller.startScroll(getScrollX(), getScrollY(), x_position - getScrollX() - (getWidth() / 2), 0, 600);
        focusedEvent = null;
        invalidateView();
    }

    public void startNowTimer(){
        // A countdown of Integer.MAX_VALUE ms that ticks every 30 seconds. stopNowTimer
        // dereferences nowTimer, so it must only be called after this has run.
        nowTimer = new CountDownTimer(Integer.MAX_VALUE, 30000) {
            @Override
            public void onTick(long mills){
                nowTime = DateTime.now().withZone(timeZone);

                if (isNowVisible()) {
                    // Returns to the current time only when it is already on screen and no key has
                    // been pressed for idleResetMillis, which keeps the guide following the clock.
                    if(System.currentTimeMillis() - lastKeyTimeMillis > idleResetMillis) {
                        scrollToNow(true);
                    }

                    invalidateView();
                }
            }
            @Override
            public void onFinish(){
            }
        }.start();
    }

    public void stopNowTimer(){
        nowTimer.cancel();
    }

    public void updateMaxScrollX(){
        // Allows scrolling across seven days minus half the visible range, less the logo column
        // and spacing. Example: (604,800,000 - 7,200,000) / 7500 = 79,680, and subtracting 40+4+4
        // gives 79,632 px.
        maxScrollX = (int)((TimeUnit.DAYS.toMillis(7) - (visibleRangeMillis / 2)) / millisPerPixel) - channelWidth - eventSpacing - channelSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Refreshes the visible time window from the scroll position before anything tests
        // visibility.
        visibleStartMillis = pixelToTime(getScrollX());
        visibleEndMillis = pixelToTime(getScrollX() + getWidth());

        drawnBounds.left = getScrollX();
        drawnBounds.top = getScrollY();
        drawnBounds.right = drawnBounds.left + getWidth();
        drawnBounds.bottom = drawnBounds.top + getHeight();

        // Layers are drawn bottom to top: events, header, now line, logo column, reset button.
        // Moving a call changes which layer covers which.
        if (epgData != null && epgData.hasData()) {
            drawEvents(canvas, drawnBounds);
        }

        drawTimeHeader(canvas, drawnBounds);
        drawNowIndicator(canvas, drawnBounds);

        if (epgData != null && epgData.hasData()) {
            drawChannelColumn(canvas, drawnBounds);
        }

        drawResetButton(canvas);

        // Steps the running scroll. scrollTo invalidates when the position changes, so each frame
        // schedules the next until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // No child views; everything is drawn in onDraw
    }

    @Override
    protected void onFocusChanged(boolean hasFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        // On gaining focus, drops the old focus and picks the event under the centre of the view.
        if (hasFocus) {
            focusedEvent = null;
          updateFocusedEvent(false);
        }

        invalidateView();
    }

    /**
     * Left/right moves to the neighbouring event of the channel, scrolling first when
     * the event reaches past the visible area.
     * Up/down moves to the neighbouring channel, selecting the current show if the current
     * show is focused, else the last focused event of that channel, else the event under the
     * middle of the visible part of the focused event.
     * Back returns to now, or moves the focus up when now is already visible.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Records the key time that nowTimer checks before the idle return to now.
        lastKeyTimeMillis = System.currentTimeMillis();

        EpgEvent selectedEvent = focusedEvent;

        // Without a focused event there is nothing to move, so the key gets the default handling.
        if(selectedEvent == null) {
            return super.onKeyDown(keyCode, e);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isNowVisible()) {
                scrollToNow(true);
            }
            else {
                // Assumes the parent is a ViewGroup and passes the focus upward out of the guide.
                View nextView = ((ViewGroup)getParent()).focusSearch(View.FOCUS_UP);
                if(nextView != null){
                    nextView.requestFocus();
                }
            }
            return true;
        }

        // Set where to select
        int nextEventIndex = focusedEventIndex;
        int nextChannelIndex = focusedChannelIndex;

        boolean redirect = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                --nextChannelIndex;
                redirect = true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                ++nextChannelIndex;
                redirect = true;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // If the focused event already starts before the left edge, the view scrolls left
                // by a third of the range, 640 px at 7500 ms per pixel, and the focus stays.
                int timeOnScreen = xOfTime(selectedEvent.getStartTime().getMillis());
                if(timeOnScreen < getScrollX()) {
                    scroller.startScroll(getScrollX(), getScrollY(), -(int) ((visibleRangeMillis / 3) / millisPerPixel), 0, 300);
                    invalidateView();
                    return true;
                }
                else if(focusedEventIndex > 0) {
                    EpgEvent previousEvent = epgData.getEvent(focusedChannelIndex, focusedEventIndex - 1);
                    // When the previous event starts off-screen to the left, focus and scroll move
                    // together and the key is consumed here.
                    if(xOfTime(previousEvent.getStartTime().getMillis()) < getScrollX()){
                        focusedEvent = previousEvent;
                        scroller.startScroll(getScrollX(), getScrollY(), -(int) ((visibleRangeMillis / 3) / millisPerPixel), 0, 300);
                        invalidateView();
                        clickListener.onFocusedEventChanged(focusedEvent);
                        focusedEventIndex--;
                        updateLastFocused(nextChannelIndex, focusedEventIndex);
                        return true;
                    }
                }
                --nextEventIndex;
                updateLastFocused(nextChannelIndex, nextEventIndex);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // An event longer than half the range whose end lies past 70% of the width scrolls
                // right by a third of the range first, so long programmes can be read before the
                // focus leaves them.
                if(eventDurationMillis(selectedEvent) > visibleRangeMillis / 2 && xOfTime(focusedEvent.getEndTime().getMillis()) > getScrollX() + (getMeasuredWidth() * 0.7)){
                    scroller.startScroll(getScrollX(), getScrollY(), (int) ((visibleRangeMillis / 3) / millisPerPixel), 0, 300);
                    invalidateView();
                    return true;
                }
                ++nextEventIndex;
                // The index is remembered only if it exists; an index past the end fails the check
                // below and the key is consumed without moving.
                if (nextEventIndex < epgData.getEvents(nextChannelIndex).size()) {
                    updateLastFocused(nextChannelIndex, nextEventIndex);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Reports the current focus, then still passes the key to the default handling.
                clickListener.onEventClicked(nextChannelIndex, epgData.getChannel(nextChannelIndex), focusedEventIndex, focusedEvent);
                return super.onKeyDown(keyCode, e);
            default:
                return super.onKeyDown(keyCode, e);
        }

        // For up and down, nextEventIndex still equals focusedEventIndex here, so this holds
        // whenever the current focus is valid. Keys whose target falls outside the list skip all
        // of this and are consumed by the final return.
        if (nextEventIndex >= 0 && nextEventIndex < epgData.getEvents(focusedChannelIndex).size()) {
            // Change channel if the channel index moved
            if (nextChannelIndex >= 0 && nextChannelIndex < epgData.getChannelCount() && nextChannelIndex != focusedChannelIndex) {
                // Go to current show on the new channel if we are on the current show
                if(redirect && isCurrent(focusedEvent)){
                    for(int i = 0; i < epgData.getEvents(nextChannelIndex).size(); i++){
                        if(isCurrent(epgData.getEvent(nextChannelIndex, i))){
                            nextEventIndex = i;
                            lastFocusedEvents.set(nextChannelIndex, nextEventIndex);
                            break;
                        }
                    }
                }
                // Try and restore the previous selected event
                else if((Integer)lastFocusedEvents.get(nextChannelIndex) > noSelectionIndex){
                    nextEventIndex = (Integer)lastFocusedEvents.get(nextChannelIndex);
                }
                // Try and find an event that is closest to the currently selected event
                else {
                    int timeOnScreen = xOfTime(selectedEvent.getStartTime().getMillis());
                    int endTimeOnScreen = xOfTime(selectedEvent.getEndTime().getMillis());
                    int channelMaxOffset = getScrollX() + (eventSpacing*2) + channelWidth;
                    int channelMinOffset = getMeasuredWidth() - (eventSpacing*2) - channelWidth;
                    int nextXTime = (Math.max(timeOnScreen, channelMaxOffset) + Math.min(endTimeOnScreen, channelMaxOffset + channelMinOffset)) / 2;
                    for (int i = 0; i < epgData.getEvents(nextChannelIndex).size(); i++) {
                        EpgEvent event = epgData.getEvent(nextChannelIndex, i);
                        if (event.getStartTime().getMillis() <= positionToTime(nextXTime) && event.getEndTime().getMillis() >= positionToTime(nextXTime)) {
                            nextEventIndex = i;
                            lastFocusedEvents.set(nextChannelIndex, nextEventIndex);
                            break;
                        }
                    }
                }
            }

            boolean channelChanged = false;
            // Checked again because the index may come from another channel's list; if it does not
            // fit, the focus stays where it was.
            if(nextEventIndex >=0
                    && nextChannelIndex >= 0
                    && nextChannelIndex < epgData.getChannelCount()
                    && nextEventIndex < epgData.getEvents(nextChannelIndex).size()) {
                channelChanged = focusedChannelIndex != nextChannelIndex;
                focusedEvent = epgData.getEvent(nextChannelIndex, nextEventIndex);
                focusedEventIndex = nextEventIndex;
                if(channelChanged) {
                    focusedChannelIndex = nextChannelIndex;
                    scrollToChannel(nextChannelIndex);
                }
                // if channel didn't scroll, scroll horizontal
                else{
                    // On the same channel, the view scrolls so the event's start sits a third of
                    // the way across.
                    scroller.startScroll(getScrollX(), getScrollY(), xOfTime(focusedEvent.getStartTime().getMillis()) - getScrollX() - (getWidth() / 3), 0, 300);
                    invalidateView();
                }
                clickListener.onFocusedEventChanged(focusedEvent);
            }

            // Moves within a channel also go to the default handling; channel changes are
            // consumed.
            if(!channelChanged) {
                return super.onKeyDown(keyCode, e);
            }
        }

        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Scrolling right, and vertical-only scrolling, reports the time at 90% of the width;
        // scrolling left reports the time at the left edge.
        if (l >= oldl) {
            clickListener.onVisibleTimeChanged(positionToTime((int) (getScrollX() + getWidth() * 0.9)));
        } else {
            clickListener.onVisibleTimeChanged(positionToTime(getScrollX()));
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * onDown stops any fling so a touch halts the motion. onFling and onScroll both keep the
     * position inside [0, maxScrollX] and [0, maxScrollY]. A positive distance in onScroll moves
     * the content forward.
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            scroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) velocityY, 0, maxScrollX, 0, maxScrollY);
            invalidateView();

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int dx = (int) distanceX;
            int dy = (int) distanceY;
            int x = getScrollX();
            int y = getScrollY();

            if (x + dx < 0) {
                dx = 0 - x;
            }
            if (x + dx > maxScrollX) {
                dx = maxScrollX - x;
            }

            if (y + dy < 0) {
                dy = 0 - y;
            }
            if (y + dy > maxScrollY) {
                dy = maxScrollY - y;
            }

            scrollBy(dx, dy);

            return true;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every touch goes to the gesture detector, so taps and drags use only GestureHandler.
        return gestureDetector.onTouchEvent(e);
    }

    /**
     * Reads styled attributes by index from StyleableIds.epgView, falling back to defaults
     * converted from dp or sp. The same default size is used for row height and column width. The
     * reset icon is 1.5 times the reset text size. visibleRangeMillis must be set before
     * recomputeTimeBounds runs near the end.
     */
    public EPGViewTv(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);

        drawnBounds = new Rect();
        clipBounds = new Rect();
        labelBounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gestureDetector = new GestureDetector(context, new GestureHandler());
        logoCache = new HashMap();
        loadingTargets = new HashMap();
        scroller = new Scroller(context);
        tileShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.epg_tile_pattern), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int backgroundColorDefault = ContextCompat.getColor(context, R.color.epg_background);
        int eventSpacingDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        int channelSpacingDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        int channelSizeDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, metrics);
        int eventPaddingDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, metrics);
        int eventTextSizeDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, metrics);
        int headerHeightDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, metrics);
        int nowLineWidthDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics);
        int resetTextSizeDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics);
        int logoSizeDefault = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, metrics);

        arrowPath = new Path();

        int defaultResetMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics);
        int defaultResetPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, metrics);

        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.epgView, 0, 0);
        float friction = t.getFloat(16, 0.025f);
        backgroundColor = t.getColor(0, backgroundColorDefault);
        eventSpacing = t.getDimensionPixelSize(2, eventSpacingDefault);
        channelSpacing = t.getDimensionPixelSize(3, channelSpacingDefault);
        channelHeight = t.getDimensionPixelSize(1, channelSizeDefault);
        channelWidth = t.getDimensionPixelSize(4, channelSizeDefault);
        eventColor = t.getColor(5, 0xFF888888);
        liveEventColor = t.getColor(6, 0xFFffffff);
        headerTextColor = t.getColor(11, 0xFF000000);
        channelTextColor = t.getColor(9, 0xFF000000);
        channelAltColor = t.getColor(13, 0xFF000000);
        dimmedColor = t.getColor(10, 0xFF888888);
        dimmedTextColor = t.getColor(12, 0xFF000000);
        eventTextSize = t.getDimensionPixelSize(14, eventTextSizeDefault);
        eventPadding = t.getDimensionPixelSize(8, eventPaddingDefault);
        headerHeight = t.getDimensionPixelSize(22, headerHeightDefault);
        timeLabelSize = t.getDimensionPixelSize(25, eventTextSizeDefault);
        timeLabelColor = t.getColor(15, ContextCompat.getColor(context, R.color.epg_time_label));
        nowLineWidth = t.getDimensionPixelSize(24, nowLineWidthDefault);
        focusedColor = t.getColor(23, ContextCompat.getColor(context, R.color.epg_focused));
        focusedBorderColor = t.getColor(26, ContextCompat.getColor(context, R.color.epg_focused));
        resetButtonColor = getResources().getColor(R.color.epg_reset_button);
        resetButtonText = t.getString(20);
        resetTextSize = t.getDimensionPixelSize(21, resetTextSizeDefault);
        resetIconSize = (int)(resetTextSize*1.5);
        logoSize = t.getDimensionPixelSize(19, logoSizeDefault);
        resetMargin = t.getDimensionPixelSize(17, defaultResetMargin);
        resetPadding = t.getDimensionPixelSize(18, defaultResetPadding);
        t.recycle();

        liveFocusedTextColor = getResources().getColor(R.color.epg_focused_text);
        liveTextColor = getResources().getColor(R.color.tile_title_focused);
        focusedTextColor = getResources().getColor(R.color.epg_focused_text);
        textColor = getResources().getColor(R.color.tile_background_focused);
        // The friction value read from the styled attributes sets how quickly flings slow down.
        scroller.setFriction(friction);
        visibleRangeMillis = (int)TimeUnit.HOURS.toMillis(4);

        BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
        factoryOptions.outWidth = logoSize;
        factoryOptions.outHeight = logoSize;
        typeface = ResourcesCompat.getFont(getContext(), R.font.epg_font);

        TypedValue topLeft = new TypedValue();
        TypedValue topRight = new TypedValue();
        TypedValue bottomRight = new TypedValue();
        TypedValue bottomLeft = new TypedValue();

        // Four theme attributes are resolved into TypedValues, and each corner's value is used as
        // both its x and y radius for event tiles.
        context.getTheme().resolveAttribute(2130970298, topLeft, true);
        context.getTheme().resolveAttribute(2130970299, topRight, true);
        context.getTheme().resolveAttribute(2130970297, bottomRight, true);
        context.getTheme().resolveAttribute(2130970296, bottomLeft, true);

        cornerRadii = new float[]{
                topLeft.getDimension(metrics), topLeft.getDimension(metrics), // Top-left corner
                topRight.getDimension(metrics), topRight.getDimension(metrics), // Top-right corner
                bottomRight.getDimension(metrics), bottomRight.getDimension(metrics), // Bottom-right corner
                bottomLeft.getDimension(metrics), bottomLeft.getDimension(metrics) // Bottom-left corner
        };

        TypedValue buttonTopLeft = new TypedValue();
        TypedValue buttonTopRight = new TypedValue();
        TypedValue buttonBottomRight = new TypedValue();
        TypedValue buttonBottomLeft = new TypedValue();

        // Four more theme attributes give the corner radii of the reset button in the same way.
        context.getTheme().resolveAttribute(2130968764, buttonTopLeft, true);
        context.getTheme().resolveAttribute(2130968765, buttonTopRight, true);
        context.getTheme().resolveAttribute(2130968763, buttonBottomRight, true);
        context.getTheme().resolveAttribute(2130968762, buttonBottomLeft, true);

        resetCornerRadii = new float[]{
                buttonTopLeft.getDimension(metrics), buttonTopLeft.getDimension(metrics), // Top-left corner
                buttonTopRight.getDimension(metrics), buttonTopRight.getDimension(metrics), // Top-right corner
                buttonBottomRight.getDimension(metrics), buttonBottomRight.getDimension(metrics), // Bottom-right corner
                buttonBottomLeft.getDimension(metrics), buttonBottomLeft.getDimension(metrics) // Bottom-left corner
        };

        // Transformation applied to every channel logo requested through Glide.
        resourceMetrics = RoundingThemes.getCornerRadii(context.getTheme(), metrics);

        // Focusable in touch mode so D-pad keys reach onKeyDown; descendants are blocked because
        // the view draws everything itself.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        // The path starts at the origin, so the triangle's tip is at (0, 0) with its base 20 px
        // above.
        arrowPath.lineTo(-20.0f, -20.0f);
        arrowPath.lineTo(20.0f, -20.0f);
        arrowPath.close();

        // getWidth is still 0 here, so the visible window is empty until onDraw computes it from
        // the real size.
        recomputeTimeBounds();

        // Shimmer used for placeholders while loading
        int[] colors = {eventColor, 0xFF666666, eventColor, eventColor, 0xFF777777, eventColor};
        float[] positions = {0.05f, 0.4f, 0.5f, 0.6f, 0.8f, 0.85f};

        gradientShader = new LinearGradient(0, 0, 1000, 1000, colors, positions, Shader.TileMode.REPEAT);

        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                onLoadingAnimate(animator);
            }
        });
    }

    /**
     * Changes the anchor day, zone and current time. startMillis changes only in
     * recomputeTimeBounds, through onDataChanged, so the new day takes effect after that call.
     */
    public void setDateTime(DateTime dateTime){
        currentTime = dateTime;
        timeZone = dateTime.getZone();
        nowTime = DateTime.now().withZone(timeZone);
        dateSet = true;
    }

    public void setEPGClickListener(EpgClickListener listener){
        clickListener = listener;
    }

    /**
     * data must be non-null because its channel count is read. A placeholder focus is dropped so
     * that a real event is found under the centre of the view. The remembered-event list is then
     * rebuilt for the new channel count. Scroll limits are not updated until onDataChanged.
     */
    public void setEPGData(EpgData data){
        epgData = data;

        if(focusedEvent != null && focusedEvent.isPlaceholder()){
            focusedEvent = null;
        }

        updateFocusedEvent(false);
        setLastFocusedEvents(epgData.getChannelCount());
        clickListener.onFocusedEventChanged(focusedEvent);
    }

    public void setIsLoading(boolean loading) {
        // Starting the animator makes the shimmer move; cancelling it leaves the gradient at its
        // last offset.
        if (loading) {
            loadingAnimator.start();
        } else {
            loadingAnimator.cancel();
        }
    }

    /**
     * Any change of text changes the button width, which getResetRect derives from the measured
     * text.
     */
    public void setResetButtonText(String text){
        resetButtonText = text;
        invalidate();
        requestLayout();
    }
}
