package permissionrequest;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.helpers.StringResources;
import storage.PermissionStore;

/**
 * Gives the permission request screen its strings and keeps which permissions it asked for.
 */
public class PermissionsPresenter extends AndroidViewModel {

    private StringResources appStrings;
    private PermissionsHandler permissionsHandler;

    public PermissionsPresenter(@NonNull Application application) {
        super(application);
    }

    /** Hands the presenter what it needs from the screen's component. */
    public void attach(PermissionsComponent component) {
        appStrings = component.getStrings();
        PermissionStore store = PermissionStore.getInstance(getApplication());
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
