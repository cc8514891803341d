package injection;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.cards.BaseSessionViewModel;
import app.di2.ActivityComponent;

/**
 * Gives a fragment its view model, injected from the screen's component.
 */
public final class ComponentProvider {

    private ComponentProvider() {
    }

    public static <T extends BaseSessionViewModel> T provide(Class<T> type, ActivityComponent component, Fragment fragment) {
        ViewModelProvider provider = new ViewModelProvider(fragment);
        T viewModel = provider.get(type);
        viewModel.inject(component);
        return viewModel;
    }
}
