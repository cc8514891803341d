// Stand-in for the NPAW (Youbora) analytics plugin, which no registry serves here: it keeps its
// options and the app-analytics sections and events it is given.
package com.npaw;

import android.app.Application;

import com.npaw.analytics.video.VideoAdapter;
import com.npaw.core.options.AnalyticsOptions;
import com.npaw.media3.exoplayer.Media3ExoPlayerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NpawPlugin {

    private final String accountCode;
    private final AnalyticsOptions analyticsOptions;
    private final AppAnalytics appAnalytics = new AppAnalytics();
    private final List<VideoAdapter> videoAdapters = new ArrayList<>();
    private int offlineEventsFired;

    private NpawPlugin(String accountCode, AnalyticsOptions analyticsOptions) {
        this.accountCode = accountCode;
        this.analyticsOptions = analyticsOptions;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public AnalyticsOptions getAnalyticsOptions() {
        return analyticsOptions;
    }

    public AppAnalytics getAppAnalytics() {
        return appAnalytics;
    }

    /** Sends the events stored while offline; here it only counts the calls. */
    public void fireOfflineEvents() {
        offlineEventsFired++;
    }

    public int getOfflineEventsFired() {
        return offlineEventsFired;
    }

    public VideoBuilder videoBuilder() {
        return new VideoBuilder();
    }

    /** Every video session built, in order. */
    public List<VideoAdapter> getVideoAdapters() {
        return new ArrayList<>(videoAdapters);
    }

    public class VideoBuilder {
        private Media3ExoPlayerAdapter playerAdapter;
        private AnalyticsOptions options;

        public VideoBuilder setPlayerAdapter(Media3ExoPlayerAdapter playerAdapter) {
            this.playerAdapter = playerAdapter;
            return this;
        }

        public VideoBuilder setOptions(AnalyticsOptions options) {
            this.options = options;
            return this;
        }

        /**
         * In this stub the adapter is only stored, so tests can read it back from
         * getVideoAdapters; no analytics session is started for the player adapter or options.
         */
        public VideoAdapter build() {
            VideoAdapter adapter = new VideoAdapter(playerAdapter, options);
            videoAdapters.add(adapter);
            return adapter;
        }
    }

    /** Sections begun and events fired, in order, each as "begin:NAME" or "event:NAME PROPS". */
    public static class AppAnalytics {
        private final List<String> recorded = new ArrayList<>();

        public synchronized void begin(String section) {
            recorded.add("begin:" + section);
        }

        public synchronized void fireEvent(String name, Map<String, String> properties) {
            recorded.add("event:" + name + " " + properties);
        }

        public synchronized List<String> getRecorded() {
            return new ArrayList<>(recorded);
        }
    }

    public static class Builder {
        private final String accountCode;
        private AnalyticsOptions analyticsOptions = new AnalyticsOptions();

        /**
         * The application is dropped in this stub, which keeps only the account code and the
         * options.
         */
        public Builder(Application application, String accountCode) {
            this.accountCode = accountCode;
        }

        public Builder setAnalyticsOptions(AnalyticsOptions analyticsOptions) {
            this.analyticsOptions = analyticsOptions;
            return this;
        }

        public NpawPlugin build() {
            return new NpawPlugin(accountCode, analyticsOptions);
        }
    }
}
