package di;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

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

    /**
     * The owner's view model of the given type; the component, a view model factory, makes it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getViewModel(Class<T> type, Object component, ViewModelStoreOwner owner) {
        return (T) new ViewModelProvider(owner, (ViewModelProvider.Factory) component).get((Class<ViewModel>) type);
    }

    /**
     * The owner's view model of the given type, injected from the screen's component.
     */
    public static <T extends app.cards.BaseSessionViewModel> T resolve(Class<T> type, app.di2.ActivityComponent component,
            androidx.lifecycle.ViewModelStoreOwner owner) {
        return injection.ComponentProvider.provide(type, component, owner);
    }
}
