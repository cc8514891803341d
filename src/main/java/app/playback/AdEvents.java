/*
 * Holds one fixed, ordered list of the six ad event names, which every caller shares through a
 * static getter.
 */
package app.playback;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Names of the tracked ad events.
 */
public abstract class AdEvents {
    private static final List adEventNames = CollectionsKt.listOf(new String[]{"impression", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete"});

    public static final List getAdEventNames() {
        return adEventNames;
    }
}
