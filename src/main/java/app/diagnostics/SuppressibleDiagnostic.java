package app.diagnostics;

/**
 * A diagnostic that can be suppressed.
 */
public abstract class SuppressibleDiagnostic extends Diagnostic {
    /**
     * Delegates to {@link #isHiddenByDefault()}.
     */
    @Override
    public boolean isHidden() {
        // Subclasses change hidden status by overriding isHiddenByDefault, not this method.
        return isHiddenByDefault();
    }

    /**
     * Determines whether this diagnostic is suppressed by default.
     *
     * @return {@code true} if this diagnostic should be suppressed by default
     */
    public boolean isHiddenByDefault() {
        // Shown unsuppressed unless a subclass overrides this.
        return false;
    }
}
