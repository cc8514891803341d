/*
 * Builds a HomeSectionsLoader from a home repository, a competition repository, feature flags and
 * app preferences.
 */
package app.di3;

import app.playback.CompetitionRepository;
import app.playback.HomeRepository;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;

import home.sections.HomeSectionsLoader;

public class PlaybackModule {
    /**
     * Protected, so PlaybackModuleFactory in the same package can call it and a subclass can
     * override it; each call constructs a new loader.
     */
    protected HomeSectionsLoader createPlayer(HomeRepository contentRepository, CompetitionRepository featureRepository, FeatureFlagDataSource bootStrapRepository, AppPreferences appPreferences) {
        return new HomeSectionsLoader(contentRepository, featureRepository, bootStrapRepository, appPreferences);
    }
}
