/*
 * A SeriesViewModel that injects itself by casting the activity component to SeriesView.
 */
package app.series2;

import app.di2.ActivityComponent;

import app.series.SeriesViewModel;

public class SeriesAction extends SeriesViewModel {

    @Override
    public void inject(ActivityComponent component) {
        ((SeriesView) component).inject(this);
    }
}
