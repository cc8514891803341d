/*
 * Search screen that sends the text of its search field to the inherited viewModel as the user
 * types or presses the keyboard search action. It shows a progress bar while waiting for results.
 * getRowsSource feeds each result list to the base class after updateResults hides the progress
 * bar and sets the empty-results group. updateResults and both listeners use the views that
 * onViewCreated looks up, so that lookup must happen before any result arrives.
 */
package app.search;

import com.welmeren.R;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.home.BaseSectionFragment;

import com.welmeren.presentation.search.SearchTextInputEditText;

import java.util.List;

import io.reactivex.schedulers.Schedulers;
public class SearchResultsFragment extends BaseSectionFragment {
    private Group emptyGroup;
    private ProgressBar progressBar;
    private SearchTextInputEditText searchInput;

    private void updateResults(List list) {
        this.progressBar.setVisibility(8);
        // Visibility 8 is View.GONE and 0 is View.VISIBLE. The empty group is shown only for
        // non-empty text with an empty list, so a cleared field with no results keeps it hidden.
        if (this.searchInput.getText() == null || this.searchInput.getText().toString().isEmpty() || !list.isEmpty()) {
            this.emptyGroup.setVisibility(8);
        } else {
            this.emptyGroup.setVisibility(0);
        }
    }

    private boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Action id 3 is EditorInfo.IME_ACTION_SEARCH. It submits a non-empty query and hides the
        // keyboard. Any other action only hides the keyboard and is consumed, unless there is no
        // context, in which case false leaves it unhandled.
        if (i == 3) {
            // A null editable is treated as an empty query, which is not submitted.
            String obj = this.searchInput.getText() != null ? this.searchInput.getText().toString() : "";
            if (!obj.isEmpty()) {
                this.viewModel.submitSearch(obj);
                this.progressBar.setVisibility(0);
            }
            if (getActivity() != null) {
                ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
            }
            return true;
        } else if (getContext() == null) {
            return false;
        } else {
            ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
            return true;
        }
    }

    public static SearchResultsFragment newInstance() {
        return new SearchResultsFragment();
    }

    /**
     * updateResults touches views, so lists are moved to the main thread before it runs.
     */
    @Override
    protected Observable getRowsSource() {
        // updateResults sees each list before it is passed downstream. Rows are then delivered on
        // Schedulers.io().
        return this.viewModel.observeSearchResults().observeOn(AndroidSchedulers.mainThread()).doOnNext(list -> updateResults((List) list)).observeOn(Schedulers.io());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_search_results, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a progress bar that a submission made before the pause may have left visible.
        this.progressBar.setVisibility(8);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView textView = (TextView) view.findViewById(R.id.txt_results_title);
        TextView textView2 = (TextView) view.findViewById(R.id.txt_results_subtitle);
        textView.setText(this.viewModel.getStringResources().getString(R.string.search_results_title));
        textView2.setText(this.viewModel.getStringResources().getString(R.string.search_results_subtitle));
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.emptyGroup = (Group) view.findViewById(R.id.empty_results_group);
        this.searchInput = (SearchTextInputEditText) view.findViewById(R.id.search_input);
        this.searchInput.setHint(this.viewModel.getStringResources().getString(R.string.search_hint));
        this.searchInput.setCursorVisible(false);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Every text change, including deletion down to an empty string, submits the full
                // current text. This differs from the editor action, which skips empty queries.
                SearchResultsFragment.this.viewModel.submitSearch(charSequence.toString());
                SearchResultsFragment.this.progressBar.setVisibility(0);
            }
        });
        this.searchInput.setOnEditorActionListener((textView3, i, keyEvent) -> onEditorAction(textView3, i, keyEvent));
    }
}
