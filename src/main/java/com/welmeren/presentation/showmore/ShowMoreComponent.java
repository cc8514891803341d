package com.welmeren.presentation.showmore;

import app.di2.ActivityComponent;
import app.views.BaseView;

/**
 * The "show more" screen's component: it injects the screen and the view models of the rows it
 * hosts.
 */
public interface ShowMoreComponent extends BaseView, ActivityComponent {
    void inject(NewShowMoreActivity activity);
}
