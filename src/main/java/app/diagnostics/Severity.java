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

    private static final enums.EntryList<Severity> lookup = enums.EntryLists.of(Severity.values());
}
