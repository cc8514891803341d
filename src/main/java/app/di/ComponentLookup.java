package app.di;

import android.app.Activity;

/**
 * How screens find the component that injects them.
 */
public final class ComponentLookup {

    private ComponentLookup() {
    }

    /**
     * A screen that owns a component for its children.
     */
    public interface ComponentHolder extends injection.ComponentLookup.ComponentHolder {
        Object getComponent();
    }

    /**
     * The activity's component as the given type; the activity must hold one.
     */
    public static <T> T find(Activity activity, Class<T> type) {
        return injection.ComponentLookup.get(activity, type);
    }

    /**
     * A screen that owns a component for the fragments it hosts.
     */
    public interface HasActivityComponent {
        Object getActivityComponent();
    }

    /**
     * The activity's component as the given type; the activity must hold one.
     */
    public static <T> T lookup(Activity activity, Class<T> type) {
        return type.cast(((HasActivityComponent) activity).getActivityComponent());
    }
}
