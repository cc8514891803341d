/*
 * Module built from an Activity that constructs the TV guide presenter and its string helper
 * directly, passing every dependency through unchanged.
 */
package app.tvguide.presentation;

import android.app.Activity;

import app.di3.BaseActivityPresenter;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;

import app.helpers.StringResources;

import app.playback.AuthRepository;
import app.playback.HomeRepository;

public class TvGuidePresenterModule extends BaseActivityPresenter {

    public TvGuidePresenterModule(Activity activity) {
        super(activity);
    }

    /**
     * Returns a new TvGuidePresenterImpl per call, and its constructor immediately subscribes to
     * entitlements.
     */
    public TvGuidePresenter createPresenter(TvGuideStrings strings, HomeRepository guideLoader, AuthRepository programLoader, FeatureFlagDataSource resourceProvider, AppPreferences dataSource) {
        return new TvGuidePresenterImpl(strings, guideLoader, programLoader, resourceProvider, dataSource);
    }

    public TvGuideStrings createStrings(StringResources resourceProvider) {
        return new TvGuideStrings(resourceProvider);
    }
}
