/*
 * Sets each injected field of a NewRadioService directly, one static method per field, so the
 * dependency graph can fill a service the system created. The calls are independent and may run in
 * any order.
 */
package radio;

import app.ads.ssai.PlaybackController;
import app.playback.HomeRepository;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.service.NewRadioService;

import config.ConfigHolder;

/**
 * Writes the service's injected fields, one call a field.
 */
public abstract class NewRadioServiceMembersInjector {

    public static void injectPlaybackController(NewRadioService instance, PlaybackController playbackController) {
        instance.playbackController = playbackController;
    }

    public static void injectHomeRepository(NewRadioService instance, HomeRepository homeRepository) {
        instance.homeRepository = homeRepository;
    }

    /**
     * This takes the same type as injectHomeRepository, so swapped arguments still compile; only
     * the field written tells them apart.
     */
    public static void injectSecondHomeRepository(NewRadioService instance, HomeRepository secondHomeRepository) {
        instance.secondHomeRepository = secondHomeRepository;
    }

    public static void injectAppPreferences(NewRadioService instance, AppPreferences appPreferences) {
        instance.appPreferences = appPreferences;
    }

    public static void injectConfigHolder(NewRadioService instance, ConfigHolder configHolder) {
        instance.configHolder = configHolder;
    }
}
