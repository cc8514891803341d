// Stand-in for the deep-link SDK's session (Branch), which no registry serves here: it keeps the link and handler it is given.
package app.deeplinks;

import android.app.Activity;
import android.net.Uri;

public final class DeepLinkSession {

    public static final DeepLinkSession INSTANCE = new DeepLinkSession();

    private Uri lastLink;
    private BranchLinkManager.RegisterViewHandler handler;
    private int starts;

    private DeepLinkSession() {
    }

    public synchronized void start(Activity activity, Uri link, BranchLinkManager.RegisterViewHandler handler) {
        this.lastLink = link;
        this.handler = handler;
        starts++;
    }

    public synchronized void reinit(Activity activity) {
        starts++;
    }

    /** The link the last session was started with; null when it had none. */
    public synchronized Uri getLastLink() {
        return lastLink;
    }

    /** How many sessions were started or re-initialised. */
    public synchronized int getStarts() {
        return starts;
    }
}
