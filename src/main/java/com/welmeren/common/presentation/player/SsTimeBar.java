/*
 * Wraps an inner time bar and forwards the media3 TimeBar calls to it, adding a scrub preview: a
 * thumbnail and a time label that follow the scrub position. Scrub callbacks move and fade these
 * views. Each scrub start opens a sprite sheet as a region decoder and parses a cue file on an IO
 * thread. The decoder, the cue map and the scrub positions are merged in one combineLatest
 * pipeline, which finds the cue holding the position, decodes that part of the sheet and shows it
 * on the main thread. Media fast-forward and rewind key presses become DPAD right and left presses
 * on the inner bar. onFinishInflate must run first, because it finds the child views and wires the
 * listener.
 */
package com.welmeren.common.presentation.player;

import androidx.core.util.Pair;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;

import io.reactivex.Observable;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.TimeBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import app.res.ColorIds;
import app.res.ViewIds;

/**
 * A high level view for {@link SsDefaultTimeBar} that implements {@link TimeBar}.
 * {@link SsDefaultTimeBar} does most of the work, this class adds functionality.
 */
public class SsTimeBar extends ConstraintLayout implements TimeBar {

    /**
     * Found in onFinishInflate and null until then; scrubbing, duration, ad markers and key input
     * are all delegated to it.
     */
    private SsDefaultTimeBar timeBar;
    private ImageView thumbnailView;
    /**
     * Visible only while scrubbing: updateScrubLabel shows it and onScrubStop hides it.
     */
    private TextView scrubTimeView;
    private TextView durationView;
    private TextView elapsedView;
    private TextView remainingView;

    /**
     * Kept only so getKeyTimeIncrement can return it; the inner bar gets its own copy.
     */
    private long keyTimeIncrement;
    /**
     * Denominator of the scrub fraction and base of the remaining and vertical labels; it must be
     * set through setDuration before scrubbing gives meaningful fractions.
     */
    private long duration;
    /**
     * Reference point for the signed offset label; it is set only through
     * setCurrentPlayerPosition, not by setPosition.
     */
    private long currentPlayerPosition;
    private boolean vertical;
    /**
     * True from onScrubStart until onScrubStop; updateScrubLabel does nothing while it is false.
     */
    private boolean scrubbing;
    /**
     * When true, the remaining-time label takes precedence over both the vertical and the offset
     * formats.
     */
    private boolean showRemainingTime;

