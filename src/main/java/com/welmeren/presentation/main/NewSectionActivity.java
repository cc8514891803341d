/*
 * Shows one fragment chosen by intent extras. start() packs an endpoint, a live-event flag and a
 * parent title, and onCreate reads them back to show either the live event fragment or a home rows
 * fragment for that endpoint. The activity also builds its own component from the application's
 * app component and hands it out through getComponent().
 */
package com.welmeren.presentation.main;

import com.welmeren.R;
import app.epg.schedule.HomeRowsFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.cards.BaseActivity;

import app.di.ComponentLookup;
import com.welmeren.presentation.live.LiveEventFragment;

import com.welmeren.common.SSApplication;

import app.home.NewSectionView;

public class NewSectionActivity extends BaseActivity implements ComponentLookup.ComponentHolder {

    private NewSectionView component;

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void start(Context context, String endpoint, boolean isLiveEventSection, String parentTitle) {
        Intent intent = new Intent(context, NewSectionActivity.class)
                .putExtra("endpoint", endpoint).putExtra("is_live_event_section_key", isLiveEventSection)
                .putExtra("parent_title", parentTitle);
        context.startActivity(intent);
    }

    @Override
    public void injectDependencies() {
        // Builds a new component each time this runs. getComponent() returns null before the first
        // run.
        component = MainComponent2.newBuilder().setModule(SSApplication.getAppComponent(this)).build();
        component.bindActivity(this);
    }

    @Override
    public NewSectionView getComponent() {
        return component;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_section);

        String endpoint = getIntent().getStringExtra("endpoint");
        // Defaults to false, so an intent without the flag shows home rows.
        boolean isLiveEventSection = getIntent().getBooleanExtra("is_live_event_section_key", false);

        // On recreation the fragment manager restores the fragment already shown, so adding one
        // again would stack a duplicate. An empty or missing endpoint leaves the container empty.
        if (savedInstanceState == null && !TextUtils.isEmpty(endpoint)) {
            Fragment fragment;

            if (isLiveEventSection) {
                // This fragment takes none of the extras; the endpoint only decides whether
                // anything is shown at all.
                fragment = LiveEventFragment.newInstance();
            } else {
                fragment = HomeRowsFragment.newInstance(endpoint, false, getIntent().getStringExtra("parent_title"));
            }

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.new_section_container, fragment)
                    .commit();
        }
    }
}
