/*
 * Wires the auth flow's view models from the app component. The builder must be given appModule
 * before build, which wraps it in a private AuthComponent. Each inject call then reads the sources
 * from appModule at that moment.
 */
package app.auth2;

import app.di2.AppComponent;
import app.subscription.plans.PlanViewModel;

import dagger.internal.Preconditions;

/**
 * Builds the {@link AuthComponent} over the {@link AppComponent}: each injection copies the app's
 * sources onto the view model's fields.
 */
public abstract class AuthFlowComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appModule;

        /**
         * Rejects null at once, so a bad argument fails here rather than later at build.
         */
        public Builder appModule(AppComponent appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public AuthComponent build() {
            // Fails when appModule was never set, since builder() leaves it null.
            Preconditions.checkBuilderRequirement(appModule, AppComponent.class);
            return new AuthComponentImpl(appModule);
        }

        private Builder() {
        }
    }

    private static final class AuthComponentImpl implements AuthComponent {
        private final AppComponent appModule;

        private AuthComponentImpl(AppComponent appModule) {
            this.appModule = appModule;
        }

        @Override
        public void inject(AuthFlowViewModel instance) {
            // Each source is checked as it is read: a null from the app component throws here, and
            // fields assigned before it stay set.
            instance.sharedPrefDataSource = Preconditions.checkNotNullFromComponent(appModule.appPreferences());
            instance.accountManager = Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource());
            instance.featureFlags = Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource());
            instance.resourceProvider = Preconditions.checkNotNullFromComponent(appModule.stringResources());
            instance.clientConfig = Preconditions.checkNotNullFromComponent(appModule.clientConfigDataSource());
            instance.authRepository = Preconditions.checkNotNullFromComponent(appModule.authRepository());
            instance.receiptRepository = Preconditions.checkNotNullFromComponent(appModule.receiptRepository());
        }

        /**
         * Reads three of the sources that AuthFlowViewModel also gets: string resources, user
         * settings and feature flags.
         */
        @Override
        public void inject(PlanViewModel instance) {
            instance.resourceProvider = Preconditions.checkNotNullFromComponent(appModule.stringResources());
            instance.userSettingsDataSource = Preconditions.checkNotNullFromComponent(appModule.userSettingsDataSource());
            instance.featureFlags = Preconditions.checkNotNullFromComponent(appModule.featureFlagDataSource());
        }
    }
}
