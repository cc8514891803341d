/*
 * Assembles dependency injection for several series-related screens and view models from a single
 * AppComponent. Builder takes the AppComponent, and build wraps it in SeriesComponentImpl. Each
 * inject overload passes its target to a private helper, which reads dependencies from the
 * AppComponent's accessors and writes them through static injector classes. Four helpers share an
 * identical block of MainInjectors calls and add their own values on top; the TV activity gets
 * three values and NewSeriesActivity none. Nothing is cached here, so every injection asks the
 * AppComponent again.
 */
package com.welmeren.presentation.details.series;

import app.cards.BaseActivity_MembersInjector;
import app.cards.MainInjectors;
import dagger.internal.Preconditions;
import app.di2.ActivityComponent;
import app.di2.AppComponent;
import liveevent.LiveEventViewModel;
import events.LiveEventsInjector;
import app.epg.schedule.FragmentInjector;
import app.epg.schedule.SearchViewModel;
import sections.SectionsInjector;
import app.series.SeriesInjector;
import app.series2.SeriesAction;
import app.series2.SeriesView;
import app.settings.SettingsComponentBinding;

/**
 * Builds the injector for the series screens from one AppComponent. Callers only ever see it as a
 * SeriesView, never as the implementation class.
 */
public abstract class SeriesComponent {

    /**
     * Each call returns a new, empty Builder; setModule must be called before build.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * Stays null until setModule runs, and build refuses to proceed while it is null.
         */
        private AppComponent module;

        /**
         * Throws NullPointerException at once for null. A second call replaces the earlier value,
         * and the method returns this for chaining.
         */
        public Builder setModule(AppComponent module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Throws IllegalStateException naming AppComponent when setModule was never called. Each
         * call creates a separate component over the same AppComponent.
         */
        public SeriesView build() {
            Preconditions.checkBuilderRequirement(module, AppComponent.class);
            return new SeriesComponentImpl(module);
        }

        /**
         * Private, so builder() is the only way to obtain a Builder.
         */
        private Builder() {
        }
    }

    /**
     * Implements both SeriesView and ActivityComponent, so one instance serves both injection
     * interfaces. Its only dependency source is the AppComponent passed to its constructor.
     */
    private static final class SeriesComponentImpl implements SeriesView, ActivityComponent {

        private final SeriesComponentImpl impl;
        /**
         * Source of every injected value. It is queried again for each dependency on each inject
         * call.
         */
        private final AppComponent module;

        private SeriesComponentImpl(AppComponent module) {
            this.impl = this;
            this.module = module;
        }

        // ---------- Root Interface Implementations ----------
        @Override
        public void inject(LiveEventViewModel target) {
            // The live event view model gets the shared block plus a profile repository.
            injectSeriesPresenter(target);
        }

        @Override
        public void inject(NewSeriesActivityTv target) {
            // The TV activity gets only the user settings source, the string resources and the
            // feature flags, not the shared block.
            injectSeriesActivity(target);
        }

        /**
         * The phone series screen has no injected fields.
         */
        @Override
        public void inject(com.welmeren.presentation.sections.NewSeriesActivity target) {
        }

        @Override
        public void inject(SearchViewModel target) {
            // The search view model gets the shared block plus section loaders and a search
            // repository.
            injectSeriesView(target);
        }

        @Override
        public void inject(SettingsComponentBinding target) {
            // The settings binding gets the shared block alone.
            injectSeriesSection(target);
        }

        @Override
        public void inject(SeriesAction target) {
            // The series action gets the shared block plus four values set through SeriesInjector.
            injectSeriesFragment(target);
        }


