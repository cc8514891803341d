package com.welmeren.presentation.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.leanback.tab.LeanbackTabLayout;
import androidx.leanback.tab.LeanbackViewPager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import app.auth2.AuthFlowViewModel;
import util.BannerController;
import util.ConsentManager;
import app.cards.BaseActivity;
import app.epg.schedule.EpgFragment;
import app.epg.schedule.HomeRowsFragment;
import app.epg.schedule.MenuContainerFragment;
import app.epg.schedule.RowsFragment;
import app.databinding2.MainScreenBinding;
import app.di.ComponentLookup;
import disposables.DisposableBag;
import app.helpers.ContentUtilsKt;
import app.helpers.StringResources;
import app.home.LandingDialog;
import app.home.LiveChannelViewModel;
import app.home.MainScreenView;
import logging.Logger;
import app.mapper.SectionMapper;
import content.ContentType;
import app.tvguide.presentation.TvGuidePresenterModule;
import app.promo.BasePromoDialog;
import promo.popup.PromoPopUpDialog;
import injection.ComponentProvider;
import rentals.RentalsFragment;
import app.schedulers.SchedulerProvider;
import app.search.SearchResultsFragment;
import app.auth.AuthFlowFragment;
import tabs.MainTab;
import tabs.TabType;
import app.tvguide.TvGuideFragment;
import watchlist.WatchlistFragment;

import com.google.android.material.tabs.TabLayout;
import com.welmeren.R;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.api.models.ServiceMessages;
import com.welmeren.common.data.models.api.models.StartUpPopUp;
import com.welmeren.common.data.models.api.models.StartUpPopUp.Companion.PromoUiPlatforms;
import com.welmeren.common.data.models.base.LiveEventPayload;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.service.NewRadioService;
import com.welmeren.presentation.amazonLive.LiveEpgSyncWorker;
import com.welmeren.presentation.details.newShow.NewShowActivityTv;
import com.welmeren.presentation.details.series.NewSeriesActivityTv;
import com.welmeren.presentation.live.LiveEventActivity;
import com.welmeren.presentation.live.LiveEventFragment;
import com.welmeren.presentation.myvideos.MyVideosFragment;
import com.welmeren.presentation.player.ExoPlayerActivityTV;
import com.welmeren.presentation.popup.PopUpDialogMobile;
import com.welmeren.presentation.sections.OverflowFragment;
import com.welmeren.presentation.settings.SettingsFragment;
import com.welmeren.utils.LauncherIntegrationReceiver;

import java.util.Objects;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * The MainActivity class for showing the main screen of the app. Provides access to all the content
 */
public class MainActivity extends BaseActivity implements ComponentLookup.ComponentHolder {

    private MainScreenView component;

    @Inject
    StringResources resources;

    @Inject
    UserSettingsDataSource configSource;

    private BannerController bannerController;
    private LauncherIntegrationReceiver integrationReceiver;
    private MainScreenBinding binding;
    private LiveChannelViewModel viewModel;
    private final DisposableBag disposables = new DisposableBag();
    private LeanbackViewPager viewPager;
    private LeanbackTabLayout tabLayout;
    private String lastServiceMessage = "";


    /**
     * Creates an instance of {@link Fragment} for the given {@link MainTab} and
     * first item flag.
     *
     * @param tab         The {@link MainTab} representing the tab data.
     * @param firstTabSet Whether this is the first tab.
     * @return The {@link Fragment} for the tab.
     */
    private Fragment createFragment(MainTab tab, boolean firstTabSet) {
        Fragment f;
        String path = tab.getPath();

        switch (tab.getType()) {
            case SECTION:
                f = HomeRowsFragment.newInstance(path, firstTabSet, "");
                break;

            case LIVE_NOW: {
                // Signed-in users get the EPG grid and guests get plain rows, both under the live
                // channels prefix.
                boolean signedIn = viewModel.sessionManager.isLoggedIn();
                if (signedIn) {
                    f = EpgFragment.newInstance(resources.getRawString(R.string.prefix_live_channels) + path, false);
                } else {
                    f = RowsFragment.newInstance(viewModel.getStringResources().getRawString(R.string.prefix_live_channels) + path);
                }
                break;
            }
            case LIVE_RADIO: {
                f = EpgFragment.newInstance(resources.getRawString(R.string.prefix_live_channels) + path, true);
                break;
            }
            case EPG: {
                f = TvGuideFragment.newInstance(viewModel.getStringResources().getRawString(R.string.prefix_live_channels) + path);
                break;
            }
            case WATCHLIST:
                f = getResources().getBoolean(R.bool.tv) ? WatchlistFragment.newInstance()
                        : MyVideosFragment.newInstance(getString(tab.getLabelRes()));
                break;

            case RENTALS:
                f = RentalsFragment.newInstance();
                break;
            case LIVE_EVENTS:
                f = LiveEventFragment.newInstance();
                break;
            case SIGN_UP:
                // A single plan id is passed, or an empty string when there is no API config.
                f = AuthFlowFragment.createEntitlementsFragment(Collections.singletonList(configSource.getApi() != null ?
						configSource.getApi().getPlanId() : ""), AuthFlowViewModel.Step.PICK_PLAN, "", false, null);
                break;
            case SEARCH:
                f = SearchResultsFragment.newInstance();
                break;

            case SETTINGS:
                f = SettingsFragment.newInstance();
                break;

            case OVERFLOW:
                f = getResources().getBoolean(R.bool.tv) ? MenuContainerFragment.newInstance(resources.getString(tab.getTitleRes()))
                        : OverflowFragment.newInstance(resources.getString(tab.getTitleRes()));
                break;
            default:
                f = HomeRowsFragment.newInstance(path, firstTabSet, "");
                break;
        }

        return f;
    }

