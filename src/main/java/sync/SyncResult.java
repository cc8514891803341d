/*
 * Outcomes a sync can report: two success kinds and five failure kinds, with a Kotlin EnumEntries
 * list cached once for getEntries.
 */
package sync;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncResult {
    SUCCESS,
    SUCCESS_STARTING_ONLY,
    FAIL_RETRY,
    FAIL_NORETRY,
    FAIL_UNAUTHORIZED,
    FAIL_CONFLICT,
    FAIL_PAUSE_OPREPO;

    private static final EnumEntries<SyncResult> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SyncResult> getEntries() {
        return ENTRIES;
    }
}
