package video.renderer;

import android.os.Handler;
import android.os.SystemClock;

import g0.P_2;

import j0.b0_2;

/**
 * A listener for core events in the video renderer.
 */
public interface VideoRendererEventListener {
    /**
     * Called when a video renderer is enabled.
     */
    void onVideoEnabled(q0.k_2 counters);

    /**
     * Called when a video decoder is created.
     */
    void onVideoDecoderInitialized(
            String decoderName, long initializedTimestampMs, long initializationDurationMs);

    /**
     * Called when the format of the media being consumed by the renderer changes.
     */
    void onVideoInputFormatChanged(
            androidx.media3.common.a_2 format, q0.l_2 decoderReuseEvaluation);

    /**
     * Called to report the number of frames dropped by the renderer.
     */
    void onDroppedFrames(int count, long elapsedMs);

    /**
     * Called when a frame is rendered for the first time.
     *
     * @param output       The output.
     * @param renderTimeMs The {@link SystemClock#elapsedRealtime()} when the frame was rendered.
     */
    void onRenderedFirstFrame(Object output, long renderTimeMs);

    /**
     * Called when a video decoder is released.
     */
    void onVideoDecoderReleased(String decoderName);

    /**
     * Called when a video renderer is disabled.
     */
    void onVideoDisabled(q0.k_2 counters);

    /**
     * Called when the video size has changed.
     */
    void onVideoSizeChanged(P_2 videoSize);

    /**
     * Reports the processing offset of frames.
     */
    void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount);

    /**
     * Called when a video decoder encounters an error.
     */
    void onVideoCodecError(Exception videoCodecError);

    /**
     * Dispatches events to a {@link VideoRendererEventListener}.
     */
    final class EventDispatcher {

        /**
         * handler is null exactly when listener is null, so one null check guards every dispatch.
         */
        private final Handler handler;
        private final VideoRendererEventListener listener;

        /**
         * Creates a new event dispatcher. If {@code listener} is {@code null}, then no events will be
         * dispatched.
         *
         * @param listener The listener to which events are dispatched, or {@code null}.
         */
        public EventDispatcher(
                Handler handler, VideoRendererEventListener listener) {
            // With no listener no handler is kept, which turns every method below into a no-op.
            this.handler = listener != null ? j0.a_2.e(handler) : null;
            this.listener = listener;
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoEnabled(q0.k_2)}.
         */
        public void enabled(q0.k_2 decoderCounters) {
            if (handler != null) {
                // Events are posted rather than called directly, so the listener runs later on the
                // handler's thread. Arguments are captured at the time of the call.
                handler.post(() -> b0_2.i(listener).onVideoEnabled(decoderCounters));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoDecoderInitialized(String, long, long)}.
         */
        public void decoderInitialized(
                String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            // The timestamp and duration are passed through as given, and nothing is computed
            // here.
            if (handler != null) {
                handler.post(
                        () -> b0_2.i(listener)
                                .onVideoDecoderInitialized(
                                        decoderName,
                                        initializedTimestampMs,
                                        initializationDurationMs));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoInputFormatChanged(androidx.media3.common.a_2,
         * q0.l_2)}.
         */
        public void inputFormatChanged(
                androidx.media3.common.a_2 format, q0.l_2 decoderReuseEvaluation) {
            if (handler != null) {
                handler.post(
                        () -> b0_2.i(listener).onVideoInputFormatChanged(format, decoderReuseEvaluation));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onDroppedFrames(int, long)}.
         */
        public void droppedFrames(int droppedFrameCount, long elapsedMs) {
            if (handler != null) {
                handler.post(() -> b0_2.i(listener).onDroppedFrames(droppedFrameCount, elapsedMs));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoSizeChanged(P_2)}.
         */
        public void videoSizeChanged(P_2 videoSize) {
            if (handler != null) {
                handler.post(() -> b0_2.i(listener).onVideoSizeChanged(videoSize));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onRenderedFirstFrame(Object, long)}.
         */
        public void renderedFirstFrame(Object output) {
            if (handler != null) {
                // Taken before posting, so queueing delay on the handler does not shift the
                // reported render time.
                long renderTimeMs = SystemClock.elapsedRealtime();
                handler.post(() -> b0_2.i(listener).onRenderedFirstFrame(
                        output,
                        renderTimeMs));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoDecoderReleased(String)}.
         */
        public void decoderReleased(String decoderName) {
            if (handler != null) {
                handler.post(() -> b0_2.i(listener).onVideoDecoderReleased(decoderName));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoDisabled(q0.k_2)}.
         */
        public void disabled(q0.k_2 decoderCounters) {
            // c() is called on the calling thread even when no listener exists. It is called again
            // inside the posted task immediately before delivery.
            decoderCounters.c();
            if (handler != null) {
                handler.post(
                        () -> {
                            decoderCounters.c();
                            b0_2.i(listener).onVideoDisabled(decoderCounters);
                        });
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoFrameProcessingOffset(long, int)}.
         */
        public void reportVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
            if (handler != null) {
                handler.post(
                        () ->
                                b0_2.i(listener)
                                        .onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount));
            }
        }

        /**
         * Invokes {@link VideoRendererEventListener#onVideoCodecError(Exception)}.
         */
        public void videoCodecError(Exception videoCodecError) {
            if (handler != null) {
                handler.post(() -> b0_2.i(listener).onVideoCodecError(videoCodecError));
            }
        }
    }
}
