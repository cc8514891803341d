package app.tvguide.presentation;

import app.helpers.StringResources;

/**
 * Each getter looks up its text through StringResources on every call. Nothing is cached here.
 */
public class TvGuideStrings {
    private final StringResources configProvider;

    public TvGuideStrings(StringResources configProvider) {
        this.configProvider = configProvider;
    }

    public String getLoadingText() { return configProvider.getString(2132017509); }
    public String getEmptyText()   { return configProvider.getString(2132018278); }
    public String getErrorText()   { return configProvider.getString(2132018279); }
    public String getRetryText()   { return configProvider.getString(2132018329); }
}
