package di;

/**
 * Hands a screen the component it asked for.
 */
public final class DependencyProvider {

    private DependencyProvider() {
    }

    /**
     * The owner's view model of the given type; the screen hands it the component itself.
     */
    public static <T extends androidx.lifecycle.ViewModel> T provide(Class<T> type, Object component,
            androidx.lifecycle.ViewModelStoreOwner owner) {
        return new androidx.lifecycle.ViewModelProvider(owner).get(type);
    }

    /**
     * The given component as the type the activity asked for; the activity is its owner.
     */
    public static <T> T forActivity(Class<T> type, Object component, Object owner) {
        return type.cast(component);
    }
}
