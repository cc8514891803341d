package com.welmeren.common.service;

import app.di2.AppModule;

import radio.NewRadioServiceMembersInjector;
import radio.RadioServiceComponent;

/**
 * Builds a RadioServiceComponent from an AppModule and fills the NewRadioService fields through
 * NewRadioServiceMembersInjector.
 */
public abstract class NewRadioServiceComponent {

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
         * appComponent and AppModule.class go to P7.b_2.a before the component is created, so
         * build() is reached with whatever setAppComponent stored, including nothing.
         */
        public RadioServiceComponent build() {

            P7.b_2.a(appComponent,
                    AppModule.class);

            return new NewRadioServiceComponentImpl(appComponent);
        }
    }

    private static final class NewRadioServiceComponentImpl implements RadioServiceComponent {

        private final NewRadioServiceComponentImpl newRadioServiceComponentImpl = this;

        private final AppModule appComponent;

        private NewRadioServiceComponentImpl(AppModule appComponent)  {

            this.appComponent = appComponent;


        }

        @Override
        public void inject(NewRadioService newRadioService) {

            injectNewRadioService(newRadioService);
        }

        /**
         * The module getters are called on every inject. Both repository fields receive the result
         * of homeRepository().
         */
        private NewRadioService injectNewRadioService(NewRadioService instance) {

            NewRadioServiceMembersInjector.injectPlaybackController(instance,
                          P7.b_2.c(appComponent.playbackController()));

            NewRadioServiceMembersInjector.injectHomeRepository(instance,
                          P7.b_2.c(appComponent.homeRepository()));

            NewRadioServiceMembersInjector.injectSecondHomeRepository(instance,
                          P7.b_2.c(appComponent.homeRepository()));

            NewRadioServiceMembersInjector.injectAppPreferences(instance,
                          P7.b_2.c(appComponent.appPreferences()));

            NewRadioServiceMembersInjector.injectConfigHolder(instance,
                          P7.b_2.c(appComponent.configHolder()));

            return instance;
        }
    }
}
