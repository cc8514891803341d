/*
 * Drives the TV guide screen on top of SSGuideFragment, supplying labels, day range and time zone
 * from TvGuideViewModel and deciding what each programme tap does. Selecting a day reaches
 * setGuideDate(), which registers observers and asks the view model to load the guide for the path
 * given to newInstance(). One observer renders loaded data into the EPG view. Another hides the
 * error state when channels arrive, while errors show the placeholder and enable pull-to-refresh.
 * Live taps play or open details, past taps open catch-up, and future taps open details.
 */
package com.welmeren.presentation.main.tvguide;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import guide.TvGuideComponent;

import com.bfbs.player.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.PlayerLauncher;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.details.show.NewShowActivity;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.main.tvguide.components.presentation.SSGuideFragment;
import com.welmeren.presentation.player.ExoPlayerActivity;

import epg.EpgData;
import mapper.ModelMapper;
import epgmodel.EpgChannel;
import epgmodel.EpgProgram;

import di.ComponentLookup;
import di.DependencyProvider;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class TVGuideFragment extends SSGuideFragment implements SwipeRefreshLayout.OnRefreshListener {

    private String guidePath;
    private TvGuideViewModel viewModel;
    private EpgProgram lastProgram;
    private TileItemUiModel pendingTile;
    private ShowUiModel selectedShow;
    private final Observer<Throwable> errorObserver = this::showError;
    private final Observer<EpgData> epgLoadedObserver = this::onEpgLoaded;

    protected PlayerLauncher playerLauncher;

    public static TVGuideFragment newInstance(String path) {
        TVGuideFragment tvguideFragment = new TVGuideFragment();
        Bundle args = new Bundle();
        args.putString("tv_guide_path", path);
        tvguideFragment.setArguments(args);

        return tvguideFragment;
    }

    /**
     * observeLiveData() runs on every date change, but it reuses the same observer instances with
     * the same owner, so LiveData ignores the repeat registrations. The base call clears the view
     * and shows progress before the load is requested.
     */
    @Override
    protected void setGuideDate(DateTime date) {
        observeLiveData();
        super.setGuideDate(date);
        viewModel.loadGuide(guidePath, date);
    }

    @Override
    protected void onShowDetailsRequested(EpgChannel channel, EpgProgram program) {
        final TileItemUiModel tile = TvGuideTileMapper.toDetailsTile(program);

        NewShowActivity.start(getContext(), new ShowPayload(tile), "EPG");
    }

    @Override
    protected int getDayCount() {
        return 7;
    }

    /**
     * The base class only asks for positions -1 to 1, so the default value serves position 1.
     */
    @Override
    protected String getDayLabel(int position) {
        int label = R.string.tomorrow;
        if (position == -1) {
            label = R.string.yesterday;
        } else if (position == 0) {
            label = R.string.today;
        }

        return viewModel.getStrings().getString(label);
    }

    @Override
    protected int getEpgLayoutRes() {
        return R.layout.epg_view;
    }

    @Override
    protected int getTabLayoutRes() {
        return R.layout.epg_tabs;
    }

    @Override
    protected DateTimeZone getTimeZone() {
        return viewModel.getTimeZone();
    }

    @Override
    protected String getOfflineTitle() {
        return viewModel.getStrings().getString(R.string.offline_error_title);
    }

    @Override
    protected String getOfflineSubtitle() {
        return viewModel.getStrings().getString(R.string.offline_error_subtitle);
    }

    @Override
    protected String getResetButtonText() {
        return viewModel.getStrings().getString(R.string.tv_guide_now);
    }

    /**
     * With this index the base class starts its tabs at day -1, so position 1 is today: yesterday,
     * today, tomorrow, then five dated tabs up to day 6.
     */
    @Override
    protected int getDefaultTabIndex() {
        return 1;
    }

    @Override
    protected void onLiveProgramClicked(EpgChannel channel, EpgProgram program) {
        // Restricted programmes stop here with the content-unavailable toast.
        boolean isProgramAvailable = isAvailable(program);

        if (isProgramAvailable) {
            // The tile, its show model and the programme are kept so that playPendingTile() can
            // start the same tile later.
            pendingTile = TvGuideTileMapper.toLiveTile(channel, program);
            selectedShow = ModelMapper.toShowUiModel(pendingTile);
            lastProgram = program;

            boolean hasAccess = viewModel.getEntitlements().isEntitled(pendingTile.getId());
            boolean isFree = viewModel.isFree(pendingTile);

            // Playback needs config not to block playback and either an entitlement for the tile
            // id or a free tile; otherwise the user is sent to the details screen.
            if (!viewModel.appConfig.isPlaybackBlocked() && (hasAccess || isFree)) {
                // The external launcher is used only when the tile carries a stream and external
                // playback is enabled; every other case uses the built-in player.
                if (pendingTile.stream != null && viewModel.appConfig.isExternalPlaybackEnabled()) {
                    playerLauncher.launch(getActivity(), pendingTile.stream, pendingTile.getTitle(), viewModel.getStrings());
                } else {
                    ExoPlayerActivity.startVod(getContext(), PlaybackItem.fromTile(pendingTile), "EPG");
                }
            } else {
                MainActivity activity = (MainActivity) getActivity();

                if (activity != null) {
                    pendingTile.prepareForDetails();
                    NewShowActivity.start(getContext(), new ShowPayload(pendingTile), "EPG");
                }
            }
        } else {
            showContentUnavailable();
        }
    }

    @Override
    protected void onCatchupProgramClicked(EpgChannel channel, EpgProgram program) {
        // Catch-up needs both a catch-up id and an unrestricted programme; failing either shows
        // the past-event toast.
        if (program.getCatchupId() != null && isAvailable(program)) {
            TileItemUiModel tile = TvGuideTileMapper.toCatchupTile(program);
            NewShowActivity.start(getContext(), new ShowPayload(tile), "EPG");
        }else{
            showPastEventError();
        }
    }

    @Override
    protected void onProgramActivated(EpgChannel channel, EpgProgram program) {
        // Long presses reuse the live-tap path, so they go through the same restriction and access
        // checks.
        onLiveProgramClicked(channel, program);
    }

    private boolean isAvailable(EpgProgram program) {
        return !program.isRestricted();
    }

    private void showContentUnavailable() {
        Toast.makeText(
                getContext(),
                viewModel.getStrings().getString(R.string.content_not_available),
                Toast.LENGTH_SHORT
        ).show();
    }

    private void showPastEventError() {
        Toast.makeText(
                getContext(),
                viewModel.getStrings().getString(R.string.past_event_clicked_error),
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Starts the tile kept by the last allowed live tap with an empty source string, then clears
     * it so a second call does nothing.
     */
    public void playPendingTile() {
        if (pendingTile != null) {
            ExoPlayerActivity.startVod(getActivity(), PlaybackItem.fromTile(pendingTile), "");
            pendingTile = null;
        }
    }

    public void clearPendingTile() {
        pendingTile = null;
    }

    private void registerLifecycleObserver() {
        final ComponentActivity activity = getActivity();

        if (activity != null) {
            // Added to an activity that is already created, this observer gets onCreate at once.
            // It then renders every EPG update for the current view's lifetime and removes itself
            // from the activity.
            activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {

                @Override
                public void onCreate(LifecycleOwner owner) {
                    viewModel.getEpgData().observe(getViewLifecycleOwner(), this::renderEpg);
                    owner.getLifecycle().removeObserver(this);
                }

                private void renderEpg(EpgData epgData) {
                    showEpgData(epgData);
                }

            });
        }
    }

    @Override
    public void onRefresh() {
        // Re-runs selection for the current tab, which reloads its date through setGuideDate()
        // unless the base class is skipping tab reloads.
        onTabSelected(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()));
    }

    private void showError(Throwable error) {
        // Stops the progress and refresh indicators and enables pull-to-refresh so the user can
        // retry from the error placeholder.
        hideProgress();
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
        showErrorPlaceholder();
    }

    private void onEpgLoaded(EpgData epgData) {
        // An empty guide leaves the refresh and error state as it was, so an earlier error stays
        // visible.
        if(epgData.getChannelCount() > 0) {
            swipeRefresh.setEnabled(false);
            swipeRefresh.setRefreshing(false);
            hideErrorPlaceholder();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // guidePath stays null without arguments, and that null is what later reaches
            // loadGuide.
            guidePath = args.getString("tv_guide_path");
        }

        // The component is looked up from the host activity and used to create the view model,
        // while a separate builder injects this fragment's own fields.
        TvGuideComponent tvGuideComponent = ComponentLookup.get(getActivity(), TvGuideComponent.class);
        TvGuideComponentBuilder.builder()
                .appComponent(SSApplication.getAppComponent(getContext()))
                .build()
                .inject(this);
        viewModel = DependencyProvider.forFragment(TvGuideViewModel.class, tvGuideComponent, this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // Loads the current day's guide only when the fragment becomes visible and no guide
            // data is held yet.
            if (viewModel.getEpgData().getValue() == null) {
                setGuideDate(DateTime.now().withZone(getTimeZone()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tabLayout.getTabAt(getDefaultTabIndex()).select();
        // TabLayout reports an already selected tab through onTabReselected, which does nothing
        // here, so the selection handler is also called directly to force the reload.
        onTabSelected(tabLayout.getTabAt(getDefaultTabIndex()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(
                R.color.colorPrimaryDark,
                R.color.colorPrimary,
                R.color.colorAccent
        );

        registerLifecycleObserver();
    }

    private void observeLiveData() {
        // Both are observed with the fragment as owner, so they outlive view recreation, unlike
        // the renderer registered in registerLifecycleObserver().
        viewModel.getErrors().observe(this, errorObserver);
        viewModel.getEpgData().observe(this, epgLoadedObserver);
    }
}
