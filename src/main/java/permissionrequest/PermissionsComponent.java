package permissionrequest;

import app.di2.ActivityComponent;
import app.helpers.StringResources;

import com.welmeren.presentation.permissions.PermissionsRequestActivity;

/**
 * The permission request screen's component: the strings it shows.
 */
public interface PermissionsComponent extends ActivityComponent {

    void inject(PermissionsRequestActivity activity);

    StringResources getStrings();
}
