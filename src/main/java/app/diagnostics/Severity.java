package app.diagnostics;

/**
 * Severity levels of a diagnostic.
 */
public enum Severity {
    /**
     * Warning.
     */
    WARNING,

    /**
     * Error.
     */
    ERROR,

    /**
     * Hidden.
     */
    HIDDEN;

    private static final kotlin.enums.EnumEntries<Severity> lookup = kotlin.enums.EnumEntriesKt.enumEntries(Severity.values());
}
