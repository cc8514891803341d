/*
 * Shows search results as a plain scrolling column of title rows. onCreateView builds the scroll
 * view and its vertical list. loadResults then rebuilds the rows, one per card across all
 * sections, and wires each click to a TileClickNavigator made from the activity-scoped
 * SearchViewModel's sources. loadResults has to run after onCreateView, because it writes into
 * that list.
 */
package com.welmeren.presentation.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.home.TileClickNavigator;
import app.sections.CardItem;
import app.sections.CardSection;

import java.util.List;

/**
 * The phone search results: one line per result card; a click opens the card as a home tile does.
 */
public class SearchResultsFragment extends Fragment {

    /**
     * Set in onCreateView and null before the view exists.
     */
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        return scroll;
    }

    /** Shows the cards of the result sections. */
    public void loadResults(List<CardSection> results) {
        // Scoped to the activity, so this is the same instance the search screen holds.
        SearchViewModel viewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
        // A new navigator is built on each load, and every row's click listener keeps a reference
        // to it.
        TileClickNavigator navigator = new TileClickNavigator(getContext(), getParentFragmentManager(), viewModel.getAccountDataSource(),
                viewModel.featureFlagDataSource, viewModel.getResourceProvider(), viewModel.getAuthRepository(),
                viewModel.favouritesRepository, viewModel.sharedPrefDataSource);
        // Old rows are dropped so a second load replaces them instead of appending; an empty
        // result list leaves the column blank.
        list.removeAllViews();
        for (CardSection section : results) {
            for (CardItem item : section.getItems()) {
                TextView row = new TextView(requireContext());
                row.setText(item.getTitle());
                // The section and item are captured per row, so a click opens that card together
                // with its own section.
                row.setOnClickListener(v -> navigator.onItemClick(section, item));
                list.addView(row);
            }
        }
    }
}
