// Stand-in for the deep-link SDK's link manager (Branch), which no registry serves here: only the handler type the app implements.
package app.deeplinks;

public final class BranchLinkManager {

    private BranchLinkManager() {
    }

    /** Told about the views the deep-link SDK shows over a screen. */
    public interface RegisterViewHandler {
    }
}
