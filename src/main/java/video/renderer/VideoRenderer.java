/*
 * Declares the contract for a video renderer. It covers lifecycle calls (start, stop, disable,
 * release), frame timing through render and registerInputFrame, control of the output surface, and
 * registering a RendererListener together with an Executor. RendererListener.NONE is a listener
 * whose three callbacks do nothing. RenderException carries a failure cause together with the
 * format that was current when it failed.
 */
package video.renderer;

import N0.q_2;

import android.view.Surface;

import g0.P_2;

import j0.J_2;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Manages the rendering of video data.
 */
public interface VideoRenderer {
    boolean isEnabled();

    boolean isStarted();

    boolean hasReadStreamToEnd();

    void disable();

    void setOperatingRate(float operatingRate);

    void render(long positionUs, long elapsedRealtimeUs);

    long registerInputFrame(long presentationTimeUs, boolean isLastFrame);

    void clearOutputSurface();

    void setEffects(List effects);

    void registerInputStream(int inputType, androidx.media3.common.a_2 format);

    void resetPosition(long positionUs, long elapsedRealtimeUs);

    boolean isFrameDropAllowed();

    void onInputFormatChanged(androidx.media3.common.a_2 format);

    void setAllowFrameDrops(boolean allowedToDropFrames);

    void release();

    Surface getSurface();

    void start();

    void setFrameListener(q_2 listener);

    void stop();

    void enableMayRenderStartOfStream();

    void setLooping(boolean looping);

    void setOutputSurface(Surface surface, J_2 surfaceSize);

    /**
     * The listener and its Executor are supplied together in a single call.
     */
    void setEventListener(RendererListener listener, Executor executor);

    /**
     * A listener for changes to a {@link VideoRenderer}.
     */
    interface RendererListener {

        /**
         * A {@link RendererListener} implementation that ignores all events.
         */
        RendererListener NONE =
                new RendererListener() {
                    @Override
                    public void onFirstFrameRendered(VideoRenderer renderer) {}

                    @Override
                    public void onVideoSize(VideoRenderer renderer, P_2 videoSize) {}

                    @Override
                    public void onRendererReady(VideoRenderer renderer) {}
                };

        void onFirstFrameRendered(VideoRenderer renderer);

        void onVideoSize(VideoRenderer renderer, P_2 videoSize);

        void onRendererReady(VideoRenderer renderer);
    }

    /**
     * Extends Exception, so it is a checked exception: code that throws it must declare it, and
     * callers must catch it or declare it.
     */
    final class RenderException extends Exception {

        /**
         * The {@link androidx.media3.common.a_2} associated with the exception.
         */
        public final androidx.media3.common.a_2 format;

        /**
         * Creates an instance.
         *
         * @param cause The cause of the failure.
         * @param format The current {@link androidx.media3.common.a_2}.
         */
        public RenderException(Throwable cause, androidx.media3.common.a_2 format) {
            super(cause);
            // The format is stored final, so it cannot change after construction.
            this.format = format;
        }
    }
}
