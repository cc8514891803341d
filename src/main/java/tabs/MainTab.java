package tabs;

import com.welmeren.R;

/**
 * The tabs of the main screen, in pager order: the home page first. A section tab's path is the
 * page of sections it loads; the TV guide's is the guide's path.
 */
public enum MainTab {
    HOME(TabType.SECTION, "sections/home", R.string.tab_home, R.string.tab_home_label),
    FILMS(TabType.SECTION, "sections/films", R.string.tab_films, R.string.tab_films_label),
    WATCHLIST(TabType.WATCHLIST, "", R.string.tab_watchlist, R.string.tab_watchlist_label),
    KIDS(TabType.SECTION, "sections/kids", R.string.tab_kids, R.string.tab_kids_label),
    GUIDE(TabType.EPG, "epg", R.string.tab_guide, R.string.tab_guide_label),
    RADIO(TabType.LIVE_RADIO, "epg/now", R.string.tab_radio, R.string.tab_radio_label),
    EVENTS(TabType.LIVE_EVENTS, "", R.string.tab_events, R.string.tab_events_label),
    SEARCH(TabType.SEARCH, "", R.string.tab_search, 0),
    SETTINGS(TabType.SETTINGS, "", R.string.tab_settings, 0),
    LIVE_NOW(TabType.LIVE_NOW, "epg/now", R.string.tab_live_now, R.string.tab_live_now_label),
    MENU(TabType.OVERFLOW, "", R.string.tab_menu, 0);

    private final TabType type;
    private final String path;
    private final int titleRes;
    private final int labelRes;

    MainTab(TabType type, String path, int titleRes, int labelRes) {
        this.type = type;
        this.path = path;
        this.titleRes = titleRes;
        this.labelRes = labelRes;
    }

    public TabType getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * The name deep links select the tab by; 0 when it has none.
     */
    public int getLabelRes() {
        return labelRes;
    }

    public int getTabTitle() {
        return titleRes;
    }
}
