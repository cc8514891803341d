/*
 * Shows a series detail screen. It reads the launch extras, loads the series page through the view
 * model and fills in the header, tabs, season selector and episode list. Episode taps lead to
 * playback, downloads or an auth dialog. A successful load stores the page in the series field,
 * and most click handlers read that field later, so they depend on the load having succeeded. The
 * selectedSection and selectedEpisode fields carry the chosen season and episode between
 * showSeries, setupSeasons, the season picker and the delayed focus step. Rx subscriptions go into
 * one CompositeDisposable that is cleared in onDestroy, and playback launches use request code
 * 2030, which onActivityResult answers with a delayed refresh.
 */
package com.welmeren.presentation.sections;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bfbs.player.R;
import com.bumptech.glide.Glide;
import androidx.media3.exoplayer.offline.Download;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import app.auth2.AuthFlowSettings;
import app.auth2.AuthFlowViewModel.Step;
import app.auth2.PlaybackRules;
import com.welmeren.common.data.models.api.models.ExternalProductUiModel;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.webview.WebViewActivity;

import app.helpers.StringResources;
import utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.di.ComponentLookup;
import injection.DependencyProvider;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import base.BaseSeriesActivity;

import databinding.ActivityNewSeriesBinding;

import okhttp3.ResponseBody;

import timber.log.Timber;

import pages.PageUiModel;

import com.welmeren.presentation.details.series.SeriesComponent;
import app.series2.SeriesAction;
import app.series2.SeriesView;
import app.series.SeriesViewModel;

/**
 * Also exposes the built SeriesView component through ComponentHolder, so code given this activity
 * can look up the same component that injected it.
 */
