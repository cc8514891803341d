/*
 * Dependency-injection component that supplies NewRadioService with its dependencies from an
 * AppComponent. Callers go builder(), then setAppComponent, then build(), and pass the service to
 * inject on the returned RadioServiceComponent. inject reads five provisions from the
 * AppComponent, checks each is not null and hands them to NewRadioServiceMembersInjector, which
 * sets the service's fields.
 */
package com.welmeren.common.service;

import app.di2.AppComponent;
import dagger.internal.Preconditions;

import radio.NewRadioServiceMembersInjector;
import radio.RadioServiceComponent;

/**
 * Builds a RadioServiceComponent from an AppComponent and fills the NewRadioService fields through
 * NewRadioServiceMembersInjector.
 */
public abstract class NewRadioServiceComponent {

    public static Builder builder() {

        return new Builder();
    }

    public static final class Builder {

        private AppComponent appComponent;

        private Builder() {
        }


        /**
         * The module goes through Preconditions.checkNotNull before it is kept. Calling this again
         * replaces the earlier module.
         */
        public Builder setAppComponent(AppComponent appComponent) {

            this.appComponent = Preconditions.checkNotNull(appComponent);

            return this;
        }

        /**
         * appComponent and AppComponent.class go to Preconditions.checkBuilderRequirement before the
         * component is created, so build() throws when setAppComponent was never called.
         */
        public RadioServiceComponent build() {

            Preconditions.checkBuilderRequirement(appComponent,
                    AppComponent.class);

            return new NewRadioServiceComponentImpl(appComponent);
        }
    }

    private static final class NewRadioServiceComponentImpl implements RadioServiceComponent {

        private final NewRadioServiceComponentImpl newRadioServiceComponentImpl = this;

        private final AppComponent appComponent;

        /**
         * Only the AppComponent is kept here; its provision methods are called on every inject
         * call, not at construction.
         */
        private NewRadioServiceComponentImpl(AppComponent appComponent)  {

            this.appComponent = appComponent;


        }

        @Override
        public void inject(NewRadioService newRadioService) {

            injectNewRadioService(newRadioService);
        }

        /**
         * Fields are set in the order shown; checkNotNullFromComponent throws NullPointerException
         * when a provision returns null, which stops injection with the earlier fields already
         * set. The same instance is returned, and inject ignores it.
         */
        private NewRadioService injectNewRadioService(NewRadioService instance) {

            NewRadioServiceMembersInjector.injectPlaybackController(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.playbackController()));

            NewRadioServiceMembersInjector.injectHomeRepository(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.homeRepository()));

            // This setter receives the homeRepository() provision too, from a second call to the
            // same method used just above.
            NewRadioServiceMembersInjector.injectSecondHomeRepository(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.homeRepository()));

            NewRadioServiceMembersInjector.injectAppPreferences(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.appPreferences()));

            NewRadioServiceMembersInjector.injectConfigHolder(instance,
                          Preconditions.checkNotNullFromComponent(appComponent.configHolder()));

            return instance;
        }
    }
}
