package permissionrequest;

import androidx.lifecycle.ViewModel;

import app.helpers.StringResources;
import storage.PermissionStore;

/**
 * Gives the permission request screen its strings and keeps which permissions it asked for.
 */
public class PermissionsPresenter extends ViewModel {

    private StringResources appStrings;
    private PermissionsHandler permissionsHandler;

    /** Hands the presenter what it needs from the screen's component. */
    public void attach(PermissionsComponent component) {
        appStrings = component.getStrings();
        PermissionStore store = component.getPermissionStore();
        permissionsHandler = permissions -> store.markAsked(permissions);
    }

    public StringResources getAppStrings() {
        return appStrings;
    }

    public PermissionsHandler getPermissionsHandler() {
        return permissionsHandler;
    }

    /** Told which permissions the screen asked for or declined. */
    public interface PermissionsHandler {
        void handlePermissions(String[] permissions);
    }
}
