package app.profile;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Which profile sources are switched on, by key. The app is built for the LOGIN profile.
 */
public final class ProfileFlags {

    private static final Set<String> ENABLED =
            new HashSet<>(Collections.singleton(ProfileSource.LOGIN.getKey()));

    private ProfileFlags() {
    }

    public static boolean isEnabled(String key) {
        return ENABLED.contains(key);
    }
}
