/*
 * Fetches a view model from the owner's store and injects it from the given component.
 */
package injection;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.cards.BaseSessionViewModel;
import app.di2.ActivityComponent;

/**
 * Gives a screen its view model, injected from the screen's component.
 */
public final class DependencyProvider {

    private DependencyProvider() {
    }

    public static <T extends ViewModel> T get(Class<T> type, Object component, ViewModelStoreOwner owner) {
        // The owner's stored instance comes back if there is one, so it is injected again on each
        // fetch.
        T viewModel = new ViewModelProvider(owner).get(type);
        // Other models must implement Injector.Injectable and the component must be an
        // ActivityComponent, or a cast throws.
        if (viewModel instanceof BaseSessionViewModel) {
            ((BaseSessionViewModel) viewModel).inject((ActivityComponent) component);
        } else {
            ((Injector.Injectable) viewModel).inject((ActivityComponent) component);
        }
        return viewModel;
    }

    public static <T extends ViewModel> T getViewModel(Class<T> type, Object component, ViewModelStoreOwner owner) {
        return get(type, component, owner);
    }
}
