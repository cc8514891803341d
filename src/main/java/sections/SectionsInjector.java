/*
 * Copies each dependency into a SectionsViewModel field, one static method per field. The class
 * cannot be instantiated, and the calls may run in any order.
 */
package sections;

import app.playback.CompetitionRepository;
import app.playback.PlaylistRepository;
import app.sections.SectionsViewModel;

import config.ConfigHolder;

import home.sections.HomeSectionsLoader;

/**
 * Writes the fields SectionsViewModel adds to the shared set, for the screen components.
 */
public final class SectionsInjector {

    private SectionsInjector() {
    }

    /**
     * The field names here do not follow the parameter names: the loader lands in
     * getSectionsInteractor, the playlist repository in resumePlayRepo.
     */
    public static void injectHomeSectionsLoader(SectionsViewModel instance, HomeSectionsLoader homeSectionsLoader) {
        instance.getSectionsInteractor = homeSectionsLoader;
    }

    public static void injectPlaylistRepository(SectionsViewModel instance, PlaylistRepository playlistRepository) {
        instance.resumePlayRepo = playlistRepository;
    }

    public static void injectCompetitionRepository(SectionsViewModel instance, CompetitionRepository competitionRepository) {
        instance.competitionsRepo = competitionRepository;
    }

    public static void injectConfigHolder(SectionsViewModel instance, ConfigHolder configHolder) {
        instance.appConfig = configHolder;
    }
}
