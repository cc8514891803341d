/*
 * Exposes only the static providePlayer, which calls PlaybackModule.createPlayer; the class is
 * abstract and defines no get().
 */
package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.playback.CompetitionRepository;
import app.playback.HomeRepository;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;

import home.sections.HomeSectionsLoader;

public abstract class PlaybackModuleFactory implements Factory<HomeSectionsLoader> {
    public static HomeSectionsLoader providePlayer(PlaybackModule module, HomeRepository contentRepository, CompetitionRepository featureRepository, FeatureFlagDataSource bootStrapRepository, AppPreferences appPreferences) {
        // Calling createPlayer is allowed because it is protected and this class is in the same
        // package.
        HomeSectionsLoader createPlayer = module.createPlayer(contentRepository, featureRepository, bootStrapRepository, appPreferences);
        // Throws NullPointerException if createPlayer returns null.
        return (HomeSectionsLoader) Preconditions.checkNotNullFromProvides(createPlayer);
    }
}
