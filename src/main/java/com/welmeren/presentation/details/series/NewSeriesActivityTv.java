/*
 * Shows a series detail screen on TV, loading the series page through the view model when a series
 * id arrives in the intent, then filling in the header, counts, banner, share, watchlist, plan and
 * play controls. Section rows push their focused index into a shared BehaviorSubject, and a
 * debounced subscription rebuilds the episode grid for that section. When started with a tile, the
 * section and item positions found for it drive a chain of delayed scroll-and-focus steps, each
 * marking its position -1 once done, and the last step hides the loading view. A tile click either
 * loads the show detail and starts the player, opens the auth or paywall flow, or shows an
 * availability error. Any activity result carrying REQUEST_CODE_PIN asks the view model for a
 * delayed refresh.
 */
package com.welmeren.presentation.details.series;

import timber.log.Timber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welmeren.common.SSApplication;

import app.auth.AuthFlowFragment;

import app.cards.BaseActivity;

import com.welmeren.R;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import app.di2.ActivityComponent;

import content.ContentType;

import databinding.ActivitySeriesTvBinding;

import app.dialog.DialogHelper;

import app.auth2.AuthFlowSettings;
import app.auth2.AuthFlowViewModel;
import app.auth2.PlaybackRules;

import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.helpers.StringResources;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import app.images.ImageLoader;
import app.di.ComponentLookup;
import injection.ComponentProvider;

import pages.PageUiModel;

import app.epg.schedule.SectionRowAdapter;

