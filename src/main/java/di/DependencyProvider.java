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
}