public class NewSeriesActivity extends BaseSeriesActivity
        implements ComponentLookup.ComponentHolder {

    private ActivityNewSeriesBinding binding;
    private SeriesViewModel viewModel;
    private SeriesTileAdapter adapter;
    /**
     * Index into the series' seasons list. It stays -1 until showSeries assigns it from
     * findTilePosition, and the season picker later overwrites it.
     */
    private int selectedSection = -1;
    /**
     * Index of the episode to scroll to and highlight. setupSeasons acts only on values above -1,
     * and focusTile sets it back to -1 after its one use.
     */
    private int selectedEpisode = -2;
    /**
     * Holds every subscription this screen starts, so onDestroy can dispose them together.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private String analyticsOrigin;
    private SeriesView component;
    /**
     * Null until the first successful emission of loadSeriesScreen reaches showSeries. Tile, tab
     * and watchlist handlers dereference it.
     */
    private PageUiModel series;
    private String episodeId;
    /**
     * Read with getIntExtra, so it falls back to 0 when the launching intent carries no season
     * extra.
     */
    private int seasonNumber;

    /**
     * Packs the arguments under string keys that onCreate reads back. A key spelled differently on
     * either side silently gives null or the default instead.
     */
    public static Intent createIntent(final Context context,
                                      final String contentId,
                                      final String actionBarTitle,
                                      final Integer season,
                                      final String episode,
                                      final String sectionId,
                                      final String sectionTitle,
                                      final String analyticsOrigin) {
        final Intent intent = new Intent(context, NewSeriesActivity.class);
        intent.putExtra("CONTENT_ID_KEY", contentId);
        intent.putExtra("ACTION_BAR_TITLE_KEY", actionBarTitle);
        intent.putExtra("SEASON_KEY", season);
        intent.putExtra("EPISODE_KEY", episode);
        intent.putExtra("SECTION_ID_KEY", sectionId);
        intent.putExtra("SECTION_TITLE_KEY", sectionTitle);
        intent.putExtra("analytics_origin", analyticsOrigin);
        return intent;
    }

    /**
     * Convenience wrapper that builds the same intent as createIntent and starts it from the given
     * context.
     */
    public static void start(final Context context,
                             final String contentId,
                             final String actionBarTitle,
                             final Integer season,
                             final String episode,
                             final String sectionId,
                             final String sectionTitle,
                             final String analyticsOrigin) {
        context.startActivity(createIntent(context, contentId, actionBarTitle, season, episode,
                sectionId, sectionTitle, analyticsOrigin));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // viewModel is used below without being assigned in this method, so injectDependencies
        // must already have set it by the time this returns.
        super.onCreate(savedInstanceState);

        binding = ActivityNewSeriesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Left blank because the series title is shown in binding.title once the page loads.
        setToolbarTitle("");

        final String contentId = getIntent().getStringExtra("CONTENT_ID_KEY");
        analyticsOrigin = getIntent().getStringExtra("analytics_origin");
        final String sectionId = getIntent().getStringExtra("SECTION_ID_KEY");
        final String sectionTitle = getIntent().getStringExtra("SECTION_TITLE_KEY");
        seasonNumber = getIntent().getIntExtra("SEASON_KEY", 0);
        episodeId = getIntent().getStringExtra("EPISODE_KEY");

        // The error text is set up front. showLoadError then only has to make the message visible.
        binding.errorView.message.setText(viewModel.getStrings().getString(R.string.content_not_available));

        final SeriesTileAdapter.Listener tileAdapterListener = new SeriesTileAdapter.Listener() {
            @Override
            public void onTileClicked(final TileItemUiModel tile) {

                // Products from the series entitlements win, and the tile's own tags are the
                // fallback. Tiles exist only after showSeries fills the adapter, so series is set
                // by the time this runs.
                final List<String> products = series.getEntitlements() != null
                        ? series.getEntitlements() : tile.getTags();
                final Download download = tile.download;

                // download complete - play
                if (download != null && download.state == Download.STATE_COMPLETED) {
                    // A finished download plays from the tile URL through the download entry
                    // point, before any playback or subscription rule is checked.
                    ExoPlayerActivity.startDownload(NewSeriesActivity.this, tile.getUrl(),
                            analyticsOrigin);
                    return;
                }

                // The order of checks is: playable now, then offer subscription or rental through
                // the auth dialog, otherwise refuse with a toast.
                if (PlaybackRules.canPlay(tile.getTags(),
                        null, viewModel.userSettingsDataSource, null, null)) {
                    loadAndPlay(tile, sectionId, sectionTitle, analyticsOrigin);
                } else if (PlaybackRules.canSubscribe(products, series.getRentals(),
                        null, null)) {
                    final AuthFlowSettings authFlowSettings =
                            new AuthFlowSettings(products, null, "series",
                                    series.getId(), series.getArtworkUrl(),
                                    series.getTitle(),
                                    null, false, series.getPurchaseOptions());
                    // The callback ignores the authorised flag and re-runs the same canPlay check,
                    // so playback starts only if that check passes after the dialog.
                    AuthDialogMobile.showWithSettings(getSupportFragmentManager(),
                            authFlowSettings, (authorised, entitlements) -> {
                                if (PlaybackRules.canPlay(tile.getTags(),
                                        null, viewModel.userSettingsDataSource, null, null)) {
                                    loadAndPlay(tile, sectionId, sectionTitle, analyticsOrigin);
                                }
                            });
                } else {
                    // Reached when the tile is neither playable nor subscribable with the current
                    // products and rentals.
                    Toast.makeText(NewSeriesActivity.this,
                            viewModel.getStrings()
                                    .getString(R.string.you_are_not_allowed_to_access_content),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadClicked(final TileItemUiModel tile) {
                // The download button follows its own entitlement and download rules in
                // handleTileSelection rather than the playback rules above.
                handleTileSelection(tile);
            }

            @Override
            public void onLinkClicked(final String url) {
                openUrl(url);
            }
        };

        // Session settings and strings are handed to the adapter, which builds the episode rows
        // from them.
        adapter = new SeriesTileAdapter(tileAdapterListener,
                sessionManager.getSettings(), strings);
        binding.episodesList.setLayoutManager(new LinearLayoutManager(this));
        binding.episodesList.setAdapter(adapter);

        // The observer is registered before the load is triggered, and every value it receives
        // toggles the buy-product button.
        viewModel.getExternalProduct().observe(this, this::showBuyProductButton);
        viewModel.loadExternalProduct(contentId);

        // The series loads off the main thread. debounce keeps only the last value of any burst:
        // if values arrive at 0 ms and 50 ms, only the second reaches showSeries, about 150 ms in.
        // Errors go to showLoadError instead.
        disposables.add(viewModel
                .loadSeriesScreen(contentId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(seriesUiModel -> {
                    showSeries(contentId, sectionTitle, seriesUiModel);
                }, this::showLoadError));

        // Tab 0 is always the episodes tab that showSeries adds first, and any other position
        // shows the related list. Tabs are only added in showSeries, after series has been
        // assigned.
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    binding.relatedList.setVisibility(View.GONE);
                    binding.episodesList.setVisibility(View.VISIBLE);

                    // Mirrors the selector rules in setupSeasons: hidden in the custom layout,
                    // otherwise shown with a drop-down arrow only when there is more than one
                    // season.
                    if (getResources().getBoolean(R.bool.use_custom_series_layout)) {
                        binding.seasonSelector.setVisibility(View.GONE);
                    } else {
                        binding.seasonSelector.setVisibility(View.VISIBLE);
                        // With a single season there is nothing to pick, so the arrow is removed.
                        if (series.getSeasons().size() == 1) {
                            binding.seasonSelector.setCompoundDrawables(null, null,
                                    null, null);
                        } else {
                            final Drawable drawable = ContextCompat.getDrawable(binding.seasonSelector
                                            .getContext(),
                                    R.drawable.ic_keyboard_arrow_down_black_24dp);
                            binding.seasonSelector.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    drawable, null);
                        }
                    }
                } else {
                    binding.episodesList.setVisibility(View.GONE);
                    binding.relatedList.setVisibility(View.VISIBLE);
                    binding.seasonSelector.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(final TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(final TabLayout.Tab tab) {

            }
        });

        final View.OnClickListener onWatchlistClicked = this::onWatchlistClicked;
        // Watchlist controls are wired only for a logged-in session. Otherwise both are hidden,
        // and showSeries also only reveals them when logged in.
        if (sessionManager.isLoggedIn()) {
            binding.watchlistIcon.setOnClickListener(onWatchlistClicked);
            binding.watchlistButton.setOnClickListener(onWatchlistClicked);
        } else {
            binding.watchlistIcon.setVisibility(View.GONE);
            binding.watchlistButton.setVisibility(View.GONE);
        }

        // Every change in the view model's loading state is passed through setLoading, which also
        // blocks touches while true.
        viewModel.getLoading().observe(this, isLoading -> setLoading(isLoading));
    }

    @Override
    protected void onDestroy() {
        // Runnables posted by setupSeasons may still run after this point, which is why
        // scrollToTile and focusTile return early when binding is null. Clearing the disposables
        // stops pending Rx callbacks from touching the views later.
        binding = null;
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void injectDependencies() {
        // Builds the series component on top of the application component and injects this
        // activity with it. The component is kept so getComponent can return the same instance.
        this.component = SeriesComponent
                .builder()
                .setModule(SSApplication.getAppComponent(this))
                .build();
        component.inject(this);

        // The view model is obtained through DependencyProvider, keyed by SeriesAction, with this
        // component and activity.
        viewModel = DependencyProvider.get(SeriesAction.class, component, this);

    }

    @Override
    public SeriesView
    getComponent() {
        // Null until injectDependencies has run.
        return component;
    }

    /**
     * Logs under this class's simple name as the tag.
     */
    private static void logWatchlistError(final Throwable throwable) {
        Timber.tag(NewSeriesActivity.class.getSimpleName())
                .e(throwable, "Unable to add to watchlist");
    }

    /**
     * Undoes the spinner state set by onWatchlistClicked and addToWatchlist, restoring the icon
     * before showing a generic error.
     */
    private void onWatchlistFailed(final Throwable throwable) {
        binding.watchlistProgress.setVisibility(View.GONE);
        binding.watchlistIcon.setVisibility(View.VISIBLE);
        Toast.makeText(NewSeriesActivity.this,
                R.string.unknown_error,
                Toast.LENGTH_SHORT).show();
        logWatchlistError(throwable);
    }


    /**
     * Hides the whole header and reveals the message prepared in onCreate. The stack trace is
     * printed rather than logged through Timber.
     */
    private void showLoadError(final Throwable throwable) {
        setLoading(false);
        binding.header.setVisibility(View.GONE);
        binding.errorView.message.setVisibility(View.VISIBLE);
        throwable.printStackTrace();
    }


    /**
     * Passes the series entitlements with no start step, no plan id and no callback, so nothing on
     * this screen reacts when the dialog closes.
     */
    private void showSubscribeDialog(final PageUiModel seriesUiModel,
                                     final View v) {
        final AuthFlowSettings authFlowSettings = new AuthFlowSettings(seriesUiModel.getEntitlements(),
                null, "series", seriesUiModel.getId(), seriesUiModel.getArtworkUrl(),
                seriesUiModel.getTitle(), null, false, seriesUiModel.getPurchaseOptions());
        AuthDialogMobile.showWithSettings(getSupportFragmentManager(),
                authFlowSettings, null);
    }

    /**
     * Unlike showSubscribeDialog, it uses the purchase entitlements and the series planId.
     * bindActionButtons only shows the buy button when that planId is non-empty.
     */
    private void showBuyDialog(final PageUiModel series, final View view) {
        final AuthFlowSettings authFlowSettings = new AuthFlowSettings(series.getPurchaseEntitlements(),
                null, "series", series.getId(), series.getArtworkUrl(),
                series.getTitle(), series.planId, false, series.getPurchaseOptions());
        AuthDialogMobile.showWithSettings(getSupportFragmentManager(),
                authFlowSettings, null);
    }

    /**
     * The trailer is built from the page's show with start position 0. The origin argument comes
     * from showSeries as the section title. Request code 2030 is the same one onActivityResult
     * checks.
     */
    private void playTrailer(final String origin, final View v) {
        final StringResources strings = this.strings;
        final PageUiModel series = this.series;
        final ShowUiModel show = series.show;
        ExoPlayerActivity.startVodForResultWithWarning(NewSeriesActivity.this,
                strings,
                PlaybackItem.create(show,
                        0L, null,
                        "", origin, series.getImageUrl(), ""),
                analyticsOrigin,
                2030
        );
    }

    /**
     * Each button's visibility comes from one field of the page model, for example buy is shown
     * only when planId is non-empty. Labels and listeners are set even on hidden buttons.
     */
    private void bindActionButtons(final PageUiModel seriesUiModel) {
        binding.subscribeButton.setVisibility(seriesUiModel.showSubscribe ? View.VISIBLE : View.GONE);
        binding.buyButton.setVisibility(TextUtils.isEmpty(seriesUiModel.planId) ? View.GONE : View.VISIBLE);
        binding.loginButton.setVisibility(seriesUiModel.showLoginPrompt ? View.VISIBLE : View.GONE);
        binding.secondaryLoginButton.setVisibility(seriesUiModel.showFreeStatus ? View.VISIBLE : View.GONE);

        binding.subscribeButton.setText(strings.getString(R.string.series_subscribe_button));
        binding.buyButton.setText(strings.format(R.string.series_buy_button, seriesUiModel.price));
        binding.loginButton.setText(strings.getString(R.string.series_login_button));
        binding.secondaryLoginButton.setText(strings.getString(R.string.series_login_button));

        binding.subscribeButton.setOnClickListener(view -> showSubscribeDialog(seriesUiModel, view));
        binding.buyButton.setOnClickListener(view -> showBuyDialog(seriesUiModel, view));
        // Both login buttons open the same free-plan login dialog through separate handlers.
        binding.loginButton.setOnClickListener(this::loginFree);
        binding.secondaryLoginButton.setOnClickListener(this::loginFreeAlt);
    }

    /**
     * Each optional text or link is shown only when its value is non-empty and hidden otherwise.
     * This keeps the views correct when showSeries runs again with a different page.
     */
    private void bindLinks(final PageUiModel seriesUiModel) {
        if (!TextUtils.isEmpty(seriesUiModel.getPrimaryInfo())) {
            binding.primaryInfo.setVisibility(View.VISIBLE);
            binding.primaryInfo.setText(seriesUiModel.getPrimaryInfo());
        } else {
            binding.primaryInfo.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(seriesUiModel.getGuidanceUrl())) {
            binding.guidanceButton.setVisibility(View.VISIBLE);
            binding.guidanceButton.setText(strings.getString(R.string.guidance_title));
            binding.guidanceButton.setOnClickListener(view -> openGuidance(seriesUiModel, view));
        } else {
            binding.guidanceButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(seriesUiModel.getSecondaryInfo())) {
            binding.secondaryInfo.setVisibility(View.VISIBLE);
            binding.secondaryInfo.setText(seriesUiModel.getSecondaryInfo());
        } else {
            binding.secondaryInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Called for each value of the external product LiveData. The button, its price label and its
     * listener are set or hidden each time.
     */
    private void showBuyProductButton(final ExternalProductUiModel product) {
        if (product.getShowBuyProductButton()) {
            binding.buyProductButton.setVisibility(View.VISIBLE);
            binding.buyProductButton.setText(strings.format(R.string.buy_product_button, product.getPrice()));
            binding.buyProductButton.setOnClickListener(v -> openProductUrl(product, v));
        } else {
            binding.buyProductButton.setVisibility(View.GONE);
        }
    }

    /**
     * Hands the product URL to whatever app handles ACTION_VIEW for that URI.
     */
    private void openProductUrl(final ExternalProductUiModel product, final View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(product.getUrl()));
        startActivity(intent);
    }

    /**
     * Can run more than once if the debounced stream emits again. Any step that must not repeat,
     * such as adding tabs, is guarded.
     */
    private void showSeries(final String contentId,
                            final String sectionTitle,
                            final PageUiModel seriesUiModel) {
        // Tracks the screen view as "vod" for this content id on every call.
        viewModel.appConfig.trackScreen(contentId, "vod");

        binding.header.setVisibility(View.VISIBLE);

        series = seriesUiModel;

        // The header image loader reads the series field, so it must run after the assignment
        // above.
        loadHeaderImage();

        binding.title.setText(series.getTitle());

        if (!TextUtils.isEmpty(series.getDescription())) {
            binding.description.setVisibility(View.VISIBLE);
            binding.description.setText(DeviceUtils.fromHtml(series.getDescription()));
        } else {
            binding.description.setVisibility(View.GONE);
        }

        // Tabs are added only while the layout has none, so a second emission does not duplicate
        // them.
        if (binding.tabs.getTabCount() == 0) {
            binding.tabs.addTab(binding.tabs.newTab().setText(strings.getString(R.string.episodes_label)));

            if (hasEpisodes(series.getExtraSections())) {
                // The second tab is labelled with the first extra section's type, and only when
                // that section has items.
                binding.tabs.addTab(binding.tabs.newTab().setText(series.getExtraSections().get(0).sectionType()));
            }

            // Right margins go on every tab except the last. The tab views sit inside the
            // TabLayout's first child. With two tabs, only the first gets the spacing.
            for (int i = 0; i < binding.tabs.getTabCount() - 1; i++) {
                final View tab = ((ViewGroup) binding.tabs.getChildAt(0)).getChildAt(i);
                ((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).setMargins(0, 0,
                        getResources().getDimensionPixelSize(R.dimen.spacing_large), 0);
                tab.requestLayout();
            }
        }

        // Chooses the singular or plural resource: 1 season uses R.string.season, 3 uses
        // R.string.seasons.
        final int season = series.getSeasons().size();
        final String seasonsLabel = season == 1
                ? strings.format(R.string.season, season)
                : strings.format(R.string.seasons, season);

        // The episode total is the sum of each season's sortOptions sizes. Seasons with 6 and 4
        // entries give 10, which formats with R.string.episodes.
        int episodesCount = 0;
        for (SectionUiModel seasonUiModel : series.getSeasons()) {
            episodesCount += seasonUiModel.sortOptions().size();
        }

        final String episodesLabel = episodesCount == 1
                ? strings.format(R.string.episode, episodesCount)
                : strings.format(R.string.episodes, episodesCount);

        if (sessionManager.isLoggedIn()) {
            binding.watchlistButton.setText(strings.getString(R.string.my_watchlist));
            binding.watchlistButton.setVisibility(View.VISIBLE);
            binding.watchlistProgress.setVisibility(View.GONE);
            binding.watchlistIcon.setVisibility(View.VISIBLE);
            // The icon reflects the inWatchList flag as it was loaded.
            if (series.inWatchList) {
                binding.watchlistIcon.setImageResource(R.drawable.ic_added_to_watchlist);
            } else {
                binding.watchlistIcon.setImageResource(R.drawable.ic_add_to_watchlist);
            }
        }

        loadImage(series.getPosterImage(), binding.posterImage, strings);

        // The trailer button is only ever made visible here, never hidden, so it keeps whatever
        // state the layout gave it when there is no trailer.
        if (series.hasTrailer) {
            binding.trailerButton.setVisibility(View.VISIBLE);
            binding.trailerButton.setText(strings.getString(R.string.trailer));
            binding.trailerButton.setOnClickListener(view -> playTrailer(sectionTitle, view));
        }

        // The custom layout shows only the episode count. Otherwise the season and episode labels
        // are joined with an HTML-decoded separator.
        if (getResources().getBoolean(R.bool.use_custom_series_layout)) {
            binding.episodeCount.setText(episodesLabel);
        } else {
            final String seasonEpisodesLabel = seasonsLabel + " "
                    + DeviceUtils.fromHtml(strings.getString(R.string.season_episode_separator))
                    + " " + episodesLabel;
            binding.episodeCount.setText(seasonEpisodesLabel);
        }

        // Turns the requested season number and episode id into indexes of a season and a tile
        // within it. The first is the season index and the second the tile position.
        final Pair<Integer, Integer> sectionEpisodePair = this.viewModel
                .findTilePosition(seasonNumber, episodeId, series.getSeasons());

        selectedSection = sectionEpisodePair.first;
        selectedEpisode = sectionEpisodePair.second;

        setupSeasons(series.getSeasons(), selectedSection, selectedEpisode);

        // Same condition as the second tab, so the related list only loads when that tab exists.
        if (hasEpisodes(series.getExtraSections())) {
            loadPoster(series.cards, binding.relatedList, analyticsOrigin, disposables, false);
        }

        bindActionButtons(series);
        bindLinks(series);

        // The donate button appears only when the donate_url resource is non-empty, and, like the
        // trailer button, it is never hidden here.
        if (!TextUtils.isEmpty(strings.getStringOrEmpty(R.string.donate_url))) {
            binding.donateButton.setVisibility(View.VISIBLE);
            binding.donateButton.setText(strings.getString(R.string.donate_button));
            binding.donateButton.setOnClickListener(this::openDonateUrl);
        }
    }

    private void loadHeaderImage() {
        // Tablets use the card border radius dimension. Other devices round by a single pixel.
        final int radius = (getResources().getBoolean(R.bool.is_tablet))
                ? getResources().getDimensionPixelOffset(R.dimen.card_border_radius)
                : 1;

        Glide.with(binding.headerImage)
                .asBitmap()
                .load(series.getImageUrl())
                .transform(new RoundedCorners(radius))
                .into(binding.headerImage);

        // binding.background may be null, so it is checked before a faint copy of the header image
        // is drawn behind the page on tablets.
        if (getResources().getBoolean(R.bool.is_tablet) && binding.background != null) {
            Glide.with(this)
                    .load(series.getImageUrl())
                    .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>(
                            binding.background.getWidth(),
                            binding.background.getHeight()) {
                        @Override
                        public void onResourceReady(
                                final Drawable resource,
                                final com.bumptech.glide.request.transition.Transition transition) {
                            // Drawable alpha runs from 0 to 255, so 20 leaves the image at roughly
                            // 8 percent opacity.
                            resource.setAlpha(20);
                            binding.background.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(
                                final Drawable placeholder) {

                        }
                    });
        }
    }

    /**
     * Opens the same donate_url that showSeries checked for emptiness, with an empty title.
     */
    private void openDonateUrl(final View view) {
        WebViewActivity.start(NewSeriesActivity.this,
                strings.getStringOrEmpty(R.string.donate_url),
                "",
                false);
    }

    /**
     * Order of the download rules: an existing download is handed to handleDownload. Otherwise a
     * download starts if the user is entitled, or if the tile is downloadable and the feature is
     * on. Otherwise an auth dialog is offered when subscribing can help, and failing that a toast
     * is shown.
     */
    private void handleTileSelection(final TileItemUiModel tile) {
        final List<String> products = series.getEntitlements() != null
                ? series.getEntitlements() : tile.getTags();

        final boolean hasEntitlement = viewModel.userSettingsDataSource.hasEntitlement(
                tile.getTags());

        final boolean isDownloadable = viewModel.isDownloadable(tile);
        final boolean isDownloadAllowed = features.isDownloadEnabled();

        if (tile.download != null) {
            viewModel.handleDownload(tile.download.state, tile.getUrl());
        } else if (hasEntitlement || (isDownloadable && isDownloadAllowed)) {
            viewModel.startDownload(tile.getUrl(), tile.getTitle());
        } else if (PlaybackRules.canSubscribe(products, series.getRentals(),
                null, null)) {
            // The dialog opens on login by default and on registration when the series carries its
            // own entitlements.
            Step startMode = Step.LOGIN;
            if (!DeviceUtils.isEmpty(series.getEntitlements())) {
                startMode = Step.REGISTER;
            }
            final AuthFlowSettings authFlowSettings =
                    new AuthFlowSettings(products,
                            startMode, "series", series.getId(), series.getArtworkUrl(),
                            series.getTitle(), null,
                            false, series.getPurchaseOptions());
            AuthDialogMobile.showWithSettings(getSupportFragmentManager(),
                    authFlowSettings, (authorised, p) -> onAccessGranted(tile, authorised, p));
        } else {
            Toast.makeText(this,
                    R.string.you_are_not_allowed_to_access_content,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the list exists and its first section is non-null with at least one sort
     * option. Later sections are never checked.
     */
    private boolean hasEpisodes(final List<SectionUiModel> seasons) {
        return seasons != null
                && !seasons.isEmpty()
                && seasons.get(0) != null
                && seasons.get(0).sortOptions() != null
                && !seasons.get(0).sortOptions().isEmpty();
    }

    // Shows the loading indicator and blocks touches while loading
    protected void setLoading(final boolean loading) {
        // FLAG_NOT_TOUCHABLE blocks all touches on the window while loading. Every
        // setLoading(true), as in loadAndPlay, needs a matching setLoading(false) on both success
        // and error.
        if (getWindow() != null) {
            if (loading) {
                binding.loadingView.progress.setVisibility(View.VISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                binding.loadingView.progress.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    private void setupSeasons(final List<SectionUiModel> sections,
                              final int selectedSection,
                              final int selectedEpisode) {
        // An out-of-range season index leaves the episode list as it was. With 2 sections and
        // selectedSection 2, nothing is bound.
        if (sections.size() <= selectedSection) {
            return;
        }

        final SectionUiModel section = sections.get(selectedSection);

        // The adapter always shows one season's tiles, taken from that section's sortOptions.
        adapter.setItems(section.sortOptions());

        // When a target episode is known, the header collapses and the list scrolls to it. Focus
        // and highlight come 500 ms later, so the row has time to be laid out after the scroll.
        if (selectedEpisode > -1) {
            if (binding.header instanceof AppBarLayout) {
                ((AppBarLayout) binding.header).setExpanded(false, true);
            }
            binding.episodesList.post(() -> scrollToTile(selectedEpisode));
            binding.episodesList.postDelayed(() -> focusTile(selectedEpisode), 500);
        }

        // In the custom layout the selector stays hidden and none of the season text or picker
        // wiring below runs.
        if (getResources().getBoolean(R.bool.use_custom_series_layout)) {
            binding.seasonSelector.setVisibility(View.GONE);
            return;
        } else {
            binding.seasonSelector.setVisibility(View.VISIBLE);
        }

        if (sections.size() == 1) {
            binding.seasonSelector.setCompoundDrawables(null, null, null, null);
            binding.seasonSelector.setText(sections.get(0).sectionType());
        } else {
            final Drawable drawable = ContextCompat.getDrawable(binding.seasonSelector.getContext(),
                    R.drawable.ic_keyboard_arrow_down_black_24dp);
            binding.seasonSelector.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            // The picker labels are the section types in list order, so a picker position maps
            // directly to an index in sections.
            final ArrayList<String> seasons = new ArrayList<>();
            for (int i = 0; i < sections.size(); i++) {
                seasons.add(sections.get(i).sectionType());
            }

            binding.seasonSelector.setText(seasons.get(selectedSection));
            binding.seasonSelector.setOnClickListener(view -> showSeasonPicker(seasons, sections, view));
        }
    }

    /**
     * Shows the loading state, then fetches the tile's detail before playing. No schedulers are
     * applied here, so threading comes from loadTileDetail itself.
     */
    private void loadAndPlay(final TileItemUiModel tile,
                             final String actionBarTitle,
                             final String sectionTitle,
                             final String analyticsOrigin) {
        setLoading(true);

        disposables.add(viewModel.loadTileDetail(tile)
                .subscribe(show -> {
                    startPlayback(tile, actionBarTitle, sectionTitle, analyticsOrigin, show);
                }, this::showPlaybackError));
    }

    /**
     * Ends the loading state started in loadAndPlay. The player item combines the show detail with
     * the tile timestamp, the series image and the tile URL.
     */
    private void startPlayback(final TileItemUiModel tile, final String actionBarTitle, final String sectionTitle, final String analyticsOrigin, final ShowUiModel show) {
        setLoading(false);

        final PlaybackItem playbackItem = PlaybackItem.fromShowUiModelWithSeries(show,
                tile.timestamp,
                this.series.getImageUrl(), this.series.getImageUrl(), tile.getUrl());
        // Request code 2030 is the one onActivityResult answers with a delayed refresh.
        ExoPlayerActivity.startVodForResultWithWarning(NewSeriesActivity.this,
                strings,
                playbackItem,
                analyticsOrigin,
                2030);
    }

    /**
     * The error path of loadAndPlay. It must clear the loading state, or the window would stay
     * untouchable.
     */
    private void showPlaybackError(final Throwable throwable) {
        setLoading(false);
        Toast.makeText(NewSeriesActivity.this,
                R.string.unknown_error,
                Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    /**
     * The dialog opens with the current selectedSection pre-selected.
     */
    private void showSeasonPicker(final ArrayList<String> seasons,
                                  final List<SectionUiModel> sections,
                                  final View view) {
        new SeasonPickerDialog(this, seasons, selectedSection,
                (position, dialog) ->
                        onSeasonSelected(seasons, sections, position, dialog))
                .show();
    }

    /**
     * Updates the selected index, the selector label and the episode list, but does not scroll or
     * focus any tile.
     */
    private void onSeasonSelected(final ArrayList<String> seasons,
                                  final List<SectionUiModel> sections,
                                  int position,
                                  final Dialog dialog) {

        dialog.dismiss();
        selectedSection = position;
        binding.seasonSelector.setText(seasons.get(position));
        adapter.updateItems(sections.get(selectedSection).sortOptions());
    }

    private void scrollToTile(final int selectedEpisode) {
        // These runnables can run after onDestroy has nulled binding, so they stop here in that
        // case.
        if (binding == null) {
            return;
        }
        binding.episodesList.scrollToPosition(selectedEpisode);
    }

    /**
     * findViewHolderForAdapterPosition returns null when that row is not laid out. Nothing is
     * highlighted then, yet the pending episode is still cleared.
     */
    private void focusTile(final int selectedEpisode) {
        if (binding == null) {
            return;
        }
        final SeriesTileAdapter.ViewHolder viewHolder =
                (SeriesTileAdapter.ViewHolder) binding.episodesList
                        .findViewHolderForAdapterPosition(selectedEpisode);
        if (viewHolder != null) {
            viewHolder.card.requestFocus();
            viewHolder.highlight();
        }

        // Resets the field to -1 so a later pass does not treat the episode as still pending.
        this.selectedEpisode = -1;
    }

    /**
     * For a series already in the watchlist, it starts the category request and shows the spinner
     * until the result arrives. Only a failure restores the icon, through onWatchlistFailed.
     * Otherwise the login dialog opens, told whether the session is logged out.
     */
    private void onWatchlistClicked(final View view) {
        if (series.inWatchList) {
            disposables.add(viewModel.loadCategory(series.getId())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(NewSeriesActivity::ignoreResponse,
                            this::onWatchlistFailed));
            binding.watchlistProgress.setVisibility(View.VISIBLE);
            binding.watchlistIcon.setVisibility(View.INVISIBLE);
        } else {
            showLoginDialog(!sessionManager.isLoggedIn(), view);
        }
    }

    /**
     * Opens the auth dialog on the login step for the single plan "free", with no callback.
     */
    private void loginFree(final View v) {
        AuthDialogMobile.showWithPlan(getSupportFragmentManager(),
                Collections.singletonList("free"), Step.LOGIN, null, null);
    }

    private void loginFreeAlt(final View v) {
        AuthDialogMobile.showWithPlan(getSupportFragmentManager(),
                Collections.singletonList("free"), Step.LOGIN, null, null);
    }

    private void openGuidance(final PageUiModel series, final View view) {
        openUrl(series.getGuidanceUrl());
    }

    /**
     * Success consumer that deliberately does nothing, for requests where only failure matters.
     */
    private static void ignoreResponse(final Object responseBody) {
    }

    /**
     * Puts the control into its in-progress state before subscribing. The request runs on the io
     * scheduler and both outcomes come back on the main thread.
     */
    @Override
    public void addToWatchlist(final View view) {
        binding.watchlistProgress.setVisibility(View.VISIBLE);
        binding.watchlistIcon.setVisibility(View.INVISIBLE);
        disposables.add(viewModel.fetchSeriesTiles(series.getId(), series.getTitle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((o) -> onWatchlistAdded(view, o),
                        this::onWatchlistFailed));
    }

    /**
     * Shows the added-to-watchlist confirmation through the base class, using the series title.
     */
    private void onWatchlistAdded(final View view, final Object o) {
        showAddedToWatchlist(view, this.strings, series.getTitle());
    }

    /**
     * Callback from the download auth dialog. A download starts only when the dialog reports
     * authorised and the tile's tags now pass canPlay.
     */
    private void onAccessGranted(final TileItemUiModel tile,
                                 final boolean authorised,
                                 final List<String> entitlements) {
        if (authorised) {
            final List<String> products = tile.getTags();
            if (PlaybackRules.canPlay(products,
                    null, viewModel.userSettingsDataSource, null, null)) {
                viewModel.startDownload(tile.getUrl(), tile.getTitle());
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Request code 2030 is used by both playback launches. Returning from the player schedules
        // a delayed refresh before the base class handles the result.
        if (requestCode == 2030) {
            viewModel.startDelayedRefresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
