package di

import androidx.lifecycle.ViewModelStoreOwner

/**
 * The owner's view model of the given type, made by the screen's component.
 */
fun <T> getViewModel(type: Class<T>, component: Any, owner: ViewModelStoreOwner): T =
    DependencyProvider.getViewModel(type, component, owner)