    private PublishSubject<BitmapRegionDecoder> decoderSubject = PublishSubject.create();
    private PublishSubject<Map<Pair<Long, Long>, Rect>> cuesSubject = PublishSubject.create();
    /**
     * Fed only by onScrubMove, and combineLatest waits until all three subjects have emitted, so
     * no thumbnail appears before the first move after a decoder and a cue map arrive.
     */
    private PublishSubject<Long> positionSubject = PublishSubject.create();
    /**
     * Remembered so the pipeline can recycle the old decoder once a new one arrives.
     */
    private BitmapRegionDecoder lastDecoder;
    /**
     * Holds the combined thumbnail pipeline and one cue-loading subscription per scrub start.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SsTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        timeBar = findViewById(ViewIds.time_bar);
        thumbnailView = findViewById(ViewIds.thumbnail_preview);
        scrubTimeView = findViewById(ViewIds.scrub_time);
        durationView = findViewById(ViewIds.duration_text);
        elapsedView = findViewById(ViewIds.elapsed_text);
        remainingView = findViewById(ViewIds.remaining_text);

        // Runs after the lookups above, since the listener and the clamp helpers read these child
        // views.
        setupThumbnails();
    }

    public boolean isScrubbing() {
        // Reports the inner bar's state, not the local scrubbing field.
        return timeBar.isScrubbing();
    }

    public void setVertical(boolean vertical) {
        // Vertical mode switches the label to a two-colour "current / total" text and stops moving
        // the label horizontally.
        this.vertical = vertical;
    }


    private void setupThumbnails() {
        timeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                // The thumbnail is only faded to alpha 0 and stays laid out, while the label below
                // is removed with GONE.
                scrubbing = false;
                // Get the fade out animation for the views
                PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
                // Fades out and slides down 50 px over 100 ms. The show animation in onScrubStart moves up by
                // 50 px.
                PropertyValuesHolder pvhMove = PropertyValuesHolder.ofFloat("translationY", -50f, 0f);
                ObjectAnimator thumbColor = ObjectAnimator.ofPropertyValuesHolder(thumbnailView, pvhAlpha, pvhMove)
                        .setDuration(100);

                thumbColor.start();
                scrubTimeView.setVisibility(View.GONE);
            }

            // Each line holding "-->" becomes a key of start and end milliseconds, and the next
            // line's xywh fragment becomes the rectangle; for "00:00:05.000 --> 00:00:10.000"
            // followed by "...#xywh=160,0,160,90" the key is (5000, 10000) and the value is
            // Rect(160, 0, 320, 90).
            private Object loadThumbnailCues() {
                Map<Pair<Long, Long>, Rect> cuesMap = new LinkedHashMap<>();

                // try-with-resources closes the reader on success and on failure.
                try (BufferedReader br = new BufferedReader(new FileReader(getContext().getCacheDir() + File.separator + "vtt_cues"))) {
                    String line;
                    while((line = br.readLine()) != null) {
                        if (line.contains("-->")) {
                            // UTC keeps the parse a plain offset from midnight regardless of
                            // device zone, so "00:01:02.500" gives 62500.
                            DateTimeFormatter fmt = DateTimeFormat.forPattern("HH:mm:ss.SSS").withZoneUTC();
                            String[] timeRange = line.split("-->");
                            Long start = fmt.parseMillis(timeRange[0].trim());
                            Long end = fmt.parseMillis(timeRange[1].trim());
                            Pair<Long, Long> startEndPair = new Pair<>(start, end);
                            // The line after a timing line must contain xywh= with four integers;
                            // otherwise a runtime exception leaves the callable, no map is
                            // published, and the subscriber's error handler prints it.
                            line = br.readLine();
                            String[] imageDimensions = line.split("xywh=")[1].split(",");
                            int x = Integer.parseInt(imageDimensions[0]);
                            int y = Integer.parseInt(imageDimensions[1]);
                            int width = Integer.parseInt(imageDimensions[2]);
                            int height = Integer.parseInt(imageDimensions[3]);
                            cuesMap.put(startEndPair, new Rect(x, y, x + width, y + height));
                        }
                    }
                } catch (IOException e) {
                    // After an IOException, whatever was parsed so far, possibly an empty map, is
                    // still published below.
                    Timber.w("failed to load thumbnail or sprite sheet is missing");
                }

                cuesSubject.onNext(cuesMap);
                // fromCallable does not accept a null result, so a placeholder object is returned;
                // the map itself travels through cuesSubject.
                return new Object();
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                // For example, position 30000 of a duration of 120000 gives 0.25, so on a 1000 px
                // bar the thumbnail centre aims at x = 250.
                float fraction = (float) position / duration;
                thumbnailView.setX(clampThumbX(fraction * getWidth()));
                positionSubject.onNext(position);
                updateScrubLabel(position, fraction);
            }

            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                // Set before updateScrubLabel, which only draws the label while this flag is true.
                scrubbing = true;
                float fraction = (float) position / duration;
                thumbnailView.setX((clampThumbX(fraction * getWidth())));
                updateScrubLabel(position, fraction);

                // Get the move up and show animations for the views
                PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
                PropertyValuesHolder pvhMove = PropertyValuesHolder.ofFloat("translationY", 0f, -50f);
                ObjectAnimator thumbColor = ObjectAnimator.ofPropertyValuesHolder(thumbnailView, pvhAlpha, pvhMove)
                        .setDuration(100);
                thumbColor.setInterpolator(new AccelerateInterpolator());
                thumbColor.start();

                try {
                    // The sprite sheet and the cue file are reopened each time onScrubStart runs. If opening
                    // the sheet fails, no decoder is published for that call.
                    BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(getContext().getCacheDir() + File.separator + "thumbnail_previews", true);
                    // Each successful open publishes a fresh decoder; the pipeline recycles the
                    // one it replaces.
                    decoderSubject.onNext(regionDecoder);

                } catch (IOException e) {
                    Timber.w("failed to load thumbnail sprite sheet");
                }

                // Parsing runs on the IO scheduler; the subscriber ignores the placeholder and
                // only prints errors.
                disposables.add(Observable.fromCallable(() -> loadThumbnailCues())
                        .subscribeOn(Schedulers.io())
                        .subscribe(o -> {}, Throwable::printStackTrace));
            }
        });

        // Any new decoder, cue map or position recombines with the latest values of the other two.
        // Decoding happens inside the combiner, before observeOn, so only delivery moves to the
        // main thread.
        disposables.add(Flowable.combineLatest(decoderSubject.toFlowable(BackpressureStrategy.DROP),
                cuesSubject.toFlowable(BackpressureStrategy.DROP),
                positionSubject.toFlowable(BackpressureStrategy.DROP),
                (decoder, map, currentTime) -> {

                    // A newer decoder replaces the previous one, which is no longer used.
                    if (lastDecoder != null && lastDecoder != decoder) {
                        lastDecoder.recycle();
                    }
                    lastDecoder = decoder;

                    // Get the key's of the hashmap
                    Pair[] keys = new Pair[map.size()];
                    // The keys keep the map's insertion order, which is their order in the cue
                    // file; the binary search assumes ascending, non-overlapping ranges.
                    map.keySet().toArray(keys);

                    // Binary search for the correct range to get the image
                    int closestIndex = Arrays.binarySearch(keys, new Pair<>(currentTime, currentTime), (a, b) -> {
                        // Check if b is within a
                        if ((Long) a.first <= (Long) b.first && (Long) a.second >= (Long) b.second) {
                            return 0; // b lies within the range a
                        }
                        else if ((Long) a.first < (Long) b.first) {
                            return -1; // a starts before b
                        }
                        else {
                            return 1; // a starts after b
                        }
                    });

                    // The array lookup only works for a non-negative index. Otherwise nothing
                    // is emitted and the current thumbnail stays.
                    if (closestIndex < 0) {
                        // A negative index means no range holds the time, for example past the
                        // last cue or with an empty map.
                        return Flowable.<Bitmap>empty();
                    }
                    Rect cords = map.get(keys[closestIndex]);
                    // Only the cue's rectangle is decoded from the sheet, using default decode
                    // options.
                    return Flowable.just(decoder.decodeRegion(cords, new BitmapFactory.Options()));
                })
                .concatMap(f -> f)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showThumbnail, Throwable::printStackTrace));
    }

    /**
     * Centres the thumbnail on desiredX and keeps it fully inside the bar; with a 1000 px bar and
     * a 200 px thumbnail, 950 gives 850, which clamps to 800, and 50 gives -50, which clamps to 0.
     */
    private float clampThumbX(float desiredX) {
        float clampedX = desiredX - (thumbnailView.getWidth() / 2f);
        return Math.max(0, Math.min(getWidth() - thumbnailView.getWidth(), clampedX));
    }

