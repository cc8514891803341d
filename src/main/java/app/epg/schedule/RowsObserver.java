/*
 * Connects the view model's sections to a RowsFragment once the host activity reaches the created
 * state. It then keeps the tile list and the empty-state row in step with each new value. It
 * removes itself on its first callback, so this setup runs once per registration.
 */
package app.epg.schedule;

import com.welmeren.R;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.welmeren.common.presentation.models.SectionUiModel;

import java.util.List;

/**
 * Fills the rows of a {@link RowsFragment} once its host activity is created.
 */
class RowsObserver implements DefaultLifecycleObserver {

    /**
     * Reads the fragment's package-private binding, rowAdapter and viewModel fields directly.
     */
    private final RowsFragment fragment;
    RowsObserver(RowsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On an empty list only visibility changes, and the adapter keeps its previous sections.
     * Otherwise the adapter gets the new list, selection falls back to the first row when nothing
     * is selected (-1), and the selected section is shown. The size check skips a selection that
     * lies beyond the new list.
     */
    private void updateRows(List<SectionUiModel> uiModels) {
        if (uiModels.isEmpty()) {
            fragment.binding.episodeList.setVisibility(View.GONE);
            fragment.binding.seasonRowBinding.getRoot().setVisibility(View.VISIBLE);
            return;
        } else {
            fragment.binding.episodeList.setVisibility(View.VISIBLE);
            fragment.binding.seasonRowBinding.getRoot().setVisibility(View.GONE);
        }

        fragment.rowAdapter.updateSections(
                uiModels,
                fragment.viewModel.isCompactMode(),
                fragment.viewModel.getStringResources(),
                fragment.viewModel.getAccountDataSource(),
                fragment.viewModel.getFeatureFlagDataSource(),
                fragment.viewModel.sharedPrefDataSource
        );

        if (fragment.binding.episodeList.getSelectedPosition() == -1) {
            // Set the initial focus
            fragment.binding.episodeList.setSelectedPosition(0);
        }

        if (fragment.rowAdapter.getSections().size() > fragment.binding.episodeList.getSelectedPosition() ) {
            fragment.showSection(fragment.rowAdapter.getSections().get(fragment.binding.episodeList.getSelectedPosition()));
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Removed first, so a later lifecycle event cannot register a second sections observer.
        owner.getLifecycle().removeObserver(this);
        // Uses the view's lifecycle, so updates stop when the fragment's view is destroyed.
        fragment.viewModel
            .getSections2()
            .observe(fragment.getViewLifecycleOwner(), uiModels -> RowsObserver.this.updateRows(uiModels));

        fragment.binding.titleText.setText(fragment.viewModel.getScreenTitle());
        fragment.binding.seasonRowBinding.primaryText.setText(fragment.viewModel.getStringResources().getString(R.string.empty_section_title));
        fragment.binding.seasonRowBinding.secondaryText.setText(fragment.viewModel.getStringResources().getString(R.string.empty_section_description));

    }
}
