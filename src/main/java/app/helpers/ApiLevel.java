/*
 * Reports that the interactive-screen check is available; it always returns true.
 */
package app.helpers;

public abstract class ApiLevel {
    public static boolean supportsInteractiveCheck() {
        return true;
    }
}
