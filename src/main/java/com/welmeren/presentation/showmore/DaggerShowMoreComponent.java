/*
 * Builds the show more screen's component over the app component. Its constructor builds a
 * MainComponent2 from the same app component and keeps it, and the three view model inject methods
 * pass straight to it. The activity is injected here instead: its user settings source goes in
 * through BaseActivity_MembersInjector, and its analyticsTracker field gets the app's
 * configHolder.
 */
package com.welmeren.presentation.showmore;

import app.cards.BaseActivity_MembersInjector;
import app.di2.AppComponent;
import app.epg.schedule.SearchViewModel;
import app.home.NewSectionView;
import app.settings.SettingsComponentBinding;
import com.welmeren.presentation.main.MainComponent2;
import dagger.internal.Preconditions;
import liveevent.LiveEventViewModel;

/**
 * Generated-style component of the "show more" screen: the rows' view models are injected as on
 * the section screen, and the screen gets its base members and analytics from the app component.
 */
public abstract class DaggerShowMoreComponent {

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

        public ShowMoreComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new ShowMoreComponentImpl(appComponent);
        }
    }

    private static final class ShowMoreComponentImpl implements ShowMoreComponent {
        private final AppComponent appComponent;
        private final NewSectionView sections;

        private ShowMoreComponentImpl(AppComponent appComponent) {
            this.appComponent = appComponent;
            // Built once per component, so every view model injected through this instance goes
            // through the same MainComponent2.
            this.sections = MainComponent2.newBuilder().setModule(appComponent).build();
        }

        @Override
        public void inject(SettingsComponentBinding viewModel) {
            // Delegates unchanged, so these view models are filled just as MainComponent2 fills
            // them.
            sections.inject(viewModel);
        }

        @Override
        public void inject(SearchViewModel viewModel) {
            sections.inject(viewModel);
        }

        @Override
        public void inject(LiveEventViewModel viewModel) {
            sections.inject(viewModel);
        }

        @Override
        public void inject(NewShowMoreActivity activity) {
            // The value is checked for null first, so a missing source throws here before the
            // activity can use it.
            BaseActivity_MembersInjector.injectUserSettingsDataSource(activity, Preconditions.checkNotNullFromProvides(appComponent.userSettingsDataSource()));
            // The field is assigned directly, so it has to stay visible to this class.
            activity.analyticsTracker = Preconditions.checkNotNullFromProvides(appComponent.configHolder());
        }
    }
}
