/*
 * Marker type that adds nothing to MvpPresenter and names the TV guide presenter contract.
 */
package app.tvguide.presentation;

import com.welmeren.common.data.models.tvguide.MvpPresenter;

public interface TvGuidePresenter extends MvpPresenter {}
