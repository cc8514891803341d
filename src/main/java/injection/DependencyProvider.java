package injection;

import androidx.lifecycle.ViewModelStoreOwner;

import app.cards.BaseSessionViewModel;
import app.di2.ActivityComponent;

/**
 * Gives a screen its view model, injected from the screen's component.
 */
public final class DependencyProvider {

    private DependencyProvider() {
    }

    public static <T extends BaseSessionViewModel> T get(Class<T> type, Object component, ViewModelStoreOwner owner) {
        return ComponentProvider.provide(type, (ActivityComponent) component, owner);
    }
}
