package app.di;

/**
 * How screens find the component that injects them.
 */
public final class ComponentLookup {

    private ComponentLookup() {
    }

    /**
     * A screen that owns a component for its children.
     */
    public interface ComponentHolder {
        Object getComponent();
    }
}
