/*
 * Provides a reusable TV guide screen made of a day TabLayout above an EPGView; subclasses supply
 * layouts, labels, day range, time zone and the response to programme taps. onAttach() captures
 * the layout resources that onCreateView() inflates. Once the host activity is created, one-time
 * setup fills the texts, builds the day tabs and routes EPG clicks by whether a programme is live,
 * past or upcoming. Choosing a tab calls setGuideDate(), which hides the EPG behind progress until
 * showEpgData() delivers data. skipTabReload and awaitingPreDraw tie the tab rebuild to the first
 * selection.
 */
package com.welmeren.presentation.main.tvguide.components.presentation;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bfbs.player.R;
import com.google.android.material.tabs.TabLayout;

import epg.EpgData;

import epgmodel.EpgChannel;
import epgmodel.EpgProgram;

import epglistener.EpgClickListener;

import java.util.LinkedHashMap;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Interval;

/**
 * Simple TV guide fragment, designed to display a selectable UI that shows scheduled episodes
 * on TV Guide.
 */
public abstract class SSGuideFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    protected EPGView epgView;
    protected TabLayout tabLayout;
    protected SwipeRefreshLayout swipeRefresh;
    protected TextView errorTitle;
    protected TextView errorSubtitle;

    private int tabLayoutRes;
    private int epgLayoutRes;

    protected View errorPlaceholder;
    private View progressBar;

    /**
     * Set while the tabs are rebuilt so the selections this causes do not load a guide; cleared
     * once a tab dated today is selected.
     */
    protected boolean skipTabReload;
    /**
     * Set after the tabs are built; the next setGuideDate() consumes it to select the default tab
     * just before the following draw.
     */
    private boolean awaitingPreDraw;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_tvguide,
                container,
                false
        );

        progressBar = view.findViewById(R.id.progressbar);
        errorPlaceholder = view.findViewById(R.id.error_placeholder);
        errorTitle = errorPlaceholder.findViewById(R.id.tv_error_title);
        errorSubtitle = errorPlaceholder.findViewById(R.id.tv_error_subtitle);

        swipeRefresh = view.findViewById(R.id.swiperefresh);
        swipeRefresh.setEnabled(false);

        FrameLayout tabsContainer = view.findViewById(R.id.tabs_container);
        FrameLayout epgContainer = view.findViewById(R.id.epg_container);

        // Inflating with attachToRoot returns the container, so its first child is the inflated
        // view; these casts require a TabLayout and an EPGView as the layouts' roots.
        tabLayout = (TabLayout) ((FrameLayout) inflater.inflate(tabLayoutRes, tabsContainer, true)).getChildAt(0);
        epgView = (EPGView) ((FrameLayout) inflater.inflate(epgLayoutRes, epgContainer, true)).getChildAt(0);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the EPG view before the base class tears down the view hierarchy.
        epgView.release();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        epgView.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        epgView.stop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Read here because onCreateView() runs after attach and needs both resources to fill its
        // containers.
        this.tabLayoutRes = getTabLayoutRes();
        this.epgLayoutRes = getEpgLayoutRes();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ComponentActivity activity = getActivity();

        if (activity != null) {
            activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {

                // Delivered at once if the activity is already created; the observer removes
                // itself first so this setup runs once per registration.
                @Override
                public void onCreate(LifecycleOwner owner) {
                    owner.getLifecycle().removeObserver(this);
                    errorTitle.setText(getOfflineTitle());
                    errorSubtitle.setText(getOfflineSubtitle());

                    epgView.setResetButtonText(getResetButtonText());

                    tabLayout.addOnTabSelectedListener(SSGuideFragment.this);

                    addDayTabs(getDayCount());

                    epgView.setEPGClickListener(new EpgClickListener() {
                        @Override
                        public void onProgramClicked(int channelIndex, EpgChannel channel, int programIndex, EpgProgram program) {
                            // Taps with a null channel or programme are ignored; otherwise live
                            // programmes, past programmes and all others each go to their own
                            // handler.
                            if (channel != null && program != null) {
                                if (epgView.isLive(program)) {
                                    SSGuideFragment.this.onLiveProgramClicked(channel, program);
                                } else if (epgView.isPast(program)) {
                                    SSGuideFragment.this.onCatchupProgramClicked(channel, program);
                                } else {
                                    SSGuideFragment.this.onShowDetailsRequested(channel, program);
                                }
                            }
                        }

                        @Override
                        public void onResetClicked() {
                            // On the default tab the reset only scrolls to now; from any other tab
                            // it selects the default tab, whose selection handler reloads that
                            // date.
                            if (tabLayout.getSelectedTabPosition() == getDefaultTabIndex()) {
                                epgView.scrollToNow(true);
                            } else {
                                tabLayout.getTabAt(getDefaultTabIndex()).select();
                            }
                        }

                        @Override
                        public void onProgramLongClicked(int channelIndex, EpgChannel channel, EpgProgram program) {
                            if (channel != null && program != null) {
                                SSGuideFragment.this.onProgramActivated(channel, program);
                            }
                        }
                    });
                }

            });
        }
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Tags are the DateTimes stored by addDayTabs(), moved into the guide's time zone.
        final DateTime date = ((DateTime) tab.getTag()).withZone(getTimeZone());

        // Spans from the start of today in the guide zone up to, but not including, the next day's
        // start.
        Interval todayInterval = new Interval(DateTime.now().withZone(getTimeZone()).withTimeAtStartOfDay(), Days.ONE);

        if (!skipTabReload) {
            setGuideDate(date);
        }

        // Only a tab dated today ends the skip window; selecting any other date keeps reloads
        // suppressed.
        if (todayInterval.contains(date)) {
            skipTabReload = false;
        }

        // Selected tabs are made bold through the custom TextView that addDayTabs() gave the id
        // text1.
        TextView textView = tab.view.findViewById(android.R.id.text1);
        textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.BOLD));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = tab.view.findViewById(android.R.id.text1);
        textView.setTypeface(Typeface.create(textView.getTypeface(), Typeface.NORMAL));
    }

    protected void addDayTabs(int numberOfDays) {
        skipTabReload = true;
        tabLayout.removeAllTabs();

        final LinkedHashMap<String, DateTime> tabDates = new LinkedHashMap<>();

        // Starts at minus the absolute default index, so tab position d lands on day 0 for any d
        // of zero or more. A default of 1 with 7 days gives i from -1 to 6, eight tabs, with
        // position 1 being today.
        for (int i = Math.min(0, Math.abs(getDefaultTabIndex()) * -1); i < numberOfDays; i++) {
            // Days outside -1 to 1 use this Joda pattern (short weekday and day of month, such as
            // "Mon 5"); the three nearest days take the subclass label instead.
            String tabTag = "EE d";

            if (i >= -1 && i <= 1) {
                tabTag = getDayLabel(i);
            }

            // Each day is offset from the current instant in the guide zone, so it keeps the
            // current time of day rather than midnight.
            final DateTime dateTime = DateTime.now()
                    .withZone(getTimeZone());
            final DateTime date = i >= 0 ? dateTime.plusDays(i) : dateTime.minusDays(Math.abs(i));

            if (i > 1 || i < -1) {
                tabTag = date.toString(tabTag);
            }

            // Labels are map keys, so a repeated label keeps its first position but takes the
            // later date, leaving one tab fewer.
            tabDates.put(tabTag, date);
        }

        for (String key : tabDates.keySet()) {
            final DateTime date = tabDates.get(key);

            final TextView customView = new TextView(getContext());
            customView.setId(android.R.id.text1);
            customView.setGravity(Gravity.CENTER);
            customView.setAllCaps(true);
            customView.setTextColor(f.a_2.a(getContext(), R.color.epg_tab_color));

            // The first tab added to an empty TabLayout is selected automatically, which is one of
            // the selections skipTabReload suppresses.
            final TabLayout.Tab tab = tabLayout.newTab().setCustomView(customView).setIcon(null).setText(key);
            tab.setTag(date);
            tabLayout.addTab(tab);
        }

        awaitingPreDraw = true;
    }

    protected int getDefaultTabIndex() {
        return 0;
    }

    protected void setGuideDate(DateTime date) {
        // Consumed once per tab rebuild; the pre-draw listener removes itself, then selects the
        // default tab, whose selection passes through onTabSelected().
        if (awaitingPreDraw) {
            awaitingPreDraw = false;
            tabLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tabLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    tabLayout.getTabAt(getDefaultTabIndex()).select();

                    return true;
                }
            });
        }

        // The EPG stays invisible but keeps its layout space, with progress shown, until
        // showEpgData() reverses both.
        epgView.clear();
        showProgress();
        epgView.setVisibility(View.INVISIBLE);
        epgView.setDateTime(date);
    }

    public void showErrorPlaceholder() {
        errorPlaceholder.setVisibility(View.VISIBLE);
    }

    public void hideErrorPlaceholder() {
        errorPlaceholder.setVisibility(View.GONE);
    }

    public void showEpgData(EpgData epgData) {
        epgView.setEPGData(epgData);
        // Scrolls to the current time before the view is revealed, so it first appears already
        // positioned.
        epgView.scrollToNow(true);
        hideProgress();
        epgView.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    protected abstract String getOfflineTitle();
    protected abstract String getOfflineSubtitle();
    protected abstract String getResetButtonText();
    protected abstract int getTabLayoutRes();
    protected abstract void onShowDetailsRequested(EpgChannel channel, EpgProgram program);
    protected abstract void onLiveProgramClicked(EpgChannel channel, EpgProgram program);
    protected abstract void onCatchupProgramClicked(EpgChannel channel, EpgProgram program);
    protected abstract int getEpgLayoutRes();
    protected abstract int getDayCount();
    protected abstract String getDayLabel(int position);
    protected abstract DateTimeZone getTimeZone();
    protected abstract void onProgramActivated(EpgChannel channel, EpgProgram program);

}
