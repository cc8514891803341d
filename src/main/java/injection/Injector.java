package injection;

import app.di2.ActivityComponent;

/**
 * Names what a component can inject.
 */
public final class Injector {

    private Injector() {
    }

    /**
     * Something that takes its fields from a component.
     */
    public interface Injectable {
        void inject(ActivityComponent component);
    }

    /**
     * A screen that holds its component for the fragments it hosts.
     */
    public interface ComponentProvider<T> extends ComponentLookup.ComponentHolder {
        @Override
        T getComponent();
    }
}
