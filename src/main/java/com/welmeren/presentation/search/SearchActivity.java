/*
 * Runs the search screen: it passes ACTION_SEARCH intents to SearchViewModel and renders the
 * model's LiveData as a results fragment, a progress bar, an error label and up to three
 * suggestion rows. Queries come from the SearchView in the action bar, which is wired to the
 * searchable info. Tapping a suggestion re-submits its text through that SearchView. onCreate
 * reads viewModel straight away, so it depends on injectDependencies having run first. Results
 * reach a fresh SearchResultsFragment only after that fragment's view lifecycle exists.
 */
package com.welmeren.presentation.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bfbs.player.R;
import com.welmeren.common.SSApplication;

import java.util.List;

import app.cards.BaseActivity;
import app.sections.CardSection;
import databinding.ActivitySearchBinding;
import injection.DependencyProvider;
import injection.Injector.ComponentProvider;

public class SearchActivity extends BaseActivity implements ComponentProvider<SearchComponent> {

    private SearchComponent component;
    private ActivitySearchBinding binding;
    private SearchViewModel viewModel;
    private MenuItem searchMenuItem;
    private SearchView searchView;

    /**
     * Any other action starts no search, including the plain intent from createIntent. A previous
     * error label is hidden before the new query runs.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);
            binding.errorMessage.setVisibility(View.GONE);
            viewModel.search(query);
        }
    }

    /**
     * Clears the model and any shown results before revealing the error label.
     */
    private void onSearchError(Throwable throwable) {
        viewModel.reset();
        removeSearchFragment();
        binding.errorMessage.setVisibility(View.VISIBLE);
    }

    /**
     * The tag must match the one used in showResults; commitNow applies the removal at once
     * instead of on a later pass.
     */
    private void removeSearchFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT_TAG");
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitNow();
        }
    }

    /**
     * The observers are bound to the activity's lifecycle and registered once, from onCreate.
     */
    private void observeViewModel() {
        viewModel.getResults().observe(this, this::showResults);
        viewModel.isLoading().observe(this, this::setLoading);
        viewModel.getError().observe(this, this::onSearchError);
        viewModel.getSuggestions().observe(this, this::showSuggestions);
    }

    /**
     * All three slots are blanked first so a shorter list leaves no stale entries. The slots fill
     * in list order, and entries past the third are skipped by the switch. For example, a list of
     * two strings fills the first two rows and leaves the third blank with its divider gone.
     */
    private void showSuggestions(List<String> strings) {
        binding.clearPreviousQuery.setText("");
        binding.clearPreviousQueryDivider.setVisibility(View.GONE);
        binding.previousQuery.setText("");
        binding.previousQueryDivider.setVisibility(View.GONE);
        binding.suggestionOne.setText("");
        binding.suggestionOneDivider.setVisibility(View.GONE);
        if (strings.isEmpty()) {
            binding.suggestionsLayout.setVisibility(View.GONE);
        } else {
            binding.suggestionsLayout.setVisibility(View.VISIBLE);
            int index = 0;

            for (String query : strings) {
                switch (index) {
                    case 0:
                        binding.clearPreviousQuery.setText(query);
                        binding.clearPreviousQueryDivider.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        binding.previousQuery.setText(query);
                        binding.previousQueryDivider.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        binding.suggestionOne.setText(query);
                        binding.suggestionOneDivider.setVisibility(View.VISIBLE);
                        break;
                }

                index++;
            }
        }
    }

    /**
     * commit is asynchronous, so the new fragment has no view yet. Watching its view-lifecycle
     * LiveData defers loadResults until that view exists.
     */
    private void showResults(@NonNull List<CardSection> results) {
        binding.suggestionsLayout.setVisibility(View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SearchResultsFragment fragment = new SearchResultsFragment();

        transaction.replace(R.id.fragment_container, fragment, "SEARCH_FRAGMENT_TAG");
        transaction.commit();

        fragment.getViewLifecycleOwnerLiveData().observe(this, it -> attachLifecycle(fragment, results, it));
    }

    /**
     * Expanding first makes the search field open. Submitting with true sends the query through
     * the SearchView's searchable setup. searchView is only set once onCreateOptionsMenu has run.
     */
    private void searchFor(CharSequence query) {
        searchMenuItem.expandActionView();
        searchView.setQuery(query, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySearchBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(viewModel.getStrings().getString(R.string.search));
        }

        observeViewModel();
        // Resetting before handleIntent makes the launch query start from a cleared model.
        viewModel.reset();
        handleIntent(getIntent());
        binding.errorMessage.setText(viewModel.getStrings().getString(R.string.show_more_no_results_label));
        binding.clearHistoryButton.setText(viewModel.getStrings().getString(R.string.clear_history_label));
        binding.previousSearchesLabel.setText(viewModel.getStrings().getString(R.string.previous_searches_label));

        binding.clearPreviousQuery.setOnClickListener(this::onClearQueryClick);
        binding.previousQuery.setOnClickListener(this::onPreviousQueryClick);
        binding.suggestionOne.setOnClickListener(this::onSuggestionClick);
        binding.clearHistoryButton.setOnClickListener(this::onClearHistoryClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_search, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // Expanding the item before reading its action view opens the search field as soon as the
        // screen appears.
        searchMenuItem.expandActionView();
        searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setQueryHint(viewModel.getStrings().getString(R.string.search));
        // Ties submissions to this activity's searchable configuration so they come back as
        // ACTION_SEARCH intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest query.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void injectDependencies() {
        component = SearchComponentBuilder.builder()
                .appComponent(SSApplication.getAppComponent(this))
                .build();

        component.inject(this);
        viewModel = DependencyProvider.get(SearchViewModel.class, component, this);
    }

    private void onClearQueryClick(View v) {
        searchFor(binding.clearPreviousQuery.getText());
    }

    private void onPreviousQueryClick(View v) {
        searchFor(binding.previousQuery.getText());
    }

    private void onSuggestionClick(View v) {
        searchFor(binding.suggestionOne.getText());
    }

    private void onClearHistoryClick(View v) {
        viewModel.clearHistory();
    }

    private void setLoading(Boolean isLoading) {
        int visibility = isLoading ? View.VISIBLE : View.GONE;
        binding.progress.progressBar.setVisibility(visibility);
    }

    /**
     * Adding an observer to a lifecycle that has already been created still delivers onCreate to
     * it, so each view lifecycle calls loadResults exactly once.
     */
    private void attachLifecycle(
            SearchResultsFragment fragment,
            List<CardSection> data,
            LifecycleOwner owner) {
        if (owner == null) {
            return;
        }
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
                fragment.loadResults(data);
            }
        });
    }

    @Override
    public SearchComponent getComponent() {
        return component;
    }

    /**
     * Carries no action or query, so opening the screen with it starts no search.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }
}
