package tabs;

/**
 * What a tab of the main screen shows.
 */
public enum TabType {
    SECTION,
    LIVE_NOW,
    LIVE_RADIO,
    EPG,
    WATCHLIST,
    RENTALS,
    LIVE_EVENTS,
    SIGN_UP,
    SEARCH,
    SETTINGS,
    OVERFLOW
}
