/*
 * Wraps StringResources so the TV guide can read four fixed string resources by id; each getter
 * looks its string up again on every call, with nothing cached.
 */
package app.tvguide.presentation;

import com.welmeren.R;
import app.helpers.StringResources;

public class TvGuideStrings {
    private final StringResources configProvider;

    public TvGuideStrings(StringResources configProvider) {
        this.configProvider = configProvider;
    }

    public String getLoadingText() { return configProvider.getString(R.string.epg_day_format); }
    public String getEmptyText()   { return configProvider.getString(R.string.epg_today); }
    public String getErrorText()   { return configProvider.getString(R.string.epg_tomorrow); }
    public String getRetryText()   { return configProvider.getString(R.string.epg_yesterday); }
}
