package app.di3;

import P7.b_2;
import P7.c_2;

import app.playback.CompetitionRepository;
import app.playback.HomeRepository;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;

import home.sections.HomeSectionsLoader;

/**
 * Abstract with no get(); only the static providePlayer can be used. It delegates to the protected
 * PlaybackModule.createPlayer, so a PlaybackModule subclass can change what gets built.
 */
public abstract class PlaybackModuleFactory implements c_2<HomeSectionsLoader> {
    public static HomeSectionsLoader providePlayer(PlaybackModule module, HomeRepository contentRepository, CompetitionRepository featureRepository, FeatureFlagDataSource bootStrapRepository, AppPreferences appPreferences) {
        HomeSectionsLoader createPlayer = module.createPlayer(contentRepository, featureRepository, bootStrapRepository, appPreferences);
        return (HomeSectionsLoader) b_2.d(createPlayer);
    }
}
