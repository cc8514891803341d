package permissionrequest;

import app.di2.ActivityComponent;
import app.helpers.StringResources;

import com.welmeren.presentation.permissions.PermissionsRequestActivity;

/**
 * The permission request screen's component: the strings it shows and the store of what was asked.
 */
public interface PermissionsComponent extends ActivityComponent {

    void inject(PermissionsRequestActivity activity);

    StringResources getStrings();

    storage.PermissionStore getPermissionStore();
}
