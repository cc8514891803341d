package injection;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.cards.BaseSessionViewModel;
import app.di2.ActivityComponent;

/**
 * Gives a fragment or a screen its view model, injected from the screen's component.
 */
public final class ComponentProvider {

    private ComponentProvider() {
    }

    public static <T extends BaseSessionViewModel> T provide(Class<T> type, ActivityComponent component, ViewModelStoreOwner owner) {
        ViewModelProvider provider = new ViewModelProvider(owner);
        T viewModel = provider.get(type);
        viewModel.inject(component);
        return viewModel;
    }
}
