/*
 * Static setters that fill SeriesViewModel's dependency fields, each storing its argument on the
 * target without checks: setDatasource stores the UserSettingsDataSource, setNavigator the
 * SeriesRepository, setAnalytics the ShowRepository and setRepository the WatchListManager. They
 * must run before loadSeriesScreen, which dereferences these fields.
 */
package app.series;

import com.welmeren.common.data.datasources.UserSettingsDataSource;

import app.playback.SeriesRepository;
import app.playback.ShowRepository;
import app.playback.WatchListManager;

/**
 * Setter-injection for {@link SeriesViewModel}'s dependencies.
 */
public abstract class SeriesInjector {

    public static void setDatasource(SeriesViewModel target, UserSettingsDataSource userSettingsDataSource) {
        target.userSettingsDataSource = userSettingsDataSource;
    }

    public static void setNavigator(SeriesViewModel target, SeriesRepository seriesRepository) {
        target.seriesRepository = seriesRepository;
    }

    public static void setAnalytics(SeriesViewModel target, ShowRepository showRepository) {
        // showRepository is protected, and this assignment compiles because SeriesInjector shares
        // the app.series package.
        target.showRepository = showRepository;
    }

    public static void setRepository(SeriesViewModel target, WatchListManager watchListManager) {
        target.watchListManager = watchListManager;
    }
}
