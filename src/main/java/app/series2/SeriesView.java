/*
 * Injection contract extending BaseView, with one inject overload per target: two series
 * activities and SeriesAction.
 */
package app.series2;

import com.welmeren.presentation.details.series.NewSeriesActivityTv;

import app.views.BaseView;
public interface SeriesView extends BaseView {
    void inject(NewSeriesActivityTv seriesViewModel);

    void inject(com.welmeren.presentation.sections.NewSeriesActivity activity);

    void inject(SeriesAction seriesAction);
}
