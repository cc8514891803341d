/*
 * Builds the competition screens' component over the app component, and the same object also acts
 * as their ViewModel factory. The competition activity gets an account data source, while the
 * submission activity gets nothing. Whatever class is asked for, each create() call builds a fresh
 * CompetitionViewModel from the app's string resources and competition repository.
 */
package com.welmeren.presentation.details.competition;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.di2.AppComponent;
import competition.CompetitionComponent;
import competition.CompetitionViewModel;
import dagger.internal.Preconditions;

/**
 * Hand-kept generated component of the competition screens, over the app's graph.
 */
public final class DaggerCompetitionComponent implements CompetitionComponent, ViewModelProvider.Factory {

    private final AppComponent appComponent;

    private DaggerCompetitionComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(CompetitionActivity activity) {
        // The account data source is the app component's user settings source, read at each
        // injection.
        activity.setAccountDataSource(appComponent.userSettingsDataSource());
    }

    @Override
    public void inject(CompetitionSubmissionActivity activity) {
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A new instance is made on every call, so the ViewModelProvider's caching is what keeps
        // one per screen.
        return (T) new CompetitionViewModel(appComponent.stringResources(), appComponent.competitionRepository());
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public CompetitionComponent build() {
            // Throws if appComponent(...) was skipped; a null argument was already refused by the
            // setter.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerCompetitionComponent(appComponent);
        }
    }
}
