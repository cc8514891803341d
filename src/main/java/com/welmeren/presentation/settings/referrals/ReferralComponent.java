/*
 * Builds the component for the refer-a-friend activity and its two fragments over the app
 * component. Fragment injection writes fields directly: the code fragment gets string resources,
 * and the user list fragment gets a new ViewModelFactory, a new NavigationHelper and the same
 * strings. The component also exposes a referral data source made from a Retrofit instance taken
 * from the app component, plus the app's preferences and strings, each read when called.
 */
package com.welmeren.presentation.settings.referrals;

import dagger.internal.Preconditions;

import app.di2.AppComponent;
import app.helpers.StringResources;

import c7.NavigationHelper;
import c7.ViewModelFactory;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.ReferralDataSource;

import o9.ActivityComponent;

import retrofit2.Retrofit;

/**
 * Generated-style builder of the refer-a-friend screens' component over the app component.
 */
public abstract class ReferralComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appComponent;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public ActivityComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ReferralComponentImpl(appComponent);
        }

        private Builder() {}
    }

    private static final class ReferralComponentImpl implements ActivityComponent {
        private final AppComponent appComponent;

        private ReferralComponentImpl(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public void inject(ReferAFriendActivity activity) {
        }

        @Override
        public void inject(ReferCodeFragment fragment) {
            // Goes through strings(), so the same null check applies here.
            fragment.resProvider = strings();
        }

        @Override
        public void inject(ReferUserListFragment fragment) {
            // A new factory and helper are made for each injection, so fragments do not share
            // them.
            fragment.viewModelFactory = new ViewModelFactory();
            fragment.navigationHelper = new NavigationHelper();
            fragment.resourceProvider = strings();
        }

        @Override
        public ReferralDataSource referralDataSource() {
            // yetAnotherRetrofit() is cast to Retrofit, so any other type there throws
            // ClassCastException; create builds a new ReferralDataSource proxy on every call.
            return ((Retrofit) appComponent.yetAnotherRetrofit()).create(ReferralDataSource.class);
        }

        @Override
        public AppPreferences appPreferences() {
            // Throws if the app component gives a null instead of returning it.
            return Preconditions.checkNotNullFromComponent(appComponent.appPreferences());
        }

        @Override
        public StringResources strings() {
            // Used by both fragment injections, so a null here fails injection at once.
            return Preconditions.checkNotNullFromComponent(appComponent.stringResources());
        }
    }
}
