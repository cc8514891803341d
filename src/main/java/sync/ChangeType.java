/*
 * Three change kinds, with a Kotlin EnumEntries list built once from values() and returned by
 * getEntries.
 */
package sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChangeType {
    CREATE,
    ALTER,
    NONE;

    private static final EnumEntries<ChangeType> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ChangeType> getEntries() {
        return ENTRIES;
    }
}
