package com.welmeren.presentation.amazonLive;

import dagger.internal.Preconditions;

import components.LiveEpgSyncWorkerComponent;

import app.di2.AppComponent;
/**
 * Creates the component the worker's constructor uses. It fills the six injected worker fields
 * from AppComponent through LiveEpgSyncWorkerInjector.
 */
public abstract class LiveEpgSyncComponent {

    public static Builder builder() {

        return new Builder();
    }

    public static final class Builder {

        private AppComponent appComponent;

        private Builder() {
        }


        /**
         * The module goes through Preconditions.b before it is kept. Calling this again replaces the
         * earlier module.
         */
        public Builder setAppComponent(AppComponent appComponent) {

            this.appComponent = Preconditions.checkNotNull(appComponent);

            return this;
        }

        /**
         * appComponent and AppComponent.class go to Preconditions.a before the component is created. Without
         * setAppComponent, appComponent is still null at that point.
         */
        public LiveEpgSyncWorkerComponent build() {

            Preconditions.checkBuilderRequirement(appComponent,
                    AppComponent.class);

            return new LiveEpgSyncComponentImpl(appComponent);
        }
    }

    private static final class LiveEpgSyncComponentImpl implements LiveEpgSyncWorkerComponent {

        private final LiveEpgSyncComponentImpl liveEpgSyncComponentImpl = this;

        private final AppComponent appComponent;

        private LiveEpgSyncComponentImpl(AppComponent appComponent)  {

            this.appComponent = appComponent;


        }

        @Override
        public void inject(LiveEpgSyncWorker liveEpgSyncWorker) {

            injectWorker(liveEpgSyncWorker);
        }

        /**
         * The module getters are called on every inject. Each call sets only its own field, so the
         * order of the six does not matter.
         */
        private LiveEpgSyncWorker injectWorker(LiveEpgSyncWorker instance) {

            LiveEpgSyncWorkerInjector.injectEpgApi(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.homeRepository()));

            LiveEpgSyncWorkerInjector.injectChannelApi(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.receiptRepository()));

            LiveEpgSyncWorkerInjector.injectConfig(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.stringResourceDataSource()));

            LiveEpgSyncWorkerInjector.injectStore(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.appPreferences()));

            LiveEpgSyncWorkerInjector.injectProvider(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.stringResources()));

            LiveEpgSyncWorkerInjector.injectSettings(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.startupLoader()));

            return instance;
        }
    }
}
