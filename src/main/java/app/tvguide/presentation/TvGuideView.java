/*
 * View contract that the presenter calls back through showContent each time entitlement data
 * arrives.
 */
package app.tvguide.presentation;

import com.welmeren.common.data.models.tvguide.MvpView;

public interface TvGuideView extends MvpView {
    void showContent();
}
