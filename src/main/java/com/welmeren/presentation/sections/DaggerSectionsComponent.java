/*
 * Builds a small component for the overflow items fragment over the app component. inject writes
 * two fields directly on the fragment: its string resources and, as sectionsHelper, the app's
 * feature flag source.
 */
package com.welmeren.presentation.sections;

import app.di2.AppComponent;
import dagger.internal.Preconditions;

/**
 * Generated-style component of the overflow menu: its list gets the string and feature-flag
 * sources from the app component.
 */
public abstract class DaggerSectionsComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public SectionsComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            // SectionsComponent is a concrete nested class, so callers hold this type directly.
            return new SectionsComponent(appComponent);
        }
    }

    public static final class SectionsComponent {
        private final AppComponent appComponent;

        private SectionsComponent(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        public void inject(OverflowItemsFragment fragment) {
            // Each value is checked for null, so a null from the app component throws instead of
            // leaving the field empty.
            fragment.resourceProvider = Preconditions.checkNotNullFromProvides(appComponent.stringResources());
            fragment.sectionsHelper = Preconditions.checkNotNullFromProvides(appComponent.featureFlagDataSource());
        }
    }
}
