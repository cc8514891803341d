package com.welmeren.presentation.amazonLive;

import components.LiveEpgSyncWorkerComponent;

import app.di2.AppModule;

/**
 * Creates the component the worker's constructor uses. It fills the six injected worker fields
 * from AppModule through LiveEpgSyncWorkerInjector.
 */
public abstract class LiveEpgSyncComponent {

    public static Builder builder() {

        return new Builder();
    }

    public static final class Builder {

        private AppModule appComponent;

        private Builder() {
        }


        /**
         * The module goes through P7.b_2.b before it is kept. Calling this again replaces the
         * earlier module.
         */
        public Builder setAppComponent(AppModule appComponent) {

            this.appComponent = P7.b_2.b(appComponent);

            return this;
        }

        /**
         * appComponent and AppModule.class go to P7.b_2.a before the component is created. Without
         * setAppComponent, appComponent is still null at that point.
         */
        public LiveEpgSyncWorkerComponent build() {

            P7.b_2.a(appComponent,
                    AppModule.class);

            return new LiveEpgSyncComponentImpl(appComponent);
        }
    }

    private static final class LiveEpgSyncComponentImpl implements LiveEpgSyncWorkerComponent {

        private final LiveEpgSyncComponentImpl liveEpgSyncComponentImpl = this;

        private final AppModule appComponent;

        private LiveEpgSyncComponentImpl(AppModule appComponent)  {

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
                          P7.b_2.c(appComponent.homeRepository()));

            LiveEpgSyncWorkerInjector.injectChannelApi(instance,
                          P7.b_2.c(appComponent.receiptRepository()));

            LiveEpgSyncWorkerInjector.injectConfig(instance,
                          P7.b_2.c(appComponent.stringResourceDataSource()));

            LiveEpgSyncWorkerInjector.injectStore(instance,
                          P7.b_2.c(appComponent.appPreferences()));

            LiveEpgSyncWorkerInjector.injectProvider(instance,
                          P7.b_2.c(appComponent.stringResources()));

            LiveEpgSyncWorkerInjector.injectSettings(instance,
                          P7.b_2.c(appComponent.startupLoader()));

            return instance;
        }
    }
}
