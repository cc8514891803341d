package app.playback;

import java.util.List;

import s8.q_2;

/**
 * Names of the tracked ad events.
 */
public abstract class AdEvents {
    /**
     * In play order: impression, start, the three quartiles, then complete.
     */
    private static final List adEventNames = q_2.n(new String[]{"impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"});

    public static final List getAdEventNames() {
        return adEventNames;
    }
}
