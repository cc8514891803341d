package di;

/**
 * Hands a screen the component it asked for.
 */
public final class DependencyProvider {

    private DependencyProvider() {
    }

    /**
     * The given component as the type the activity asked for; the activity is its owner.
     */
    public static <T> T forActivity(Class<T> type, Object component, Object owner) {
        return type.cast(component);
    }

    /**
     * The owner's view model of the given type, injected from the screen's component.
     */
    public static <T extends app.cards.BaseSessionViewModel> T resolve(Class<T> type, app.di2.ActivityComponent component,
            androidx.lifecycle.ViewModelStoreOwner owner) {
        return injection.ComponentProvider.provide(type, component, owner);
    }
}
