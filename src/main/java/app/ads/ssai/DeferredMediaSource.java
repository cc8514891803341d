package app.ads.ssai;

import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.upstream.Allocator;

import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SilenceMediaSource;

import android.os.Handler;

import java.io.IOException;

import androidx.media3.common.Timeline;
import androidx.media3.common.MediaItem;

import java.util.ArrayList;
import java.util.List;

import androidx.media3.exoplayer.analytics.PlayerId;

/*
 * Allows for lazy playback of a media source, including handling listeners/handlers/etc
 * correctly
 */
public class DeferredMediaSource implements MediaSource {

    private final MediaItem mediaItem;
    private final List<MediaSourceEventListener> eventListeners = new ArrayList<>();
    private final List<DrmSessionEventListener> drmListeners = new ArrayList<>();
    private Handler handler;
    private final MediaSourceFactory factory;
    private MediaSource delegate;

    /**
     * Only stores its inputs. The factory is not called until prepareSource, so building the real source waits
     * for preparation.
     */
    DeferredMediaSource(MediaSourceFactory factory, MediaItem mediaItem) {
        this.factory = factory;
        this.mediaItem = mediaItem;
    }

    @Override
    public void updateMediaItem(MediaItem mediaItem) {
        MediaSource.super.updateMediaItem(mediaItem);
    }

    @Override
    public void prepareSource(MediaSourceCaller caller, TransferListener transferListener, PlayerId playerId) {
        // A new delegate is built on every prepareSource. Listeners added earlier are replayed onto
        // it before its own prepareSource runs, all with the handler from the latest
        // addEventListener call. Handlers passed to addDrmEventListener are never kept, and this
        // handler is null if addEventListener never ran.
        delegate = factory.createMediaSource(mediaItem);
        for (MediaSourceEventListener listener : eventListeners) {
            delegate.addEventListener(handler, listener);
        }
        for (DrmSessionEventListener drmListener : drmListeners) {
            delegate.addDrmEventListener(handler, drmListener);
        }
        delegate.prepareSource(caller, transferListener, playerId);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (delegate != null)
            delegate.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public void removeDrmEventListener(DrmSessionEventListener drmListener) {
        if (delegate != null)
            delegate.removeDrmEventListener(drmListener);
        drmListeners.remove(drmListener);
    }

    @Override
    public boolean isSingleWindow() {
        // Reports true while no delegate exists.
        return delegate == null || delegate.isSingleWindow();
    }

    @Override
    public Timeline getInitialTimeline() {
        return delegate != null ? delegate.getInitialTimeline() : null;
    }

    @Override
    public void addDrmEventListener(Handler handler, DrmSessionEventListener drmListener) {
        drmListeners.add(drmListener);
        if (delegate != null)
            delegate.addDrmEventListener(handler, drmListener);
    }

    @Override
    public void enable(MediaSourceCaller caller) {
        if (delegate != null)
            delegate.enable(caller);
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        if (delegate != null)
            delegate.addEventListener(handler, eventListener);
        eventListeners.add(eventListener);
        this.handler = handler;
    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {
        if (delegate != null)
            delegate.removeEventListener(eventListener);
        eventListeners.remove(eventListener);
    }

    @Override
    public void releaseSource(MediaSourceCaller caller) {
        if (delegate != null) {
            delegate.releaseSource(caller);
            // Dropping the delegate lets a later prepareSource build a fresh one. The listener
            // lists survive releaseSource and are replayed then.
            delegate = null;
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        // Without a delegate, answers with a period from a new SilenceMediaSource instead of failing.
        if (delegate != null)
            return delegate.createPeriod(id, allocator, startPositionUs);
        else
            return (new SilenceMediaSource(1000000L)).createPeriod(new MediaPeriodId(0), null, 0L);
    }

    @Override
    public void releasePeriod(MediaPeriod period) {
        if (delegate != null)
            delegate.releasePeriod(period);
    }

    @Override
    public void disable(MediaSourceCaller caller) {
        if (delegate != null)
            delegate.disable(caller);
    }

    @Override
    public MediaItem getMediaItem() {
        if (delegate != null)
            return delegate.getMediaItem();
        else
            return mediaItem;
    }
}
