package events;

import app.playback.ProfileRepository;

import liveevent.LiveEventViewModel;

/**
 * Writes the field the live events view model adds to the shared set, for the screen components.
 */
public final class LiveEventsInjector {

    private LiveEventsInjector() {
    }

    public static void injectProfileRepository(LiveEventViewModel instance, ProfileRepository profileRepository) {
        instance.liveEventsRepository = profileRepository;
    }
}