    /**
     * Centres the label on desiredX but lets it overhang each edge by half its width, so its
     * centre stays within 0 to the bar width.
     */
    private float clampLabelX(float desiredX) {
        float halfWidth = scrubTimeView.getWidth() / 2f;
        float x = desiredX - halfWidth;
        float leftX = -halfWidth;
        float rightX = getWidth() - halfWidth;

        // If the label is anywhere inbetween the left or right side of the time bar, move it
        if (x > leftX && x < rightX) {
            return x;
        }

        // Equal bounds also land here; the result is the same as returning x.
        return Math.max(leftX, Math.min(rightX, x));

    }

    private void showThumbnail(Bitmap thumbnail) {
        thumbnailView.setImageBitmap(thumbnail);
    }

    /**
     * Returns an array with 3 values.
     * 0: hours
     * 1: minutes
     * 2: seconds
     *
     * @param time the time in milliseconds
     * @return the time split into hours, minutes, and seconds
     */
    private long[] splitTime(long time) {
        long milliSeconds = time;
        // Integer division truncates; 3723500 ms gives 1 hour, 2 minutes and 3 seconds, and hours
        // are never wrapped.
        long seconds = milliSeconds / 1000 % 60;
        long minutes = milliSeconds / (1000 * 60) % 60;
        long hours = milliSeconds / (1000 * 60 * 60);

        return new long[]{hours, minutes, seconds};
    }

