/*
 * Builds the permission request screen's component over the app component. The abstract outer
 * class only exposes builder(), and the private implementation holds the app component. Each
 * getter reads through to the app component on every call: the strings are checked for null, and
 * the permission store comes from PermissionStore.getInstance with the app context.
 */
package com.welmeren.presentation.permissions;

import dagger.internal.Preconditions;

import app.di2.AppComponent;
import app.helpers.StringResources;
import permissionrequest.PermissionsComponent;
import storage.PermissionStore;

/**
 * Generated-style component for the permission request screen; its activity has no fields of
 * its own to inject.
 */
public abstract class DaggerPermissionsComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appComponent;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public PermissionsComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            // Fails fast if appComponent(...) was not called before build().
            return new PermissionsComponentImpl(appComponent);
        }

        private Builder() {}
    }

    private static final class PermissionsComponentImpl implements PermissionsComponent {
        private final AppComponent appComponent;

        private PermissionsComponentImpl(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public void inject(PermissionsRequestActivity activity) {
        }

        @Override
        public StringResources getStrings() {
            // Throws if the app component returns null strings, instead of passing the null on.
            return Preconditions.checkNotNullFromComponent(appComponent.stringResources());
        }

        @Override
        public PermissionStore getPermissionStore() {
            // Looked up on each call rather than kept in a field.
            return PermissionStore.getInstance(appComponent.context());
        }
    }
}
