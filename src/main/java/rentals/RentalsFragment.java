/*
 * Feeds the rentals grid's rows to the base section fragment from the shared view model's home
 * sections stream.
 */
package rentals;

import app.home.BaseSectionFragment;


import io.reactivex.Observable;

/**
 * The user's rentals, as one grid.
 */
public class RentalsFragment extends BaseSectionFragment {

    public static RentalsFragment newInstance() {
        return new RentalsFragment();
    }

    @Override
    protected Observable getRowsSource() {
        return viewModel.observeHomeSections();
    }
}