import app.series2.SectionAdapter;
import app.series2.SeriesAction;
import app.series2.SeriesView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class NewSeriesActivityTv extends BaseActivity implements ComponentLookup.ComponentHolder {

    /**
     * Passed to both player launches; onActivityResult matches only this code before requesting a
     * refresh.
     */
    private static final int REQUEST_CODE_PIN = 2031;

    /**
     * Holds every subscription made by this screen so that onDestroy can dispose of them all
     * together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Carries the index of the focused section row. Because it is a BehaviorSubject, the
     * per-series subscriber added in bindSeries receives the latest index as soon as it
     * subscribes.
     */
    private final BehaviorSubject<Integer> focusSubject = BehaviorSubject.create();

    private ActivitySeriesTvBinding binding;
    @Inject
    FeatureFlagDataSource dataSource;
    @Inject
    StringResources stringResolver;

    private SeriesView component;
    private SeriesAction viewModel;

    // -1 means the restored position has already been handled
    private Integer sectionPosition = 0;
    /**
     * Index of the tile to focus inside the restored section, with the same -1 convention as
     * sectionPosition; focusPendingTile reads it.
     */
    private Integer itemPosition = 0;
    /**
     * endpoint and sectionId stay null when their extras are absent and are forwarded to the
     * player in playShow.
     */
    private String endpoint;
    private String sectionId;
    private PageUiModel series;
    /**
     * Tile from the intent, used once in onSeriesLoaded and then nulled so that a later emission
     * of the page does not repeat the position lookup.
     */
    private TileItemUiModel tileItem;
    /**
     * Created by showSectionTiles on the first debounced focus; bindSeries sets up the
     * updateSectionTiles subscription only once this exists.
     */
    private SeriesAdapter tileAdapter;
    /**
     * Kept so that a rebind can remove the previous subscription, which CompositeDisposable.remove
     * also disposes, before adding a new one that captures the current series.
     */
    private Disposable sectionTilesDisposable;
    /**
     * Stays true until a view focused through requestFocusOn first loses focus; focusInitialView
     * moves focus only while this is true.
     */
    private boolean initialFocus = true;

    /**
     * Passes empty endpoint and section id, so playShow later falls back to the series content id
     * for the section.
     */
    public static void start(Context packageContext, String seriesId) {
        startWithIds(packageContext, "", "", seriesId);
    }

    /**
     * The extra keys written here must match those read in onCreate.
     */
    public static void startWithIds(Context packageContext,
                                    String endpointFromResponse,
                                    String sectionId,
                                    String seriesId) {
        Intent intent = new Intent(packageContext, NewSeriesActivityTv.class);
        intent.putExtra("endpointFromResponse", endpointFromResponse);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("series_id", seriesId);
        packageContext.startActivity(intent);
    }

    /**
     * Same as startWithIds, and also puts the tile as a parcelable so the screen can restore focus
     * to its section and position.
     */
    public static void startWithTile(Context packageContext,
                                     String endpointFromResponse,
                                     String sectionId,
                                     String seriesId,
                                     TileItemUiModel tileItem) {
        Intent intent = new Intent(packageContext, NewSeriesActivityTv.class);
        intent.putExtra("endpointFromResponse", endpointFromResponse);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("series_id", seriesId);
        intent.putExtra("tile_item", tileItem);
        packageContext.startActivity(intent);
    }

    @Override
    public SeriesView getComponent() {
        return component;
    }

    /**
     * The component is built and fields are injected first; the view model is then resolved
     * through ComponentLookup with this activity, which returns that component from getComponent.
     */
    @Override
    public void injectDependencies() {
        component = SeriesComponent.builder()
                .setModule(SSApplication.getAppComponent(this))
                .build();
        component.inject(this);
        viewModel = (SeriesAction) ComponentProvider.provide(
                SeriesAction.class,
                (ActivityComponent) ComponentLookup.find(this, SeriesView.class),
                this);
    }

    /**
     * Result code and data are ignored, so any return carrying this request code, success or not,
     * triggers the refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PIN) {
            viewModel.startDelayedRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySeriesTvBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.watchlistButton.setOnClickListener(this::onWatchlistButtonClick);

        // distinctUntilChanged drops repeated focus on the same row, and the 50 ms debounce keeps
        // only the last index of a quick burst. For example, scrolling through rows 0, 1 and 2
        // within 50 ms rebuilds the grid once, for row 2.
        disposables.add(focusSubject
                .distinctUntilChanged()
                .debounce(50L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSectionTiles, Throwable::printStackTrace));

        if (getIntent().hasExtra("endpointFromResponse")) {
            endpoint = getIntent().getStringExtra("endpointFromResponse");
        }
        if (getIntent().hasExtra("section_id")) {
            sectionId = getIntent().getStringExtra("section_id");
        }
        // Without a series id nothing is loaded and the layout stays as inflated.
        if (getIntent().hasExtra("series_id")) {
            String seriesId = getIntent().getStringExtra("series_id");
            tileItem = getTileItemFromIntent();
            // Hidden again by the focus chain, by the empty-sections path in bindSeries, or by the
            // tile-load callbacks.
            binding.loadingView.setVisibility(View.VISIBLE);
            // The 300 ms debounce binds only the last page when loadSeriesScreen emits several in
            // quick succession. Errors only show a toast, so the loading view stays visible.
            disposables.add(viewModel.loadSeriesScreen(seriesId)
                    .subscribeOn(Schedulers.io())
                    .debounce(300L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSeriesLoaded, this::onSectionItemsError));
        }
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    private void
    onSeriesLoaded(PageUiModel series) {
        this.series = series;
        if (tileItem != null) {
            Pair<Integer, Integer> positions = viewModel.findTilePosition(
                    tileItem.getDuration(),
                    tileItem.getCertificate(),
                    series.getSections());
            sectionPosition = positions.first;
            itemPosition = positions.second;
            tileItem = null;
        }
        bindSeries(series);
    }

    /**
     * Shows a fixed message and prints the stack trace; the screen keeps its current state.
     */
    private void onSectionItemsError(Throwable throwable) {
        Toast.makeText(this, "Unable to get some section items", Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    /**
     * Does nothing once the restore has run (-1). The 100 ms delay gives the list time to lay out
     * the adapter set in bindSeries.
     */
    public void scrollToSelectedSection() {
        if (sectionPosition != -1) {
            binding.sectionsList.postDelayed(this::scrollToSection, 100L);
        }
    }

    /**
     * Selects the stored row and hands focusSectionHolder the row's view holder.
     */
    private void scrollToSection() {
        binding.sectionsList.setSelectedPosition(sectionPosition, this::focusSectionHolder);
    }

    /**
     * If the row refuses focus, index 0 is pushed so the grid still gets the first section's
     * tiles. The section is then marked as handled, and the item step is scheduled.
     */
    private void focusSectionHolder(RecyclerView.ViewHolder holder) {
        boolean handled = holder.itemView.requestFocus();
        if (!handled) {
            focusSubject.onNext(0);
        }
        sectionPosition = -1;
        scheduleItemFocus();
    }

    /**
     * The 100 ms delay is longer than the 50 ms focus debounce, so the grid has normally switched
     * to the focused section's adapter before the item index is applied.
     */
    private void scheduleItemFocus() {
        binding.episodesGrid.postDelayed(this::focusPendingTile, 100L);
    }

    /**
     * Once the item has already been handled, this only reveals the grid and hides the loader.
     */
    private void focusPendingTile() {
        if (itemPosition != -1) {
            binding.episodesGrid.setSelectedPosition(itemPosition, this::focusTileHolder);
        } else {
            binding.loadingView.setVisibility(View.GONE);
            binding.episodesGrid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The cast holds because showSectionTiles only ever installs a SeriesAdapter on the grid.
     * After this runs, both stored positions are -1, so a rebind does not refocus.
     */
    private void focusTileHolder(RecyclerView.ViewHolder holder) {
        SeriesAdapter.SeriesViewHolder tileHolder = (SeriesAdapter.SeriesViewHolder) holder;
        tileHolder.binding.cardView.requestFocus();
        tileHolder.startPulse();
        itemPosition = -1;
        binding.loadingView.setVisibility(View.GONE);
        binding.episodesGrid.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every header control from the page and then starts the section restore chain; runs on
     * the main thread for each emitted page.
     */
    private void bindSeries(PageUiModel series) {
        ImageLoader.with(this)
                .load(series.getImageUrl())
                .transform(new CircleCrop())
                .into(binding.seriesImage);

        binding.titleText.setText(series.getTitle());

        binding.statusText.setText(viewModel.getFreeSubscriptionStatus());
        binding.statusText.setVisibility(series.showFreeStatus ? View.VISIBLE : View.GONE);

        StringResources resources = stringResolver;
        // Chooses the singular string only for exactly one section; 0 or 3 sections use the plural
        // form.
        int countSections = series.getSections().size();
        String countSection = countSections == 1
                ? resources.getFormattedString(R.string.items_count_singular, countSections)
                : resources.getFormattedString(R.string.items_count, countSections);

        // The episode total is the sum of the sortOptions sizes across all sections. For example,
        // sections with 4 and 6 entries give 10, which uses the plural string.
        int countEpisodes = 0;
        for (SectionUiModel section: series.getSections()) {
            countEpisodes += section.sortOptions().size();
        }

        String countEpisode = countEpisodes == 1
                ? resources.getFormattedString(R.string.episodes_count_singular, countEpisodes)
                : resources.getFormattedString(R.string.episodes_count, countEpisodes);
        binding.countsText.setText(countSection + " \u2022 " + countEpisode);

        List<SectionUiModel> sections = series.getSections();
        // Only a non-null empty list takes this path, and the loader is hidden here because no
        // focus chain will run.
        if (sections != null && sections.isEmpty()) {
            binding.loadingView.setVisibility(View.GONE);
        } else {
            // Re-subscribed on each bind so the lambda uses this series. It applies focus changes
            // to the existing tile adapter without the debounce.
            if (tileAdapter != null) {
                if (sectionTilesDisposable != null) {
                    disposables.remove(sectionTilesDisposable);
                }
                sectionTilesDisposable = focusSubject
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                sectionPos -> updateSectionTiles(series, sectionPos),
                                Throwable::printStackTrace
                        );
                disposables.add(sectionTilesDisposable);
            }
            // On a rebind the existing section adapter is kept and all of its rows are asked to
            // rebind.
            if (binding.sectionsList.getAdapter() != null) {
                binding.sectionsList.getAdapter().notifyItemRangeChanged(0, binding.sectionsList.getAdapter().getItemCount());
            } else {
                // Clicks and right-presses are ignored; only row focus feeds focusSubject.
                SectionAdapter adapter = new SectionAdapter(sections, stringResolver, new SectionRowAdapter.RowListener() {
                    @Override
                    public void onSectionClick(SectionUiModel section) {
                    }

                    @Override
                    public void onRightPressed(View rowView) {
                    }

                    @Override
                    public void onSectionFocused(int position, View rowView) {
                        focusSubject.onNext(position);
                    }
                });
                binding.sectionsList.setAdapter(adapter);
            }
            scrollToSelectedSection();
        }
        // A banner URL takes priority over a banner title. When neither is present, both views
        // keep their current visibility.
        if (!TextUtils.isEmpty(series.getBannerUrl())) {
            binding.bannerTitle.setVisibility(View.GONE);
            binding.bannerImage.setVisibility(View.VISIBLE);
            // Posted so that titleContainer has been measured by the time loadBanner reads its
            // height.
            binding.titleContainer.post(() -> loadBanner(series));
        } else {
            if (!TextUtils.isEmpty(series.getBannerTitle())) {
                binding.bannerImage.setVisibility(View.GONE);
                binding.bannerTitle.setText(series.getBannerTitle());
                binding.bannerTitle.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(series.getShareUrl())) {
            String share = stringResolver.getString(R.string.share);
            binding.shareLabel.setText(share);
            binding.shareUrlText.setText(series.getShareUrl());
            binding.shareLabel.setVisibility(View.VISIBLE);
            binding.shareUrlText.setVisibility(View.VISIBLE);
            binding.shareLabel.setOnClickListener(view -> onShareClick(series, share, view));
        }
        // Read from the view model's data source, not the injected dataSource field. The result is
        // also passed on to focusInitialView.
        boolean watchlistEnabled = viewModel.featureFlagDataSource.isWatchlistEnabled();
        if (watchlistEnabled) {
            binding.watchlistButton.setText(stringResolver.getString(R.string.series_watchlist_btn_title));
            binding.watchlistButton.setVisibility(View.VISIBLE);
            binding.watchlistButton.setIsLoading(false);
            binding.watchlistButton.setIsChecked(series.inWatchList);
        } else {
            binding.watchlistButton.setVisibility(View.GONE);
        }
        // Only the visibility depends on planId; the price text and the listener are set either
        // way.
        binding.pickPlanButton.setVisibility(TextUtils.isEmpty(series.planId) ? View.GONE : View.VISIBLE);
        binding.pickPlanButton.setText(stringResolver.getFormattedString(R.string.series_pick_plan_counter, series.price));
        binding.pickPlanButton.setOnClickListener(view -> onPickPlanClick(series, view));
        if (series.showPlayEpisode) {
            binding.playEpisodeButton.setVisibility(View.VISIBLE);
            binding.playEpisodeButton.setText(stringResolver.getString(R.string.series_play_episode_btn_title));
            binding.playEpisodeButton.setOnClickListener(view -> onPlayEpisodeClick(series, view));
        } else {
            binding.playEpisodeButton.setVisibility(View.GONE);
        }
        // Cuts the description to 2 lines, followed by the localized "more" label.
        binding.descriptionText.setTruncatedText(AppUtils.fromHtml(series.getDescription()), 2,
                stringResolver.getString(R.string.more));
        // Posted so that the truncation state is known after layout.
        binding.descriptionText.post(() -> focusInitialView(series, watchlistEnabled));
    }

    /**
     * A truncated description always becomes clickable and opens the share dialog with an image.
     * Focus moves here only for a non-null empty section list while initialFocus is true;
     * otherwise the section chain owns focus. Among the buttons, the first one shown wins, in the
     * order watchlist, play, then plan.
     */
    private void focusInitialView(PageUiModel series, boolean watchlistEnabled) {
        if (binding.descriptionText.isTruncated()) {
            binding.descriptionText.setOnClickListener(view -> onShareSeries(series, view));
            if (series.getSections() != null && series.getSections().isEmpty()) {
                if (initialFocus) {
                    binding.descriptionText.requestFocus();
                }
            }
        } else {
            if (series.getSections() != null && series.getSections().isEmpty()) {
                if (initialFocus) {
                    if (watchlistEnabled) {
                        requestFocusOn(binding.watchlistButton);
                    } else if (series.showPlayEpisode) {
                        requestFocusOn(binding.playEpisodeButton);
                    } else if (!TextUtils.isEmpty(series.planId)) {
                        requestFocusOn(binding.pickPlanButton);
                    }
                }
            }
        }
    }

    /**
     * The listener clears initialFocus the first time this view loses focus. The description path
     * focuses directly without this listener, so initialFocus stays true there.
     */
    private void requestFocusOn(View view) {
        view.requestFocus();
        view.setOnFocusChangeListener((view1, hasFocus) -> onFocusLost(view, view1, hasFocus));
    }

    /**
     * The first argument is the view the listener was installed on, so the listener removes itself
     * after the first focus loss.
     */
    private void onFocusLost(View expandableTextView, View view, boolean hasFocus) {
        if (!hasFocus && initialFocus) {
            initialFocus = false;
            expandableTextView.setOnFocusChangeListener(null);
        }
    }

    /**
     * Plays the page's show from position 0, with the request code that later triggers a refresh.
     */
    private void onPlayEpisodeClick(PageUiModel series, View view) {
        ExoPlayerActivityTV.startPlaybackForResult(this, getSupportFragmentManager(),
                stringResolver, series.show, 0L, REQUEST_CODE_PIN, false);
    }

    /**
     * Opens the auth flow at the PICK_PLAN step with this series' plan id and plans. No result
     * callback is passed.
     */
    private void onPickPlanClick(PageUiModel series, View view) {
        AuthFlowSettings settings = new AuthFlowSettings(
                series.getRequiredEntitlements(),
                AuthFlowViewModel.Step.PICK_PLAN,
                "series",
                series.getContentId(),
                series.getContentExternalId(),
                series.getTitle(),
                series.planId,
                false,
                series.getTvodPlans(),
                null);

        AuthFlowFragment.showSettingsFlow(
                getSupportFragmentManager(),
                settings,
                null
        );
    }

    /**
     * Replaces the items on the existing adapter without swapping it. This runs for every
     * emission, including the index replayed on subscription.
     */
    private void updateSectionTiles(PageUiModel series, Integer sectionPos) {
        SectionUiModel section = series.getSections().get(sectionPos);
        tileAdapter.setItems(section.sortOptions());
    }

    /**
     * The height follows titleContainer, or 20 dp if it has not been measured yet.
     * AspectRatioTarget derives the width once the image arrives.
     */
    private void loadBanner(PageUiModel series) {
        ViewGroup.LayoutParams layoutParams = binding.bannerImage.getLayoutParams();
        layoutParams.height = binding.titleContainer.getMeasuredHeight() > 0 ? binding.titleContainer.getMeasuredHeight() : AppUtils.dpToPx(20);
        com.bumptech.glide.Glide.with(binding.bannerImage.getContext())
                .load(series.getBannerUrl())
                .into(new AspectRatioTarget(this));
    }

    /**
     * Builds a fresh adapter for the debounced index; swapAdapter with true removes and recycles
     * the grid's existing views.
     */
    private void showSectionTiles(Integer position) {
        SectionUiModel selectedSection = series.getSections().get(position);
        tileAdapter = new SeriesAdapter(selectedSection.sortOptions(), stringResolver, item -> {
            handleTileClick(item);
        });
        binding.episodesGrid.swapAdapter(tileAdapter, true);
    }

    private void handleTileClick(TileItemUiModel tileItem) {
        // Subscription checks use the series entitlements when present, and otherwise fall back to
        // the tile's own tags.
        List<String> accumulatedTiles = series.getEntitlements() != null
                ? series.getEntitlements()
                : tileItem.getTags();
        List<String> tileTags = tileItem.getTags();
        ContentType access = tileItem.getAccess();

        // Playback is checked first, using the tile's tags and access type; subscription is
        // considered only when the tile cannot play.
        if (PlaybackRules.canPlay(tileTags, access, viewModel.getAccountDataSource(), viewModel.featureFlagDataSource, viewModel.sharedPrefDataSource)) {
            loadShowAndPlay(tileItem);
        } else if (PlaybackRules.canSubscribe(accumulatedTiles, series.getTvodPlans(), viewModel.getAuthRepository(), viewModel.featureFlagDataSource)) {
            AuthFlowSettings settings = new AuthFlowSettings(
                    accumulatedTiles,
                    null,
                    "series",
                    series.getContentId(),
                    series.getContentExternalId(),
                    series.getTitle(),
                    null,
                    false,
                    series.getTvodPlans(), null
            );

            // After the paywall closes, onPaywallResult checks the playback rules again before
            // playing.
            AuthFlowFragment.showSettingsFlow(getSupportFragmentManager(), settings,
                    (bSuccess, plans, proceed, loginRequest) -> onPaywallResult(tileItem,
                            bSuccess, plans, proceed, loginRequest));
        } else {
            // When neither playing nor subscribing is allowed, the status text is animated and an
            // availability toast is shown.
            binding.statusText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_zoom));
            Toast.makeText(this, viewModel.getStringResources().getString(R.string.availability_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * take(1) means only the first detail emission starts playback. No schedulers are applied
     * here, so the callbacks run on whatever thread loadTileDetail emits on.
     */
    private void loadShowAndPlay(TileItemUiModel tileItem) {
        binding.loadingView.setVisibility(View.VISIBLE);
        disposables.add(viewModel.loadTileDetail(tileItem)
                .take(1L)
                .subscribe(
                        show -> playShow(tileItem, show),
                        throwable ->  onShowLoadError(throwable)
                ));
    }

    private void onShowLoadError(Throwable throwable) {
        binding.loadingView.setVisibility(View.GONE);
        Toast.makeText(this, R.string.hint_something_went_wrong, Toast.LENGTH_SHORT).show();
        throwable.printStackTrace();
    }

    /**
     * Attaches the play-next tiles to the show and computes the child-protection flag from the
     * stored maturity rating and PIN. Playback resumes from the tile's timestamp, and sectionId
     * falls back to the series content id when it is empty.
     */
    private void playShow(TileItemUiModel tileItem, ShowUiModel show) {
        binding.loadingView.setVisibility(View.GONE);
        show.children = ContentUtilsKt.getPlayNextTiles(viewModel.getAccountDataSource(), dataSource, series, tileItem, viewModel.sharedPrefDataSource);
        boolean isChildProtectionPlayback = ContentUtilsKt.isWithinLimit(viewModel.sharedPrefDataSource.getParentalControlMaturityRating(),
                show.getThumbnailUrl(), viewModel.sharedPrefDataSource.getParentalControlPin());
        ExoPlayerActivityTV.startPlaybackWithParams(this, getSupportFragmentManager(), stringResolver, endpoint,
                !TextUtils.isEmpty(sectionId) ? sectionId : series.getContentId(),
                show, tileItem.timestamp, REQUEST_CODE_PIN, isChildProtectionPlayback);
    }

    private void onWatchlistButtonClick(View view) {
        onWatchlistClicked();
    }

    /**
     * Clicks are ignored while a request is in flight. A series already in the watchlist goes
     * through loadCategory, and only its error path resets the button. Otherwise login is
     * requested when required, or the series is added directly.
     */
    private void onWatchlistClicked() {
        if (binding.watchlistButton.isLoading()) {
            return;
        }
        if (series.inWatchList) {
            disposables.add(viewModel.loadCategory(series.getContentId())
                    .subscribe(result -> {
                    },
                            throwable -> onRemoveWatchlistError(throwable)
                    ));
            binding.watchlistButton.setIsLoading(true);
        } else if (viewModel.isLoginRequired()) {
            // Login asks only for the free entitlement; onLoginResult adds the series to the
            // watchlist only when the flow reports success.
            AuthFlowFragment.showEntitlementsFlowNoPlan(getSupportFragmentManager(),
                    Collections.singletonList("free"), null, this::onLoginResult);
        } else {
            addToWatchlist();
        }
    }

    /**
     * The button shows loading until the error path reverts it; the success callback only shows a
     * snackbar.
     */
    private void addToWatchlist() {
        binding.watchlistButton.setIsLoading(true);
        disposables.add(viewModel.fetchSeriesTiles(series.getContentId(), series.getTitle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWatchlistAdded,
                        throwable -> onAddWatchlistError(throwable)
                ));
    }

    private void onWatchlistAdded(Object result) {
        ContentUtilsKt.showSeriesSnackbar(binding.watchlistButton, viewModel.getStringResources(),
                series.getTitle());
    }

    /**
     * runOnUiThread runs immediately when already on the main thread, and posts the revert
     * otherwise.
     */
    private void onAddWatchlistError(Throwable throwable) {
        Timber.tag(NewSeriesActivityTv.class.getSimpleName())
                .e("Unable to add to watchlist");
        throwable.printStackTrace();
        runOnUiThread(this::revertWatchlistAdd);
    }

    /**
     * Restores the unchecked state, because the add failed.
     */
    private void revertWatchlistAdd() {
        showToast(viewModel.getStringResources().getString(R.string.watchlist_added_fail));
        binding.watchlistButton.setIsLoading(false);
        binding.watchlistButton.setIsChecked(false);
    }

    /**
     * The removal call sets no schedulers, so this error may arrive off the main thread; the
     * revert is therefore routed through runOnUiThread.
     */
    private void onRemoveWatchlistError(Throwable throwable) {
        Timber.tag(NewSeriesActivityTv.class.getSimpleName())
                .e("Unable to remove from watchlist");
        throwable.printStackTrace();
        runOnUiThread(this::revertWatchlistRemove);
    }

    /**
     * Only the success flag is used; the plan list and the other flags are ignored.
     */
    private void onLoginResult(boolean b, List plans, boolean proceed, boolean loginRequest) {
        if (b) {
            addToWatchlist();
        }
    }

    /**
     * Restores the checked state, because the removal failed.
     */
    private void revertWatchlistRemove() {
        showToast(viewModel.getStringResources().getString(R.string.watchlist_removal_fail));
        binding.watchlistButton.setIsLoading(false);
        binding.watchlistButton.setIsChecked(true);
    }

    /**
     * Styling sits in a try block because Toast.getView returns null for plain text toasts on
     * newer Android. In that case the exception is printed and the toast is shown unstyled.
     */
    private void showToast(String message) {
        Toast toast = Toast.makeText(NewSeriesActivityTv.this, message, Toast.LENGTH_SHORT);
        try {
            View view = toast.getView();
            view.setBackground(getResources().getDrawable(R.drawable.alert_toast_background));
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast.show();
    }

    /**
     * The flags reported by the flow are ignored; the tile's playback rules are checked again, and
     * the show plays only if they now pass.
     */
    private void onPaywallResult(TileItemUiModel tileItem,
                                 boolean result,
                                 List selectedPlans,
                                 boolean isAuthenticated,
                                 boolean needsAuthentication) {
        List<String> tileTags = tileItem.getTags();
        ContentType access = tileItem.getAccess();
        if (PlaybackRules.canPlay(tileTags, access, viewModel.getAccountDataSource(), viewModel.featureFlagDataSource, viewModel.sharedPrefDataSource)) {
            loadShowAndPlay(tileItem);
        }
    }

    /**
     * Shows the share URL in a dialog titled with the localized share label.
     */
    private void onShareClick(PageUiModel series, String share, View view) {
        DialogHelper.showDialog(
                this,
                stringResolver,
                series.getShareUrl(),
                "",
                share, null, "", "");
    }

    /**
     * Reached by clicking a truncated description; shows the full description with the title,
     * share URL and banner data.
     */
    private void onShareSeries(PageUiModel series, View view) {
        DialogHelper.showDialogWithImage(
                this,
                stringResolver,
                series.getDescription(),
                "",
                series.getTitle(), null, series.getShareUrl(),
                series.getBannerTitle(), series.getBannerUrl());
    }

    /**
     * Android 13 and later use the typed getParcelableExtra; earlier versions use the untyped
     * call. Returns null when there is no tile extra.
     */
    private TileItemUiModel getTileItemFromIntent() {
        return getIntent().hasExtra("tile_item")
                ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? getIntent().getParcelableExtra("tile_item", TileItemUiModel.class)
                        : getIntent().getParcelableExtra("tile_item")
                : null;
    }

    // Sizes the banner image to the loaded drawable's aspect ratio
    private static class AspectRatioTarget extends CustomTarget {

        /**
         * The nested class is static, so it keeps an explicit activity reference to reach the
         * banner binding.
         */
        NewSeriesActivityTv activity;

        AspectRatioTarget(NewSeriesActivityTv activity) {
            this.activity = activity;
        }

        /**
         * Keeps the height set in loadBanner and scales the width by the drawable's ratio. For
         * example, a 400x100 image with a height of 60 gives a ratio of 4 and a width of 240. A
         * non-positive intrinsic height falls back to a ratio of 1.
         */
        public void applyImageSize(Drawable resource, Transition transition) {
            float aspectRatio = resource.getIntrinsicHeight() > 0
                    ? resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight() : 1;
            ViewGroup.LayoutParams lp = activity.binding.bannerImage.getLayoutParams();
            lp.width = (int) (lp.height * aspectRatio);
            activity.binding.bannerImage.setImageDrawable(resource);
        }

        /**
         * Left empty, so the banner keeps its last drawable when the load is cleared.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {
        }

        /**
         * Glide delivers the resource as an Object because the target is untyped, so it is cast to
         * Drawable here.
         */
        @Override
        public void onResourceReady(Object resource, Transition transition) {
            applyImageSize((Drawable) resource, transition);
        }
    }
}