    /**
     * Class for handling android service connections for the radio
     */
    private static class RadioServiceConnection implements ServiceConnection {
        MainActivity activity;
        boolean radioPlaying;
        NewRadioService.RadioState radioState;

        RadioServiceConnection(MainActivity activity) {
            this.activity = activity;
            // It starts as BUFFERING, so the button reads "Radio Loading" until the first state
            // callback.
            radioPlaying = false;
            radioState = NewRadioService.RadioState.BUFFERING;
        }

        /**
         * Every state other than PLAYING and BUFFERING reads "Radio Stopped".
         */
        String describeState(NewRadioService.RadioState state) {
            String label = "Radio Stopped";
            if (state == NewRadioService.RadioState.PLAYING) {
                label = "Radio Playing";
            } else if (state == NewRadioService.RadioState.BUFFERING) {
                label = "Radio Loading";
            }
            return label;
        }

        void handleFocusChange(View view, boolean focus) {
            // The service is stopped and unbound only when the button loses focus while the radio
            // is neither buffering nor playing. Moving focus away during playback leaves it
            // running.
            if (!focus
                    && radioState != NewRadioService.RadioState.BUFFERING
                    && radioState != NewRadioService.RadioState.PLAYING) {
                activity.binding.actionButton.setVisibility(View.GONE);
                NewRadioService.RadioServiceCompanion.stop(activity);
                activity.unbindRadio();
            }
        }


        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // serviceBound is set before the binder type check. That way unbindRadio releases the
            // binding even when the binder is not a RadioBinder.
            activity.serviceBound = true;
            if (service instanceof NewRadioService.RadioBinder) {
                NewRadioService.RadioBinder binder = (NewRadioService.RadioBinder) service;

                binder.setCallback(new RadioStateListener(this));

                activity.binding.actionButton.setVisibility(View.VISIBLE);
                activity.binding.actionButton.setText(describeState(radioState));
                activity.binding.actionButton.setOnClickListener(v -> binder.togglePlayback());
                activity.binding.actionButton.setOnFocusChangeListener(this::handleFocusChange);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            activity.binding.actionButton.setVisibility(View.GONE);
        }
    }

    static class RadioStateListener implements NewRadioService.RadioBinder.Callback {
        final RadioServiceConnection connection;

        RadioStateListener(RadioServiceConnection connnection) {
            this.connection = connnection;
        }

        @Override
        public void onMetadata(String liveChannelTitle, String liveProgrammeTitle, String logoUrl) {
            // Nothing to do here
        }

        @Override
        public void onStateChanged(NewRadioService.RadioState radioState) {
            connection.radioState = radioState;
            // Only PLAYING shows the pause icon; every other state shows the play icon.
            connection.radioPlaying = radioState == NewRadioService.RadioState.PLAYING;
            int drawableId = radioState == NewRadioService.RadioState.PLAYING ? R.drawable.ic_icon_pause : R.drawable.ic_icon_play;
            Drawable d = ContextCompat.getDrawable(connection.activity, drawableId);
            connection.activity.binding.actionButton.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
            connection.activity.binding.actionButton.setText(connection.describeState(radioState));
        }
    }

    private final ServiceConnection radioConnection = new RadioServiceConnection(this);
    private boolean serviceBound;