        // ---------- Injection helpers ----------
        private LiveEventViewModel injectSeriesPresenter(LiveEventViewModel target) {
            // checkNotNullFromComponent throws NullPointerException if an accessor returns null.
            // Because the calls run in order, a failure leaves the fields set before it in place
            // and the rest unset.
            MainInjectors.injectReceiptRepository(target, Preconditions.checkNotNullFromComponent(module.receiptRepository()));
            MainInjectors.injectEntitlementRepository(target, Preconditions.checkNotNullFromComponent(module.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(target, Preconditions.checkNotNullFromComponent(module.externalProductRepository()));

            MainInjectors.injectUserSettingsDataSource(target, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
            MainInjectors.injectStartupLoader(target, Preconditions.checkNotNullFromComponent(module.startupLoader()));
            MainInjectors.injectStringResources(target, Preconditions.checkNotNullFromComponent(module.stringResources()));
            MainInjectors.injectAppPreferences(target, Preconditions.checkNotNullFromComponent(module.appPreferences()));
            MainInjectors.injectActivityHolder(target, Preconditions.checkNotNullFromComponent(module.activityHolder()));
            MainInjectors.injectAuthRepository(target, Preconditions.checkNotNullFromComponent(module.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(target, Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(target, Preconditions.checkNotNullFromComponent(module.configHolder()));
            MainInjectors.injectWatchListManager(target, Preconditions.checkNotNullFromComponent(module.watchListManager()));
            MainInjectors.injectPlaylistRepository(target, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
            MainInjectors.injectHomeRepository(target, Preconditions.checkNotNullFromComponent(module.homeRepository()));
            MainInjectors.injectClientConfigDataSource(target, Preconditions.checkNotNullFromComponent(module.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(target, Preconditions.checkNotNullFromComponent(module.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(target, Preconditions.checkNotNullFromComponent(module.playerStreamLoader()));
            MainInjectors.injectShowRepository(target, Preconditions.checkNotNullFromComponent(module.showRepository()));
            MainInjectors.injectRentalRepository(target, Preconditions.checkNotNullFromComponent(module.rentalRepository()));
            MainInjectors.injectYouboraTracker(target, Preconditions.checkNotNullFromComponent(module.youboraTracker()));
            // Live event specific injection
            LiveEventsInjector.injectProfileRepository(target, Preconditions.checkNotNullFromComponent(module.profileRepository()));
            // inject discards the returned target.
            return target;
        }

        private NewSeriesActivityTv injectSeriesActivity(NewSeriesActivityTv target) {
            // BaseActivity_MembersInjector sets the user settings source, and SeriesTvInjector
            // writes the other two fields directly on the activity.
            BaseActivity_MembersInjector.injectUserSettingsDataSource(target, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
            // injectPresenterDeps receives the string resources and injectDataSource the feature
            // flag source.
            SeriesTvInjector.injectPresenterDeps(target, Preconditions.checkNotNullFromComponent(module.stringResources()));
            SeriesTvInjector.injectDataSource(target, Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
            return target;
        }

        private SearchViewModel injectSeriesView(SearchViewModel target) {
            // This is the same shared block as in injectSeriesPresenter. A dependency added to one
            // of the four copies has to be added to the others to keep them in step.
            MainInjectors.injectReceiptRepository(target, Preconditions.checkNotNullFromComponent(module.receiptRepository()));
            MainInjectors.injectEntitlementRepository(target, Preconditions.checkNotNullFromComponent(module.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(target, Preconditions.checkNotNullFromComponent(module.externalProductRepository()));

            MainInjectors.injectUserSettingsDataSource(target, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
            MainInjectors.injectStartupLoader(target, Preconditions.checkNotNullFromComponent(module.startupLoader()));
            MainInjectors.injectStringResources(target, Preconditions.checkNotNullFromComponent(module.stringResources()));
            MainInjectors.injectAppPreferences(target, Preconditions.checkNotNullFromComponent(module.appPreferences()));
            MainInjectors.injectActivityHolder(target, Preconditions.checkNotNullFromComponent(module.activityHolder()));
            MainInjectors.injectAuthRepository(target, Preconditions.checkNotNullFromComponent(module.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(target, Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(target, Preconditions.checkNotNullFromComponent(module.configHolder()));
            MainInjectors.injectWatchListManager(target, Preconditions.checkNotNullFromComponent(module.watchListManager()));
            MainInjectors.injectPlaylistRepository(target, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
            MainInjectors.injectHomeRepository(target, Preconditions.checkNotNullFromComponent(module.homeRepository()));
            MainInjectors.injectClientConfigDataSource(target, Preconditions.checkNotNullFromComponent(module.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(target, Preconditions.checkNotNullFromComponent(module.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(target, Preconditions.checkNotNullFromComponent(module.playerStreamLoader()));
            MainInjectors.injectShowRepository(target, Preconditions.checkNotNullFromComponent(module.showRepository()));
            MainInjectors.injectRentalRepository(target, Preconditions.checkNotNullFromComponent(module.rentalRepository()));
            MainInjectors.injectYouboraTracker(target, Preconditions.checkNotNullFromComponent(module.youboraTracker()));
            // Section & fragment injection
            SectionsInjector.injectHomeSectionsLoader(target, Preconditions.checkNotNullFromComponent(module.homeSectionsLoader()));
            // playlistRepository is read a second time here, once for MainInjectors and once for
            // SectionsInjector, so both setters get a value.
            SectionsInjector.injectPlaylistRepository(target, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
            SectionsInjector.injectCompetitionRepository(target, Preconditions.checkNotNullFromComponent(module.competitionRepository()));
            // The search repository comes through FragmentInjector, which is separate from
            // SectionsInjector.
            FragmentInjector.injectSearchRepository(target, Preconditions.checkNotNullFromComponent(module.searchRepository()));
            return target;
        }

        private SettingsComponentBinding injectSeriesSection(SettingsComponentBinding target) {
            // Only the shared block runs here; nothing specific to the settings binding is added.
            MainInjectors.injectReceiptRepository(target, Preconditions.checkNotNullFromComponent(module.receiptRepository()));
            MainInjectors.injectEntitlementRepository(target, Preconditions.checkNotNullFromComponent(module.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(target, Preconditions.checkNotNullFromComponent(module.externalProductRepository()));

            MainInjectors.injectUserSettingsDataSource(target, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
            MainInjectors.injectStartupLoader(target, Preconditions.checkNotNullFromComponent(module.startupLoader()));
            MainInjectors.injectStringResources(target, Preconditions.checkNotNullFromComponent(module.stringResources()));
            MainInjectors.injectAppPreferences(target, Preconditions.checkNotNullFromComponent(module.appPreferences()));
            MainInjectors.injectActivityHolder(target, Preconditions.checkNotNullFromComponent(module.activityHolder()));
            MainInjectors.injectAuthRepository(target, Preconditions.checkNotNullFromComponent(module.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(target, Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(target, Preconditions.checkNotNullFromComponent(module.configHolder()));
            MainInjectors.injectWatchListManager(target, Preconditions.checkNotNullFromComponent(module.watchListManager()));
            MainInjectors.injectPlaylistRepository(target, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
            MainInjectors.injectHomeRepository(target, Preconditions.checkNotNullFromComponent(module.homeRepository()));
            MainInjectors.injectClientConfigDataSource(target, Preconditions.checkNotNullFromComponent(module.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(target, Preconditions.checkNotNullFromComponent(module.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(target, Preconditions.checkNotNullFromComponent(module.playerStreamLoader()));
            MainInjectors.injectShowRepository(target, Preconditions.checkNotNullFromComponent(module.showRepository()));
            MainInjectors.injectRentalRepository(target, Preconditions.checkNotNullFromComponent(module.rentalRepository()));
            MainInjectors.injectYouboraTracker(target, Preconditions.checkNotNullFromComponent(module.youboraTracker()));
            return target;
        }

        private SeriesAction injectSeriesFragment(SeriesAction target) {
            // The shared block again, followed by the SeriesInjector setters.
            MainInjectors.injectReceiptRepository(target, Preconditions.checkNotNullFromComponent(module.receiptRepository()));
            MainInjectors.injectEntitlementRepository(target, Preconditions.checkNotNullFromComponent(module.entitlementRepository()));
            MainInjectors.injectExternalProductRepository(target, Preconditions.checkNotNullFromComponent(module.externalProductRepository()));

            MainInjectors.injectUserSettingsDataSource(target, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
            MainInjectors.injectStartupLoader(target, Preconditions.checkNotNullFromComponent(module.startupLoader()));
            MainInjectors.injectStringResources(target, Preconditions.checkNotNullFromComponent(module.stringResources()));
            MainInjectors.injectAppPreferences(target, Preconditions.checkNotNullFromComponent(module.appPreferences()));
            MainInjectors.injectActivityHolder(target, Preconditions.checkNotNullFromComponent(module.activityHolder()));
            MainInjectors.injectAuthRepository(target, Preconditions.checkNotNullFromComponent(module.authRepository()));
            MainInjectors.injectFeatureFlagDataSource(target, Preconditions.checkNotNullFromComponent(module.featureFlagDataSource()));
            MainInjectors.injectConfigHolder(target, Preconditions.checkNotNullFromComponent(module.configHolder()));
            MainInjectors.injectWatchListManager(target, Preconditions.checkNotNullFromComponent(module.watchListManager()));
            MainInjectors.injectPlaylistRepository(target, Preconditions.checkNotNullFromComponent(module.playlistRepository()));
            MainInjectors.injectHomeRepository(target, Preconditions.checkNotNullFromComponent(module.homeRepository()));
            MainInjectors.injectClientConfigDataSource(target, Preconditions.checkNotNullFromComponent(module.clientConfigDataSource()));
            MainInjectors.injectDownloadRepository(target, Preconditions.checkNotNullFromComponent(module.downloadRepository()));
            MainInjectors.injectPlayerStreamLoader(target, Preconditions.checkNotNullFromComponent(module.playerStreamLoader()));
            MainInjectors.injectShowRepository(target, Preconditions.checkNotNullFromComponent(module.showRepository()));
            MainInjectors.injectRentalRepository(target, Preconditions.checkNotNullFromComponent(module.rentalRepository()));
            MainInjectors.injectYouboraTracker(target, Preconditions.checkNotNullFromComponent(module.youboraTracker()));
            // Series-specific injections
            SeriesInjector.setNavigator(target, Preconditions.checkNotNullFromComponent(module.seriesRepository()));
            // setNavigator gets the series repository, setDatasource the user settings source,
            // setRepository the watch list manager and setAnalytics the show repository. The
            // settings, watch list and show values therefore reach the target twice: through
            // MainInjectors and through SeriesInjector.
            SeriesInjector.setDatasource(target, Preconditions.checkNotNullFromComponent(module.userSettingsDataSource()));
            SeriesInjector.setRepository(target, Preconditions.checkNotNullFromComponent(module.watchListManager()));
            SeriesInjector.setAnalytics(target, Preconditions.checkNotNullFromComponent(module.showRepository()));
            return target;
        }
    }
}