    private Spannable formatTimeLabel(long time) {
        if (showRemainingTime) {
            // For example, duration 600000 and time 90000 leave 510000, shown as "-08:30" because
            // the hours field is dropped when it is zero.
            long[] formattedTime = splitTime(duration - time);
            if (formattedTime[0] > 0) {
                String timeLabel = String.format("-%02d:%02d:%02d", (long)formattedTime[0], (long)formattedTime[1], (long)formattedTime[2]);
                return new SpannableString(timeLabel);
            } else {
                String timeLabel = String.format("-%02d:%02d", (long)formattedTime[1], (long)formattedTime[2]);
                return new SpannableString(timeLabel);
            }
        } else if (vertical) {
            long[] formattedCurrentTime = splitTime(time);
            long[] formattedDuration = splitTime(duration);

            String timeLabel;
            // Both halves take their shape from the duration's hours, so time 65000 of 3600000
            // shows "00:01:05 / 01:00:00".
            if (formattedDuration[0] > 0) {
                timeLabel = String.format("%02d:%02d:%02d%s%02d:%02d:%02d",
                        formattedCurrentTime[0], formattedCurrentTime[1], formattedCurrentTime[2],
                        " / ",
                        formattedDuration[0], formattedDuration[1], formattedDuration[2]);
            } else {
                timeLabel = String.format("%02d:%02d%s%02d:%02d",
                        formattedCurrentTime[1], formattedCurrentTime[2],
                        " / ",
                        formattedDuration[1], formattedDuration[2]);
            }

            // The separator starts at this index, so it gets the total colour together with the
            // duration.
            int splittingIndex = timeLabel.indexOf(" / ");
            Spannable timeSpan = new SpannableString(timeLabel);
            int firstColor = getResources().getColor(ColorIds.time_label_current);
            timeSpan.setSpan(new ForegroundColorSpan(firstColor), 0, splittingIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int secondColor = getResources().getColor(ColorIds.time_label_total);
            timeSpan.setSpan(new ForegroundColorSpan(secondColor), splittingIndex, timeLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return timeSpan;
        } else {
            // The label shows the offset from the playing position; at player 60000 and scrub
            // 45000 the difference is -15000, which shows as "-00:15".
            long[] formattedTime = splitTime(Math.abs(time - currentPlayerPosition));
            String timeSymbol;
            if (time - currentPlayerPosition >= 0) {
                timeSymbol = "+";
            } else {
                timeSymbol = "-";
            }
            if (formattedTime[0] > 0) {
                String timeLabel = String.format("%s%02d:%02d:%02d", timeSymbol, (long)formattedTime[0], (long)formattedTime[1], (long)formattedTime[2]);
                return new SpannableString(timeLabel);
            } else {
                String timeLabel = String.format("%s%02d:%02d", timeSymbol, (long)formattedTime[1], (long)formattedTime[2]);
                return new SpannableString(timeLabel);
            }
        }
    }

    private void updateScrubLabel(long position, float fraction) {
        if (scrubbing) {
            scrubTimeView.setVisibility(View.VISIBLE);
            scrubTimeView.setText(formatTimeLabel(position));
            if (!vertical) {
                // In vertical mode the label keeps its laid-out position and only its text
                // changes.
                scrubTimeView.setX(clampLabelX(fraction * getWidth()));
            }
        }
    }

    private static boolean isSeekKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only the ACTION_DOWN of fast-forward or rewind is consumed and returns true; their ACTION_UP
     * and all other keys return false, so dispatchKeyEvent passes them on.
     */
    public boolean handleSeekKey( KeyEvent event )
    {
        int keyCode = event.getKeyCode();
        if (!isSeekKey(keyCode)) {
            return false;
        }
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN)
        {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                // The inner bar's return value is ignored and true is returned anyway.
                timeBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                timeBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
                return true;
            }
        }
        return false;
    }

    // TimeBar implementation

    @Override
    public void addListener(TimeBar.OnScrubListener listener) {
        timeBar.addListener(listener);
    }

    @Override
    public void removeListener(TimeBar.OnScrubListener listener) {
        timeBar.removeListener(listener);
    }

    @Override
    public void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
        timeBar.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, adGroupCount);
    }

    @Override
    public long getPreferredUpdateDelay() {
        // Zero is returned directly and is not asked of the inner bar.
        return 0;
    }

    public void setAdMarkerColor(int color) {
        timeBar.setAdMarkerColor(color);
    }

    @Override
    public void setBufferedPosition(long position) {
        timeBar.setBufferedPosition(position);
    }

    public void setCurrentPlayerPosition(long position) {
        // Used only for the offset label and not forwarded to the inner bar.
        currentPlayerPosition = position;
    }

    @Override
    public void setDuration(long duration) {
        // Kept locally for the scrub fraction and the labels, and also forwarded to the inner bar.
        this.duration = duration;
        timeBar.setDuration(duration);
    }

    public void setKeyCountIncrement(int count) {
        timeBar.setKeyCountIncrement(count);
    }

    public void setKeyTimeIncrement(long time) {
        keyTimeIncrement = time;
        timeBar.setKeyTimeIncrement(time);
    }

    public long getKeyTimeIncrement() {
        return keyTimeIncrement;
    }

    public void setPlayedAdMarkerColor(int color) {
        timeBar.setPlayedAdMarkerColor(color);
    }

    @Override
    public void setPosition(long position) {
        // Forwards the position only; the reference for the offset label stays unchanged.
        timeBar.setPosition(position);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Seek keys are handled first, so they never reach normal dispatch while they are
        // consumed.
        return handleSeekKey(event) || super.dispatchKeyEvent(event);
    }


    /**
     * Forwards key presses to the underlying time bar.
     * @param keyCode the key code
     * @param event the key event
     * @return whether the time bar handled the key.
     */
    @Override
    public boolean onKeyDown ( int keyCode, KeyEvent event )
    {
        return timeBar.onKeyDown(keyCode, event);
    }
}
