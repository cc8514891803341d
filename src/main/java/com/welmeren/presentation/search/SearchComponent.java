package com.welmeren.presentation.search;

import app.di2.ActivityComponent;
import app.views.BaseView;

/**
 * The phone search screen's component; it injects the search view model as the settings
 * component does.
 */
public interface SearchComponent extends BaseView, ActivityComponent {

    void inject(SearchActivity activity);
}
