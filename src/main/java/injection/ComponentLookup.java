package injection;

import android.app.Activity;

/**
 * Finds the component a screen holds, for the fragments it hosts.
 */
public final class ComponentLookup {

    /**
     * A screen that builds its own component.
     */
    public interface ComponentHolder {
        Object getComponent();
    }

    private ComponentLookup() {
    }

    /**
     * The activity's component as the given type; the activity must be a ComponentHolder.
     */
    public static <T> T get(Activity activity, Class<T> type) {
        return type.cast(((ComponentHolder) activity).getComponent());
    }
}
