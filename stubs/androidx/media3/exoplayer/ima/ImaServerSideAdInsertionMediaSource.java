// Stand-in for media3's IMA server-side ad insertion (media3-exoplayer-ima is not served at the
// media3 version used): no ad is served; its factory builds the content source alone, and an
// ssai:// item plays the stream the DAI stand-in of the backend stand-in gives for its asset key
// (the content's own, without ads; the backend is found where the app finds it, the
// welmeren.startup.url property); without that property it fails to load.
package androidx.media3.exoplayer.ima;

import android.content.Context;

import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.net.URI;

public final class ImaServerSideAdInsertionMediaSource {

    private ImaServerSideAdInsertionMediaSource() {
    }

    public static final class AdsLoader {

        private AdsLoader() {
        }

        public void setPlayer(Player player) {
        }

        public void release() {
        }

        public static final class Builder {

            public Builder(Context context, AdViewProvider adViewProvider) {
            }

            public AdsLoader build() {
                return new AdsLoader();
            }
        }
    }

    public static final class Factory implements MediaSource.Factory {

        private final MediaSource.Factory contentMediaSourceFactory;

        public Factory(AdsLoader adsLoader, MediaSource.Factory contentMediaSourceFactory) {
            this.contentMediaSourceFactory = contentMediaSourceFactory;
        }

        @Override
        public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            contentMediaSourceFactory.setDrmSessionManagerProvider(provider);
            return this;
        }

        @Override
        public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            contentMediaSourceFactory.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return contentMediaSourceFactory.getSupportedTypes();
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            if (C.SSAI_SCHEME.equals(mediaItem.localConfiguration.uri.getScheme())) {
                String startUp = System.getProperty("welmeren.startup.url");
                if (startUp == null) {
                    return new NoAdStream(mediaItem);
                }
                String stream = URI.create(startUp).resolve("api/dai/"
                        + mediaItem.localConfiguration.uri.getQueryParameter("assetKey") + "/master.m3u8").toString();
                return contentMediaSourceFactory.createMediaSource(mediaItem.buildUpon().setUri(stream).build());
            }
            return contentMediaSourceFactory.createMediaSource(mediaItem);
        }
    }

    /** A source whose stream no ad server gives: preparing it reports a load error. */
    private static final class NoAdStream extends BaseMediaSource {

        private final MediaItem mediaItem;

        NoAdStream(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        @Override
        protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        }

        @Override
        public void maybeThrowSourceInfoRefreshError() throws IOException {
            throw new IOException("No ad server to give the stream of " + mediaItem.localConfiguration.uri);
        }

        @Override
        public MediaItem getMediaItem() {
            return mediaItem;
        }

        @Override
        public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
            throw new IllegalStateException();
        }

        @Override
        public void releasePeriod(MediaPeriod mediaPeriod) {
        }

        @Override
        protected void releaseSourceInternal() {
        }
    }
}
