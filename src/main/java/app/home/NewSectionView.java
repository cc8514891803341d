/*
 * Contract for binding a view to its NewSectionActivity host.
 */
package app.home;

import com.welmeren.presentation.main.NewSectionActivity;

import app.views.BaseView;
public interface NewSectionView extends BaseView {
    void bindActivity(NewSectionActivity activity);
}
