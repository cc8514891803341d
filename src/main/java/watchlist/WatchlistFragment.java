/*
 * Gives the section base class the view model's watchlist stream as its rows; newInstance builds
 * it with no arguments.
 */
package watchlist;

import app.home.BaseSectionFragment;

import io.reactivex.Observable;

/**
 * The user's watchlist, as one grid.
 */
public class WatchlistFragment extends BaseSectionFragment {

    public static WatchlistFragment newInstance() {
        return new WatchlistFragment();
    }

    @Override
    protected Observable getRowsSource() {
        return viewModel.observeWatchlist();
    }
}
