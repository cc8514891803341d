/*
 * Builds the art pad screen's component from the app component, and the same object also serves as
 * that screen's ViewModel factory. Callers go through builder(), set the app component, then call
 * build(). The factory makes the view model from the app's string resources.
 */
package com.welmeren.presentation.artpad;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.di2.AppComponent;
import dagger.internal.Preconditions;
import feature.ArtPadComponent;
import feature.ArtPadViewModel;

/**
 * Hand-kept generated component of the art pad screen, over the app's graph.
 */
public final class DaggerArtPadComponent implements ArtPadComponent, ViewModelProvider.Factory {

    private final AppComponent appComponent;

    private DaggerArtPadComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The activity receives no fields from this component.
     */
    @Override
    public void inject(ArtPadActivity activity) {
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not checked, so each call returns a new ArtPadViewModel.
        return (T) new ArtPadViewModel(appComponent.stringResources());
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null is refused here at the setter, before build() runs.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ArtPadComponent build() {
            // Throws if appComponent(...) was never called.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerArtPadComponent(appComponent);
        }
    }
}
