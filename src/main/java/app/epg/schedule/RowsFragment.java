/*
 * Shows a schedule details screen: a list of section tiles, with the focused section's images,
 * times, synopsis and title filled into the surrounding views. Each time the fragment resumes, it
 * asks SearchViewModel for rows using the endpoint from its arguments, and it cancels that request
 * on pause. RowsObserver feeds the view model's sections into SectionRowAdapter. Key, focus and
 * click events come back from the adapter through its RowListener. A click either starts the
 * player directly or first runs the auth flow when the entitlement or sign-in checks fail.
 */
package app.epg.schedule;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welmeren.R;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import app.di2.ActivityComponent;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import app.auth.AuthFlowFragment;
import app.auth2.PlaybackRules;
import app.databinding2.DetailsScreenBinding;
import app.di.ComponentLookup;
import injection.ComponentProvider;
import app.images.ImageLoader;
import app.mapper.ShowMapper;
import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.helpers.RoundingThemes;
import app.views.BaseView;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RowsFragment extends Fragment {
    /**
     * Inflated in onCreateView. RowsObserver and the adapter callbacks read it directly, so they
     * must only run while the view exists.
     */
    DetailsScreenBinding binding;

    /**
     * Obtained in onCreate from the activity's component. RowsObserver shares it and reads its
     * sections, strings and data sources.
     */
    SearchViewModel viewModel;
    /**
     * Read from the "ROWS_ENDPOINT" argument set by newInstance. It is null when the fragment has
     * no arguments, and then loadRows does nothing.
     */
    private String rowsEndpoint;

    /**
     * Reuses the progress row as an error panel. Only the fixed error title and message are shown,
     * not the throwable.
     */
    private void showError(Throwable throwable) {
        binding.progressRowBinding.titleText.setText(viewModel.getStringResources().getString(R.string.error_title));
        binding.progressRowBinding.subtitleText.setText(viewModel.getStringResources().getString(R.string.error_message));
        binding.progressRowBinding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * When loading starts, the progress/error row is hidden, so an earlier error panel disappears
     * on a retry. When loading ends, that row is left as it is and only the secondary spinner is
     * hidden.
     */
    private void updateLoading(Boolean showLoading) {
        if (showLoading) {
            binding.progressRowBinding.getRoot().setVisibility(View.GONE);
        }

        binding.secondaryProgress.setVisibility(showLoading ? View.VISIBLE : View.GONE);
    }

    private void onInfoClicked(View v) {
        showInfoDialog();
    }

    /**
     * Starts with an empty list, so no tile is bound until updateSections supplies the strings and
     * data sources that bindSection reads.
     */
    SectionRowAdapter rowAdapter = new SectionRowAdapter(new ArrayList<>(), new SectionRowAdapter.RowListener() {
        @Override
        public void onRightPressed(View v) {
            // When the synopsis is cut off, the right key moves focus to it so it can be clicked
            // for the full text, and the tile is marked selected. The adapter consumes the key
            // either way.
            if (binding.synopsisText.isTruncated()) {
                binding.synopsisText.setFocusable(true);
                binding.synopsisText.requestFocus();
                v.setSelected(true);
            } else {
                binding.synopsisText.setFocusable(false);
                v.setSelected(false);
            }
        }

        @Override
        public void onSectionClick(SectionUiModel section) {
            // The first sort option is taken as the section's playable tile; the adapter's click
            // listener reads the same element.
            TileItemUiModel tile = (TileItemUiModel) section.sortOptions().get(0);
            // With showPurchase off, entitled is forced to true, so only a signed-out session can
            // route the click into the auth flow.
            boolean showPurchase = getResources().getBoolean(R.bool.showPurchase);
            boolean entitled = viewModel.getAccountDataSource().hasEntitlement(tile.getTags())
                    || !showPurchase;
            boolean userTileEntitled = viewModel.isTileEntitled(tile);
            // && binds tighter than ||. The auth flow runs when both entitlement checks fail, or
            // when no one is signed in.
            if (!entitled && !userTileEntitled
                    || !viewModel.sessionManager.isLoggedIn()) {
                // A snapshot of the current sections is taken before the flow opens, falling back
                // to an empty list. The flow's callback redraws the row with this list.
                List<SectionUiModel> sections =
                        viewModel.getSections2().getValue() != null ? viewModel.getSections2().getValue() :
                                new ArrayList<>();
                // When the flow finishes, its outcome is passed to openPlayer, which refreshes the
                // row and may start playback.
                AuthFlowFragment.showEntitlementsFlowNoPlan(
                        getChildFragmentManager(),
                        tile.getTags(),
                        null,
                        (showPayWall, entitlements, entitled1, userTileEntitled1) -> {
                            openPlayer(sections, tile, section, showPayWall, entitlements, entitled1, userTileEntitled1);
                        });

            } else {
                TileItemUiModel play = TileItemUiModel.toBuilder(tile).build();

                // The parental-control rating and PIN from shared preferences are checked with
                // ContentUtilsKt.isWithinLimit, and the result is handed to the player as its last
                // argument.
                boolean mature = ContentUtilsKt.isWithinLimit(
                        viewModel.sharedPrefDataSource.getParentalControlMaturityRating(), play.getImageUrl(),
                        viewModel.sharedPrefDataSource.getParentalControlPin());
                ExoPlayerActivityTV.startPlayer(getActivity(), getChildFragmentManager(), viewModel.getStringResources(), ShowMapper.mapTile(play), "", mature);
            }
        }

        // Runs from the auth-flow callback. It first redraws the row with the snapshot list,
        // passing !showPaywall as the adapter's compact flag. Playback starts only if
        // PlaybackRules.canPlay allows the tile's tags and access; otherwise nothing further
        // happens.
        private void openPlayer(List<SectionUiModel> sections,
                                TileItemUiModel tile,
                                SectionUiModel section,
                                boolean showPaywall,
                                List<?> entitlements,
                                boolean entitled,
                                boolean userTileEntitled) {
            rowAdapter.updateSections(
                    sections,
                    !showPaywall,
                    viewModel.getStringResources(),
                    viewModel.getAccountDataSource(),
                    viewModel.getFeatureFlagDataSource(),
                    viewModel.sharedPrefDataSource
            );

            if (PlaybackRules.canPlay(tile.getTags(), tile.getAccess(),
                    viewModel.getAccountDataSource(),
                    viewModel.getFeatureFlagDataSource(),
                    viewModel.sharedPrefDataSource)) {
                boolean mature = ContentUtilsKt.isWithinLimit(
                        viewModel.sharedPrefDataSource.getParentalControlMaturityRating(), tile.getImageUrl(),
                        viewModel.sharedPrefDataSource.getParentalControlPin());
                ExoPlayerActivityTV.startPlayer(getActivity(), getChildFragmentManager(), viewModel.getStringResources(), ShowMapper.mapTile(
                        TileItemUiModel.toBuilder(tile).build()
                ), "", mature);
            }
        }

        @Override
        public void onSectionFocused(int position, View v) {
            // Guards the delayed focus callback, which can report RecyclerView.NO_POSITION (-1),
            // or a stale index if the list shrank during the delay.
            if (position < 0 || position >= rowAdapter.getSections().size()) return;
            showSection(rowAdapter.getSections().get(position));
        }
    });
    /**
     * Zero-radius placeholders. onViewCreated replaces both with theme-derived radii.
     */
    private BitmapTransformation posterCorners = new GranularRoundedCorners(0,0,0,0);
    private BitmapTransformation thumbCorners = new GranularRoundedCorners(0,0,0,0);

    /**
     * Skips loading when the fragment has no context. The tile's host goes into the poster with
     * the default radii, and the section heading goes into the background with the themed radii.
     */
    private void loadImages(SectionUiModel section, TileItemUiModel tile) {
        Context context = getContext();
        if (context != null) {
            ImageLoader.with(context)
                .load(tile.getHost())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().transform(thumbCorners))
                .into(binding.posterImage);

            ImageLoader.with(context)
                .load(section.heading())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().transform(posterCorners))
                .into(binding.backgroundImage);
        }
    }

    /**
     * The endpoint travels in the arguments bundle, so it is restored when the system recreates
     * the fragment.
     */
    public static RowsFragment newInstance(String rowsEndpoint) {
        RowsFragment fragment = new RowsFragment();
        Bundle args = new Bundle();
        args.putString("ROWS_ENDPOINT", rowsEndpoint);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The observer is added to the activity's lifecycle, not the fragment's. A newly added
     * observer is brought up to the current state, so its onCreate runs at once if the activity is
     * already created.
     */
    private void observeLifecycle() {
        ComponentActivity activity = getActivity();

        if (activity != null) {
            activity.getLifecycle().addObserver(new RowsObserver(this));
        }
    }

    /**
     * Called on every resume, so returning to the screen requests the rows again. A null endpoint
     * leaves the current content unchanged.
     */
    private void loadRows(String endpoint) {
        if (endpoint != null && viewModel != null) {
            viewModel.applySearchTerm(endpoint);
        }
    }

    /**
     * Needs at least one sort option, and the first one supplies the images, times, synopsis and
     * subtitle. RowsObserver also calls this for the initially selected row.
     */
    void showSection(SectionUiModel uiModel) {
        if (uiModel != null && uiModel.sortOptions().size() > 0) {
            TileItemUiModel tileItem = (TileItemUiModel) uiModel.sortOptions().get(0);
            if (tileItem != null) {
                loadImages(uiModel, tileItem);
                showTimes(tileItem);
                // The synopsis is truncated with a limit of 4 and the localized "more" text.
                // onRightPressed later checks isTruncated to decide whether the synopsis may take
                // focus.
                binding.synopsisText.setTruncatedText(AppUtils.fromHtml(tileItem.getRating()), 4, viewModel.getStringResources().getString(R.string.details_synopsis_more_text));
                binding.subtitleText.setText(AppUtils.fromHtml(tileItem.getAgeRating()));

                // The title is shown only when isTileAvailable accepts the tile's tags and access,
                // checked against an empty list.
                boolean showTitle = viewModel.isTileAvailable(
                        tileItem.getTags(),
                        tileItem.getAccess(),
                        Collections.EMPTY_LIST);
                binding.titleText.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Opens the full synopsis in a dialog. Its inner views are looked up after show(), once the
     * dialog's content view has been set up.
     */
    private void showInfoDialog() {
        Dialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme)
                .setView(R.layout.synopsis_dialog_layout)
                .setOnKeyListener((dialog1, keyCode, event) -> {
                    // Any key release, including navigation keys, closes the dialog. Returning
                    // false leaves the event for the dialog's normal handling.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        dialog1.dismiss();
                    }
                    return false;
                })
                .create();
        dialog.show();
        AppCompatTextView synopsisText = dialog.findViewById(R.id.synopsis_dialog_text);
        // Takes the text already rendered in the synopsis view and passes it through fromHtml
        // again.
        synopsisText.setText(AppUtils.fromHtml(binding.synopsisText.getText().toString()));
        // Only the synopsis text is kept; the badge and extra content parts of the layout are
        // hidden.
        dialog.findViewById(R.id.synopsis_dialog_badge_container).setVisibility(View.GONE);
        dialog.findViewById(R.id.synopsis_dialog_content).setVisibility(View.GONE);
    }

    /**
     * Needs both start and expiry. Without either, the duration text and progress bar keep
     * whatever the previous section set.
     */
    private void showTimes(TileItemUiModel tileItem) {
        if (tileItem.getStartDateTime() != null && tileItem.getExpiresAt() != null) {
            DateTimeFormatter time = DateTimeFormat.forPattern("HH:mm");
            String start = time.print(tileItem.getStartDateTime());
            String end = time.print(tileItem.getExpiresAt());
            binding.durationText.setText(String.format("%s - %s", start, end));

            // Example: start 10:00, expiry 11:00, now 10:15 gives a duration of 3,600,000 ms and a
            // progress of 900,000 * 100 / 3,600,000 = 25. The multiplication stays in long before
            // the int cast. Before the start or after the expiry, the value falls below 0 or above
            // 100 and is not clamped here.
            long duration =
                    tileItem.getExpiresAt().getMillis() - tileItem.getStartDateTime().getMillis();
            binding.loadingBar.setVisibility(View.VISIBLE);

            // A zero or negative duration skips the animation, which also avoids dividing by zero;
            // the bar stays visible with its previous progress.
            if (duration > 0) {
                ObjectAnimator animator = ObjectAnimator.ofInt(binding.loadingBar,
                        "progress",
                        (int) ((System.currentTimeMillis() - tileItem.getStartDateTime().getMillis()) * 100
                                / duration)).setDuration(300);
                // Auto-cancel stops a still-running progress animation on the same bar when focus
                // quickly moves to another section.
                animator.setAutoCancel(true);
                animator.start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved from the activity's BaseView component. It must exist before the observers
        // below and before RowsObserver, all of which read it.
        viewModel = ComponentProvider.provide(SearchViewModel.class,
            (ActivityComponent) ComponentLookup.find(
                                getActivity(),
                                BaseView.class),
            this);

        Bundle args = getArguments();
        if (args != null) {
            rowsEndpoint = args.getString("ROWS_ENDPOINT");
        }

        // Both observers use the fragment itself as lifecycle owner, so they stay active until the
        // fragment is destroyed, not just its view.
        viewModel.getErrorEvent().observe(this, throwable -> RowsFragment.this.showError(throwable));
        viewModel.getLoading().observe(this, showLoading -> RowsFragment.this.updateLoading(showLoading));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DetailsScreenBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with loadRows in onResume, so a request started while the screen was visible does
        // not keep running after it is left.
        viewModel.cancelLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRows(rowsEndpoint);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached before the lifecycle observer, so RowsObserver finds the list
        // ready when it first receives sections.
        binding.episodeList.setAdapter(rowAdapter);
        binding.synopsisText.setOnClickListener(this::onInfoClicked);

        posterCorners = RoundingThemes.getCornerRadii(
                getContext().getTheme(), 
                getResources().getDisplayMetrics());

        thumbCorners = RoundingThemes.getDefaultCornerRadii(
                getContext().getTheme(), 
                getResources().getDisplayMetrics());

        // Runs last, so the binding, adapter and corner radii are in place before RowsObserver can
        // fire.
        observeLifecycle();
    }
}