    /**
     * Unbinds the radio service. Call this on mainactivity pause
     */
    private void unbindRadio() {
        // The guard matters because unbindService throws IllegalArgumentException for a connection
        // that is not bound. With the flag, the calls from onPause and onDestroy are safe to
        // repeat.
        if (serviceBound) {
            unbindService(radioConnection);
        }
        serviceBound = false;
    }

    /**
     * Registers a lifecycle observer for the MainActivity to delay showing the marketing screen and promo popup.
     *
     * @param mainTabs A list of MainTab objects representing the main tabs.
     */
    private void registerLifecycleObserver(List<MainTab> mainTabs) {
        // One observer waits at a time, however many config emissions come before the next
        // resume; mainTabs is not used.
        if (startupObserver == null) {
            startupObserver = new StartupObserver(this);
            getLifecycle().addObserver(startupObserver);
        }
    }

    private StartupObserver startupObserver;

    static class StartupObserver implements DefaultLifecycleObserver {
        final MainActivity activity;

        StartupObserver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            activity.getLifecycle().removeObserver(this);
            activity.startupObserver = null;
            activity.showMarketingOrPopup();
        }
    }

    /**
     * Handles the given URI if present in the intent data.
     *
     * @param uri The URI to be handled, can be null.
     */
    private void handleUriIfPresent(Uri uri) {
        // The uri is acted on only when there is one.
        if (uri != null) {
            handleDeepLink(uri);
        }
    }

    /**
     * Hides the currently selected tab content and sets focus to the top of the next tabs.
     *
     * @param v The view that triggered this method.
     */
    private void hideTabsAndFocus(View v) {
        // This reverses showServiceMessage: the alert is hidden and down focus from every tab goes
        // back to the pager.
        binding.alert.setVisibility(View.GONE);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).view.setNextFocusDownId(R.id.leanback_view_pager);
        }
    }

    /**
     * Opens the given show for viewing. If the user has entitlements for the show, starts the
     * video player activity. If the user does not have entitlements, starts the show activity.
     * @param content The show content to be opened.
     */

    private void openShow(ShowUiModel content) {
        // With an entitlement, playback starts with a flag computed from the stored limit and
        // region against the content rating. Without one, the show details screen opens.
        if (viewModel.getUserSettings().hasEntitlement(content.getActors())) {
            boolean withinLimit = ContentUtilsKt.isWithinLimit(viewModel.sharedPrefDataSource.getParentalControlMaturityRating(), content.getThumbnailUrl(), viewModel.sharedPrefDataSource.getParentalControlPin());
            ExoPlayerActivityTV.startPlayer(this, getSupportFragmentManager(), resources, content, "", withinLimit);
        } else {
            NewShowActivityTv.start(this, SectionMapper.toTileItem(content));
        }
    }

    /**
     * Runs the Amazon LiveEpgSync.
     *
     * @param shouldRefresh true if the refresh is needed, false otherwise.
     */
    private void runEpgSync(Boolean shouldRefresh) {
        // shouldRefresh is ignored, and every signal schedules the periodic sync.
        LiveEpgSyncWorker.schedulePeriodicSync(this);
    }

    /**
     * Toggles the visibility of tabs based on user entitlements and session status.
     * @param mainTabs The list of main tabs to be updated.
     */

    private void updateTabs(List<MainTab> mainTabs) {
        // Positions in mainTabs equal MainTab ordinals and pager positions, because the adapter
        // builds its pages from MainTab.values() in the same order. indexOf keeps the first tab of
        // each type.
        int subIndex = -1;
        int searchIndex = -1;
        int settingsIndex = -1;
        for (MainTab mainTab : mainTabs) {
            if (mainTab.getType() == TabType.SIGN_UP) {
                subIndex = mainTabs.indexOf(mainTab);
            }
            if (mainTab.getType() == TabType.SEARCH) {
                searchIndex = mainTabs.indexOf(mainTab);
            }
            if (mainTab.getType() == TabType.SETTINGS) {
                settingsIndex = mainTabs.indexOf(mainTab);
            }
        }

        // The sign-up tab shows only when the user has plans and the API config exists. If it is
        // hidden while selected, the pager moves to page 0 so the hidden tab's content is not left
        // on screen.
        if (subIndex > -1 && tabLayout.getTabAt(subIndex) != null) {
            if (viewModel.getUserSettings().hasPlans()
                    && configSource.getApi() != null) {
                tabLayout.getTabAt(subIndex).view.setVisibility(View.VISIBLE);
            } else {
                tabLayout.getTabAt(subIndex).view.setVisibility(View.GONE);
                if (tabLayout.getSelectedTabPosition() == subIndex) {
                    viewPager.setCurrentItem(0);
                }
            }
        }
        if (searchIndex > -1 && tabLayout.getTabAt(searchIndex) != null) {
            tabLayout.getTabAt(searchIndex).setText(MainTab.values()[searchIndex].getTabTitle());
            tabLayout.getTabAt(searchIndex).setIcon(null);
            if (tabLayout.getTabAt(searchIndex).getIcon() != null) tabLayout.getTabAt(searchIndex).getIcon().setTintList(ContextCompat.getColorStateList(this, R.color.material_dynamic_neutral50));
        }
        if (settingsIndex > -1 && tabLayout.getTabAt(settingsIndex) != null) {
            tabLayout.getTabAt(settingsIndex).setText(MainTab.values()[settingsIndex].getTabTitle());
            tabLayout.getTabAt(settingsIndex).setIcon(null);
            if (tabLayout.getTabAt(settingsIndex).getIcon() != null) tabLayout.getTabAt(settingsIndex).getIcon().setTintList(ContextCompat.getColorStateList(this, R.color.material_dynamic_neutral50));
        }
    }

    /**
     * Toggles radio service on or off.
     * @param playing boolean type which specifies the state of radio service.
     */
    private void toggleRadio(Boolean playing) {
        if (playing) {
            Intent radioIntent = new Intent(this, NewRadioService.class);
            // BIND_AUTO_CREATE creates the service if it is not already running.
            bindService(radioIntent, radioConnection, BIND_AUTO_CREATE);
            serviceBound = true;
        } else {
            // A paused radio keeps its toggle, to be resumed; the service told the screen first.
            binding.actionButton.setVisibility(((RadioServiceConnection) radioConnection).radioState
                    == NewRadioService.RadioState.PAUSED ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the main screen with the given intent's action, data and extras.
     */
    public static void start(Context context, Intent intent) {
        Intent newIntent = new Intent(context, MainActivity.class);
        if (intent != null) {
            newIntent.setAction(intent.getAction());
            newIntent.setData(intent.getData());
            if (intent.getExtras() != null) newIntent.putExtras(intent.getExtras());
        }
        context.startActivity(newIntent);
    }

    public static void forwardIntent(Context context, Intent intent) {
        // Only the action and the data are copied; extras and flags are not forwarded.
        Intent newIntent = new Intent(context, MainActivity.class);
        newIntent.setAction(intent.getAction());
        newIntent.setData(intent.getData());
        context.startActivity(newIntent);
    }

    /**
     * Handles a deep link path by routing the user to the appropriate content.
     *
     * @param uri   The URI to be handled.
     * @param lastPath The last path from the URI to be processed.
     * @return true if the deep link was handled successfully, false otherwise.
     */
    private boolean handleDeepLinkPath(Uri uri, String lastPath) {
        // The checks match substrings of the scheme-specific part and the first match wins. A link
        // whose text holds both "show" and "series" therefore opens as a VOD show, so reordering
        // these branches changes where such links land.
        if (lastPath != null) {
            // Note: the order of the following checks is important
            if (uri.getSchemeSpecificPart().contains("catchup")
                    || uri.getSchemeSpecificPart().contains("show")) {
                NewShowActivityTv.start(this,
                        TileItemUiModel.builder()
                                .setUrl(lastPath)
                                .setAccess(ContentType.VOD)
                                .setEnabled(false)
                                .build());
            } else if (uri.getSchemeSpecificPart().contains("replay")) {
                NewShowActivityTv.start(this,
                        TileItemUiModel.builder()
                                .setUrl(lastPath)
                                .setAccess(ContentType.REPLAY)
                                .setEnabled(false)
                                .build());
            } else if (uri.getSchemeSpecificPart().contains("series")) {
                NewSeriesActivityTv.start(this, lastPath);
            } else if (uri.getSchemeSpecificPart().contains("programme")) {
                NewShowActivityTv.start(this,
                        TileItemUiModel.builder()
                                .setUrl(lastPath)
                                .setAccess(ContentType.PROGRAMME)
                                .setEnabled(false)
                                .build());
            } else if (uri.getSchemeSpecificPart().contains("events/info") || uri.getHost().equalsIgnoreCase("event")) {
                // Only the event id goes into the payload; every other field is null.
                LiveEventActivity.start(this, new LiveEventPayload(lastPath, null, null, null, null, null, null, null, null));

            } else {
                Logger.logError("Unable to handle deeplink");
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Initializes the banner controller and shows it if needed
     */

    private void setupBanner() {
        bannerController = new BannerController(viewModel.sharedPrefDataSource, true, this, new ConsentManager.BannerListener() {
            @Override
            public void onBannerClosed() {
                runOnUiThread(this::hideBanner);
            }

            private void hideBanner() {
                binding.group.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Waits for the configuration before scheduling the marketing screen or promo popup.
     */
    private void observeConfig() {
        disposables.add(configSource.getConfigUpdates()
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.scheduler())
                .subscribe(
                        this::registerLifecycleObserver,
                        Throwable::printStackTrace
                ));
    }

    /**
     * Selects the first tab.
     */
    private void selectFirstTab() {
        tabLayout.getTabAt(0).select();
    }

    /**
     * Selects a tab from the main tabs by its content description label.
     *
     * @param label The content description label of the tab to select.
     * @return true if the tab was selected successfully, false otherwise.
     */
    private boolean selectTabByLabel(String label) {
        for (MainTab t : MainTab.values()) {
            // Tabs with label resource 0 are skipped, because getString(0) would throw.
            if (t.getLabelRes() != 0 && label.equals(getString(t.getLabelRes()))) {
                selectTab(t.ordinal());
                return true;
            }
        }
        return false;
    }

    /**
     * Selects a tab at the specified index in the tab layout.
     *
     * @param index The index of the tab to select.
     */
    private void selectTab(int index) {
        // Any index outside the tab range, negative ones included, selects the first tab instead.
        if (index >= 0 && index < tabLayout.getTabCount()) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.select();
                tab.view.requestFocus();
            }
        } else {
            selectFirstTab();
        }

    }

    /**
     * Selects a tab by its section name.
     *
     * @param sectionName The name of the section to select.
     */
    private boolean selectTabByName(String sectionName) {
        for (MainTab t : MainTab.values()) {
            // The section name matches the TabType name without regard to case, so "watchlist"
            // selects the WATCHLIST tab by its MainTab ordinal.
            if (t.getType().toString().equalsIgnoreCase(sectionName)) {
                selectTab(t.ordinal());
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the visibility of the spinner.
     *
     * @param visibility The visibility of the spinner as defined by the View class constants.
     */
    private void setLoadingVisibility(int visibility) {
        binding.main.setVisibility(visibility);
    }

    /**
     * Sets up Amazon Live event
     */
    private void setupAmazonLive() {

        // With show_live off, both the live channel deep link and the guide sync are skipped.
        if (!(getResources().getBoolean(R.bool.show_live))) {
            return;
        }

        if (getIntent().getData() != null) {
            Uri deeplink = getIntent().getData();
            String payload = deeplink.toString();
            if (payload.contains("amazon_live_channel/")) {
                // The last path segment is used as the show id.
                String showId = deeplink.getLastPathSegment();
                disposables.add(viewModel.getLiveShow(showId)
                        .subscribe(
                                programme -> openShow(programme),
                                throwable -> {
                                    Logger.logError("Failed to get details for deeplink");
                                    throwable.printStackTrace();
                                }));
            }
        }
        // Sync the live channel guide whenever a refresh is signalled
        viewModel.getRefreshSignal().observe(this, this::runEpgSync);
    }

    private void setupTabs() {
        tabLayout = binding.leanbackTabs;
        viewPager = binding.leanbackViewPager;
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        // A custom fragment pager adapter for managing the tabs and their content fragments.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), 1) {
            @Override
            public int getCount() {
                return MainTab.values().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return viewModel.getStringResources().getString(MainTab.values()[position].getTitleRes());
            }

            @Override
            public Fragment getItem(int position) {
                // Only position 0 is created with firstTabSet true.
                return createFragment(MainTab.values()[position], position == 0);
            }
        };
        viewPager.setAdapter(adapter);

        // The first screen is tracked here, and the listener below tracks later page changes.
        String title = viewModel.getStringResources().getString(MainTab.values()[0].getTitleRes());
        viewModel.appConfig.trackScreen(title, title);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Not currently used
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Not currently used
            }

            @Override
            public void onPageSelected(int position) {
                // On a page change the overlay image is cleared and the content view is shown
                // again.
                ImageView overlay = binding.image;
                overlay.setVisibility(View.GONE);
                overlay.setImageDrawable(null);
                binding.main.setVisibility(View.VISIBLE);
                String newTitle = viewModel.getStringResources().getString(MainTab.values()[position].getTitleRes());
                viewModel.appConfig.trackScreen(newTitle, newTitle);
            }
        });

        // startWith makes updateTabs run once straight away, before any plan update arrives. map
        // drops the payload, so updateTabs always gets every MainTab.
        disposables.add(viewModel.getUserSettings().getPlanUpdates()
                .startWithArray(new ArrayList())
                .map(response -> Arrays.asList(MainTab.values()))
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.scheduler())
                .subscribe(
                        this::updateTabs,
                        Throwable::printStackTrace
                ));

        // The focus request is posted so it runs after the tabs are laid out.
        Objects.requireNonNull(tabLayout).post(tabLayout::requestFocus);
    }

    /**
     * Observes the playing state of the NewRadioService.
     */
    private void observeRadio() {
        // distinctUntilChanged keeps repeated emissions of the same state from binding again.
        disposables.add(NewRadioService.RadioServiceCompanion.playingState()
                .distinctUntilChanged()
                .subscribe(this::toggleRadio));
    }

    boolean popupShown = false;

    /**
     * Determines whether a popup should be shown based on the last time it was shown and other logic.
     *
     * @return Whether the popup should be shown.
     */
    private boolean shouldShowPopup() {
        // Popup gate. It needs the TV popup to be enabled, and then either a guest, or a logged-in
        // user when logged-in exclusion is off and no popup has been shown yet by this activity
        // instance.
        boolean tv = getResources().getBoolean(R.bool.tv);
        PromoUiPlatforms platform = tv ? PromoUiPlatforms.TV : PromoUiPlatforms.MOBILE;
        Integer hours = tv ? configSource.getStartUpPopUp().getPopUpFrequencyInHoursTv() : configSource.getStartUpPopUp().getPopUpFrequencyInHours();
        long lastShownTime = viewModel.sharedPrefDataSource.getLastPromoUiDisplayTime();
        long elapsedTime = System.currentTimeMillis() - lastShownTime;

        boolean shouldShow = configSource.getStartUpPopUp().isPopupEnabled(platform)
                && (viewModel.isGuest() ||
                (!configSource.getStartUpPopUp().isExcludeLoggedInUsersEnabled(platform) && !popupShown));

        // A positive frequency suppresses the popup inside its window. With hours = 24, a popup
        // last shown 10 hours ago gives 36,000,000 ms elapsed, which is under 86,400,000 ms, so
        // nothing shows. A null, zero or negative frequency applies no time limit.
        if (hours != null
                && hours > 0
                && elapsedTime < TimeUnit.HOURS.toMillis(hours)) {
            shouldShow = false;
        }

        // The time is stored only when this returns true. Calling this method records a showing,
        // so call it only right before showing the popup.
        if (shouldShow) {
            // Store the times so we can determine if we should show again
            viewModel.sharedPrefDataSource.setLastPromoUiDisplayTime(System.currentTimeMillis());
        }
        if (shouldShow) {
            popupShown = true;
        }
        return shouldShow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = ComponentProvider.provide(LiveChannelViewModel.class, component, this);
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (bannerController.isVisible()) {
                    setEnabled(false);
                    getOnBackPressedDispatcher().onBackPressed();
                } else {

                    // Back goes in steps: first focus the tabs, then return to page 0, and only
                    // from the first page leave this callback. Once disabled, this callback stays
                    // off, since nothing in this class enables it again.
                    if (!tabLayout.hasFocus()) {
                        tabLayout.requestFocus();
                    } else {
                        if (viewPager.getCurrentItem() != 0) {
                            viewPager.setCurrentItem(0);
                            tabLayout.requestFocus();
                        } else {
                            setEnabled(false);
                            getOnBackPressedDispatcher().onBackPressed();
                        }
                    }
                }
            }
        });
        // Intent data may be null here; it is passed to the view model as is.
        viewModel.handleDeepLink(getIntent().getData(), this);
        viewModel.getUriEvent().observe(this, this::handleUriIfPresent);
        binding.serviceAlertActionButton.setOnClickListener(this::hideTabsAndFocus);
        // setupTabs must run before anything that touches tabLayout or viewPager, including the
        // config, radio and plan callbacks and the back handler.
        setupTabs();
        observeRadio();
        observeConfig();
        setupAmazonLive();
        // bannerController is created here, and onResume, the back callback and the popup listener
        // all depend on it.
        setupBanner();
        String video = configSource.getSettings().getRemoteSplashVideoConfig().getLandscape();
        viewModel.downloadSplashVideo(video);
    }

    /**
     * Displays a marketing image or a popup on top of the main activity.
     * If a marketing image exists,
     * the dialog fragment will be shown with the associated image,
     * a boolean value determining whether it's dismissible etc.
     */
    public void showMarketingOrPopup() {
        String image = configSource.getSettings().getFireTvMarketingScreenImages().getLandingPageImage();
        // marketing is true when the landing image is empty, so the landing dialog runs only when
        // an image is set.
        boolean marketing = TextUtils.isEmpty(image);
        boolean shown = false;
        // shown becomes true when a PromoPopUpDialog is already among these fragments. That keeps
        // a second popup from stacking and skips the spinner call below.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof PromoPopUpDialog) {
                shown = true;
                break;
            }
        }
        // The landing dialog is only for users without a session or with free entitlements alone;
        // everyone else goes through the popup gate.
        if (!marketing
                && (!configSource.hasSession() || configSource.hasOnlyFreeEntitlements())) {
            LandingDialog.showLandingDialog(this, getSupportFragmentManager(),
                    configSource.getApi(), resources, image);
            showSpinner();
        } else {
            if (!shown && shouldShowPopup()) {
                // The phone's pop-up; its dismissal brings the screen back as the TV one's does.
                if (!getResources().getBoolean(R.bool.tv)) {
                    PopUpDialogMobile.show(getSupportFragmentManager(), configSource.getStartUpPopUp(), () -> {
                        viewModel.getLoadingState().postValue(true);
                        showSpinner();
                    });
                } else
                PromoPopUpDialog.showPopUp(getSupportFragmentManager(), new BasePromoDialog.PromoListener() {
                    @Override
                    public void onPromoSelected() {
                        // The banner is hidden while the popup is up. Dismissal restores it and
                        // moves focus onto it.
                        if (bannerController.isVisible()) {
                            bannerController.getView().setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onPromoDismissed() {
                        viewModel.getLoadingState().postValue(true);
                        showSpinner();
                        if (bannerController.getView() != null) {
                            bannerController.getView().setVisibility(View.VISIBLE);
                            bannerController.getView().requestFocus();
                        }
                    }
                }, new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        if (viewPager == null) {
                            showSpinner();
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            } else {
                if (!shown) {
                    showSpinner();
                }
            }
        }
    }

    /**
     * Shows or hides the tabs, for screens that take the whole window.
     */
    public void setNavigationVisible(boolean visible) {
        tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for the options menu again when My videos' downloads menu should show or hide; this
     * screen builds no options menu of its own, so nothing more changes.
     */
    public void updateMenu(boolean showDownloadsMenu) {
        invalidateOptionsMenu();
    }

    /**
     * Shows the loading spinner.
     */
    public void showSpinner() {
        setLoadingVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading spinner.
     */
    public void hideSpinner() {
        // INVISIBLE keeps the content's layout space, whereas GONE would collapse it.
        setLoadingVisibility(View.INVISIBLE);
    }

    /**
     * Displays a service message on the main screen
     *
     * @param serviceMessage The service message received from ServiceMessagesResponse
     *                       object.
     */
    public void showServiceMessage(ServiceMessages serviceMessage) {
        if (serviceMessage != null) {
            String anotherMessage = serviceMessage.getMessages() != null ?
                    serviceMessage.getMessages().getMessageAndroidTv() : "";
            // Check if service message is not empty string
            if (!TextUtils.isEmpty(anotherMessage) && !lastServiceMessage.equals(anotherMessage)) {
                lastServiceMessage = anotherMessage;
                binding.serviceAlertActionButton.setText(resources.getString(R.string.label_continue));
                binding.serviceAlertTitle.setText(anotherMessage);
                binding.alert.setVisibility(View.VISIBLE);
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // While the alert is visible, pressing down from any tab moves to it.
                    // hideTabsAndFocus points the tabs back at the pager.
                    tabLayout.getTabAt(i).view.setNextFocusDownId(R.id.service_alert_focus_group);
                }
            }
        }
    }

    /**
     * Handles a given deep link and performs the corresponding action.
     *
     * @param deeplink the given deep link to be handled.
     * @return true if the deep link was successfully handled, false otherwise.
     */
    public boolean handleDeepLink(Uri deeplink) {
        // When the section query parameter is present, it takes precedence and the host is not
        // examined.
        boolean valid = deeplink.toString().contains("bfbs://");

        boolean handledSection;
        boolean handledPath = false;

        if (valid) {

            String sectionName = deeplink.getQueryParameter("section");

            if (sectionName == null) {
                String host = deeplink.getHost();
                // With neither a section nor a host, only the first tab is selected. The path is
                // never examined and the link counts as unhandled.
                if (host == null) {
                    selectFirstTab();
                    return false;
                }
                // Check if it's a subscription deeplink
                boolean planLink = host.equals(getString(R.string.plan_link)) || "yearly".equals(host) || "monthly".equals(host);

                // Sign-in and sign-up links act only for guests. For a signed-in user the same
                // host falls through and is tried as a tab label.
                if (host.equals(getString(R.string.signin_link)) && viewModel.isGuest()) {
                    AuthFlowFragment.showEntitlementsFlowNoPlan(
                            getSupportFragmentManager(),
                            Collections.singletonList("free"), AuthFlowViewModel.Step.LOGIN, null);
                    handledSection = false;
                    handledPath = true;
                } else if (host.equals(getString(R.string.signup_link)) && viewModel.isGuest()) {
                    AuthFlowFragment.showEntitlementsFlowNoPlan(
                            getSupportFragmentManager(),
                            Collections.singletonList("free"),
                            AuthFlowViewModel.Step.REGISTER, null);
                    handledSection = false;
                    handledPath = true;
                } else if (!viewModel.getUserSettings().hasPlans()
                        || !planLink) {
                    // "tab" selects by raw index from the id parameter. A missing id makes
                    // parseInt throw NumberFormatException, and an out-of-range index falls back
                    // to the first tab inside selectTab.
                    if ("tab".equals(host)) {
                        // Specifying a specific tab by index
                        String indexString = deeplink.getQueryParameter("id");
                        try {
                            selectTab(Integer.parseInt(indexString));
                            handledSection = true;
                            handledPath = true;
                        } catch (NumberFormatException e) {
                            handledSection = false;
                            Logger.logError("Unable to parse tab index");
                        }
                    } else if ("playlist".equalsIgnoreCase(host)) {

                        // The leading slash is stripped, so "/abc" becomes "abc". A null or empty
                        // path is passed on unchanged.
                        String pathSegment = deeplink.getPath();
                        if (!TextUtils.isEmpty(deeplink.getPath()) && deeplink.getPath().charAt(0) == '/') {
                            pathSegment = deeplink.getPath().substring(1);
                        }

                        NewSectionActivity.start(this, pathSegment, false, "");
                        handledSection = false;
                    } else {
                        // Otherwise, just use the host as the label
                        handledSection = selectTabByLabel(host);
                    }
                } else {

                    List<String> originalList;
                    if (viewModel.sessionManager.isSubscribed()) {
                        originalList = ContentUtilsKt.getSubscriptionNames(viewModel.getUserSettings().getApi().getSubscriptionsMap());
                    } else {
                        originalList = ContentUtilsKt.getSubscriptionNames(viewModel.getUserSettings().getApi().getSubscriptionsMap());
                    }

                    AuthFlowFragment.showEntitlementsFlowWithPlan(
                            getSupportFragmentManager(), originalList, AuthFlowViewModel.Step.PICK_PLAN, host, null);
                    handledSection = false;
                    handledPath = true;
                }

            } else {
                handledSection = selectTabByName(sectionName);
            }
            // Every branch that leaves handledSection false lands on the first tab, including the
            // auth and plan flows and the playlist screen, so that tab sits behind whatever was
            // opened.
            if (!handledSection) {
                selectFirstTab();
            }

            // The path is parsed only when nothing above has set handledPath. A tab index,
            // sign-in, sign-up or plan link therefore never also opens content from its last path
            // segment.
            if (handledPath || handleDeepLinkPath(deeplink, deeplink.getLastPathSegment())) {
                return true;
            }

            if (handledSection) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindRadio();
        // Any exception from unregistering is only logged, so destroy carries on to the banner and
        // subscription cleanup.
        try {
            if (integrationReceiver != null) unregisterReceiver(integrationReceiver);
        } catch (Exception e) {
            Log.i("MainActivity", Arrays.toString(e.getStackTrace()));
        }
        // bannerController is null after this point.
        bannerController.destroy();
        bannerController = null;
        disposables.clear();
    }

    @Override
    public void injectDependencies() {

        this.component = MainComponent.builder()
                .appModule(SSApplication.getAppComponent(this))
                .presenterModule(new TvGuidePresenterModule(this))
                .build();
        this.component.bindMainActivity(this);
    }

    @Override
    public MainScreenView getComponent() {
        return this.component;
    }

    /**
     * The screen's component, for the view models the tabs share with this activity.
     */
    public MainScreenView getAppComponent() {
        return this.component;
    }

    @Override
    protected void onResume() {
        super.onResume();

        bannerController.updateVisibility(viewModel.sharedPrefDataSource.isBannerVisible());
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindRadio();
    }


}
