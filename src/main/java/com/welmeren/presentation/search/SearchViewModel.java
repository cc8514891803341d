package com.welmeren.presentation.search;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.sections.CardSection;
import app.schedulers.SchedulerProvider;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The phone search screen's view model: the search of the TV screen's, published as LiveData,
 * with the last three queries as suggestions.
 */
public class SearchViewModel extends app.epg.schedule.SearchViewModel {

    private final MutableLiveData<List<CardSection>> results = new MutableLiveData<>();
    private final MutableLiveData<List<String>> suggestions = new MutableLiveData<>();

    private Disposable subscription;

    /** Searches for the query (the first search starts listening for results) and keeps it. */
    @SuppressWarnings("unchecked")
    public void search(String query) {
        if (subscription == null) {
            subscription = observeSearchResults()
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(list -> results.setValue((List<CardSection>) (List<?>) list), getErrorEvent()::setValue);
            addDisposable(subscription);
        }
        getSharedPrefDataSource().addSearchQuery(query);
        submitSearch(query);
    }

    /** Clears the query; the last queries show as suggestions. */
    public void reset() {
        submitSearch("");
        suggestions.setValue(getSharedPrefDataSource().getSearchHistory());
    }

    public void clearHistory() {
        getSharedPrefDataSource().clearSearchHistory();
        suggestions.setValue(getSharedPrefDataSource().getSearchHistory());
    }

    public LiveData<List<CardSection>> getResults() {
        return results;
    }

    public LiveData<Boolean> isLoading() {
        return loadingStatus;
    }

    public LiveData<Throwable> getError() {
        return getErrorEvent();
    }

    public LiveData<List<String>> getSuggestions() {
        return suggestions;
    }

    public app.helpers.StringResources getStrings() {
        return getResourceProvider();
    }
}
