// Stand-in for the NPAW (Youbora) analytics plugin, which no registry serves here: it keeps its
// options and the app-analytics sections and events it is given.
package com.npaw;

import android.app.Application;

import com.npaw.core.options.AnalyticsOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NpawPlugin {

    private final String accountCode;
    private final AnalyticsOptions analyticsOptions;
    private final AppAnalytics appAnalytics = new AppAnalytics();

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
