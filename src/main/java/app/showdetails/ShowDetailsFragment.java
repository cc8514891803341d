/*
 * Builds a detail screen for one show: it reads an endpoint and section id from its arguments,
 * gets a DetailsViewModel from the activity component, and subscribes to the view model's show
 * stream. Each emitted ShowUiModel fills the binding: the images, text rows, primary play button,
 * progress bar, watchlist and trailer buttons, and a grid of related tiles. Button clicks lead to
 * playback through ExoPlayerActivityTV, to sign-in or entitlement flows, to info dialogs, or to
 * watchlist add and remove requests. Each Rx subscription goes into one CompositeDisposable, which
 * is cleared in onDestroy. The binding is nulled in onDestroyView, so delayed callbacks check it
 * before they touch views.
 */
package app.showdetails;

import timber.log.Timber;
import com.bumptech.glide.request.target.CustomTarget;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import app.di.ComponentLookup;
import injection.ComponentProvider;
import app.di2.ActivityComponent;

import com.bumptech.glide.request.transition.Transition;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.auth.AuthFlowFragment;
import app.auth2.AuthFlowSettings;
import app.auth2.PlaybackRules;
import content.ContentType;
import app.databinding2.DetailsPanelBinding;
import details.DetailsViewModel;
import app.dialog.DialogHelper;
import app.helpers.AppUtils;
import app.helpers.ContentUtilsKt;
import app.home.SectionRowAdapter;
import app.home.TileClickNavigator;
import app.sections.CardSection;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import app.images.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.Glide;
import com.welmeren.R;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.presentation.player.ExoPlayerActivityTV;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fragment that owns the show detail panel and the playback and watchlist actions started from it,
 * with D-pad focus handling for its buttons and grid.
 */
public class ShowDetailsFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the endpoint and from which onViewCreated reads
     * it back.
     */
    private static final String ENDPOINT_FROM_RESPONSE = "ENDPOINT_FROM_RESPONSE";
    private static final String SECTION_ID = "SECTION_ID";
    /**
     * Request code given to every player launch from this screen, for both full playback and
     * trailers.
     */
    private static final int RC_PLAYBACK = 2031;

    /**
     * Read from the arguments in onViewCreated and passed unchanged to the player when a show is
     * played.
     */
    private String endpointFromResponse;
    private String sectionId;

    /**
     * Holds the details, add and remove subscriptions so that onDestroy can clear them all at
     * once.
     */
    @NonNull
    private final CompositeDisposable disposables = new CompositeDisposable();
    private DetailsViewModel viewModel;
    /**
     * Valid only from onCreateView to onDestroyView; asynchronous callbacks test it for null
     * because they can arrive after the view is gone.
     */
    private DetailsPanelBinding binding;

    /**
     * Handles tile clicks in the related-shows grid, and is handed to every SectionRowAdapter that
     * bindRelatedShows creates.
     */
    private TileClickNavigator pagerAdapter;

    /**
     * Packs the show, endpoint, section id and the intent's action into the arguments Bundle. The
     * intent data is added only when present, so a launch without a URI has no "DEEPLINK_DATA" key
     * at all.
     */
    public static ShowDetailsFragment newInstance(ShowPayload show, String endPoint, String sectionId, @NonNull Intent intent) {
        ShowDetailsFragment fragment = new ShowDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable("show", show);
        args.putString(ENDPOINT_FROM_RESPONSE, endPoint);
        args.putString(SECTION_ID, sectionId);
        args.putString("DEEPLINK_ACTION", intent.getAction());
        if (intent.getData() != null) {
            args.putString("DEEPLINK_DATA", intent.getData().toString());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater instead of the container parameter. The
        // returned root is not attached here; the fragment manager attaches it.
        binding = DetailsPanelBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here, not in onDestroyView, so in-flight requests outlive a view recreation;
        // their handlers guard against a null binding.
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so the destroyed view hierarchy is not kept alive by the
        // fragment.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A key that is absent leaves the matching field null, and the player then receives that
        // null.
        if (getArguments() != null) {
            if (getArguments().containsKey(ENDPOINT_FROM_RESPONSE))
                endpointFromResponse = getArguments().getString(ENDPOINT_FROM_RESPONSE);
            if (getArguments().containsKey(SECTION_ID))
                sectionId = getArguments().getString(SECTION_ID);
        }

        // The view model is resolved from the host activity's component, so getActivity() must
        // already be attached, which holds once the view is created.
        viewModel = ComponentProvider.provide(DetailsViewModel.class,
                ComponentLookup.find(getActivity(), ActivityComponent.class), getActivity());
        // Shows placeholder text and a spinner until the first details emission arrives.
        binding.subtitleText.setText(viewModel.getPlaceholderText());
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.watchButton.setOnFocusChangeListener((focusedView, focused) -> onTitleFocusChanged(focusedView, focused));
        binding.episodeGrid.setOnKeyInterceptListener(event -> onKeyIntercept(event));
        // Must be built before loadDetails, because bindRelatedShows passes it to the grid adapter
        // when the data comes in.
        pagerAdapter = new TileClickNavigator(getContext(), getParentFragmentManager(),
                viewModel.getAccountSource(), viewModel.featureFlagDataSource, viewModel.getResourceProvider(),
                viewModel.getAuthRepository(), viewModel.favouritesRepository, viewModel.sharedPrefDataSource);
        loadDetails();
    }

    private void loadDetails() {
        // Only EPG_UPCOMING items load with isWatchPos false; every other access type asks for the
        // watch position.
        boolean isWatchPos = viewModel.tileItem.getAccess() != ContentType.EPG_UPCOMING;
        // Work runs on the io scheduler. Debounce passes an item only after 300 ms with no newer
        // one, so if emissions arrive at 0, 100 and 500 ms, the 100 ms item is shown at about 400
        // ms and the 500 ms item at about 800 ms, and the 0 ms item is dropped. Results are then
        // delivered on the main thread.
        disposables.add(viewModel.observeShow(viewModel.tileItem.getUrl(),
                                                             viewModel.tileItem.getBadge(),
                                                             viewModel.tileItem.getAccess(),
                                              isWatchPos)
                .subscribeOn(Schedulers.io())
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> onDetailsLoaded(show), err -> onDetailsError(err))
        );
    }

    private void onDetailsLoaded(@NonNull ShowUiModel show) {
        // The binding can be null if the view was destroyed while the request was pending.
        if (binding == null) return;
        binding.progressBar.setVisibility(View.GONE);
        bindDetails(show);
        bindRelatedShows(show);
        // Moves focus to the play button only when the watchlist button does not hold it, so a
        // later emission does not pull focus away from a user who is on that button.
        if (!binding.ctaProgress.hasFocus())
            binding.watchButton.requestFocus();
    }

    private void onDetailsError(Throwable err) {
        if (binding == null) return;
        // Tells the user with a short toast and stops the spinner; the panel keeps its placeholder
        // content.
        Toast.makeText(getContext(), viewModel.getResourceProvider().getString(R.string.error_video_unavailable), Toast.LENGTH_SHORT).show();
        binding.progressBar.setVisibility(View.GONE);
        err.printStackTrace();
    }

    /**
     * Fills every detail row from one emission; each optional row is shown only when its source
     * text is non-empty.
     */
    private void bindDetails(@NonNull ShowUiModel show) {
        // Images load only while the ImageView is still empty, so later emissions of the same show
        // do not reload or flicker the icon and poster.
        if (binding.iconImage.getDrawable() == null) {
            ImageLoader.with(getContext()).load(show.getCountry()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1000))).transform(new CircleCrop()).into(binding.iconImage);
        }

        binding.cardView.setVisibility(View.VISIBLE);
        if (binding.posterImage.getDrawable() == null) {
            ImageLoader.with(getContext()).load(show.getCountry()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1000))).into(binding.posterImage);
        }

        binding.subtitleText.setVisibility(show.isWatched ? View.VISIBLE : View.GONE);
        binding.subtitleLabel.setText(show.getLanguage());

        // Exactly one of three cases applies: a non-empty description gives a logo image,
        // otherwise a non-empty slug gives text, otherwise both are hidden.
        if (!TextUtils.isEmpty(show.getDescription())) {
            binding.yearText.setVisibility(View.GONE);

            binding.logoImage.setVisibility(View.VISIBLE);
            // Posted so that buttonRow has been measured before loadPoster sizes the logo from its
            // height.
            binding.buttonRow.post(() -> loadPoster(show));
        } else if (!TextUtils.isEmpty(show.getSlug())) {
            binding.logoImage.setVisibility(View.GONE);
            binding.yearText.setVisibility(View.VISIBLE);
            binding.yearText.setText(show.getSlug());
        } else {
            binding.yearText.setVisibility(View.GONE);
            binding.logoImage.setVisibility(View.GONE);
        }

        // The favourite button is reused as a share button, and only when the show has a non-empty
        // host; otherwise it is hidden.
        if (!TextUtils.isEmpty(show.getHost())) {
            String shareString = viewModel.getResourceProvider().getString(R.string.button_share);
            binding.favouriteButton.setVisibility(View.VISIBLE);
            binding.favouriteButton.setText(shareString);
            binding.favouriteButton.setOnClickListener(v -> onShareClick(show, shareString, v));
        } else {
            binding.favouriteButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(show.getUrl())) {
            binding.titleText.setVisibility(View.VISIBLE);
            binding.titleText.setText(show.getUrl());
        } else {
            binding.titleText.setVisibility(View.GONE);
        }

        String publishedOn = viewModel.getResourceProvider().getString(R.string.published_on);
        // When the date is null or the label string is empty, infoText is not touched and keeps
        // whatever visibility it had before.
        if(show.getPublishedAt()!=null && !TextUtils.isEmpty(publishedOn)) {
            String dateFormat = AppUtils.formatDateTime(show.getPublishedAt(), publishedOn);
            if (!TextUtils.isEmpty(dateFormat)) {
                binding.infoText.setText(dateFormat);
                binding.infoText.setVisibility(View.VISIBLE);
            } else {
                binding.infoText.setVisibility(View.GONE);
            }
        }

        String updatedOn = viewModel.getResourceProvider().getString(R.string.updated_on);
        if(show.getPublishedAt()!=null && !TextUtils.isEmpty(updatedOn)) {
            String subtitle = AppUtils.formatDateTime(show.getPublishedAt(), updatedOn);
            if (!TextUtils.isEmpty(subtitle)) {
                binding.castText.setText(subtitle);
                binding.castText.setVisibility(View.VISIBLE);
            } else {
                binding.castText.setVisibility(View.GONE);
            }
        }

        // The duration text comes from show.getImageUrl(); an empty result hides ratingLabel.
        String duration = AppUtils.formatDuration(show.getImageUrl(), viewModel.getResourceProvider());
        if (!TextUtils.isEmpty(duration)) {
            binding.ratingLabel.setText(duration);
            binding.ratingLabel.setVisibility(View.VISIBLE);
        } else {
            binding.ratingLabel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(show.getGroup())) {
            binding.ratingText.setText(AppUtils.fromHtml(show.getGroup()));
            binding.ratingText.setVisibility(View.VISIBLE);
        } else {
            binding.ratingText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(show.getSeasonName())) {
            binding.genreText.setText(show.getSeasonName());
            binding.genreText.setVisibility(View.VISIBLE);
        } else {
            binding.genreText.setVisibility(View.GONE);
        }
        // Limits the synopsis to two lines with an expand label appended. Whether the text was cut
        // can be known only after layout, so the click handler is attached in a posted step.
        binding.synopsisText.setTruncatedText(AppUtils.fromHtml(show.getCategory()), 2, viewModel.getResourceProvider().getString(R.string.expand_description));
        binding.synopsisText.post(() -> bindSynopsisClick(show));

        // Each action button binds separately; dividers are added afterwards so that they match
        // the buttons now visible in buttonRow.
        bindPrimaryAction(show);
        bindProgress(show);
        bindWatchlistButton(show);
        bindTrailerButton(show);
        binding.subtitleLabel.setVisibility(View.VISIBLE);
        binding.ratingLabel.setVisibility(TextUtils.isEmpty(duration) ? View.GONE : View.VISIBLE);
        binding.synopsisText.setVisibility(View.VISIBLE);
        AppUtils.addDividers(binding.buttonRow);
    }

    private void bindPrimaryAction(@NonNull ShowUiModel show) {
        // The button is visible when any of the five play or trailer flags is set and the show has
        // not expired. For example, hasTrailer=true with isExpired=false shows it, and the same
        // with isExpired=true hides it.
        binding.watchButton.setVisibility(((show.hasTrailer || show.isSaved || show.isNew || show.isFavourite || show.isDownloadable) && !show.isExpired) ? View.VISIBLE : View.GONE);
        Drawable drawable = null;
        // Branches are checked in order: the four playable flags give "watch now" with no icon,
        // then hasTrailer gives "trailer" with a play icon, then isWatched resets visibility from
        // isExpired alone.
        if (show.isSaved || show.isNew || show.isFavourite || show.isDownloadable) { // Play video
            binding.watchButton.setText(viewModel.getResourceProvider().getString(R.string.watch_now));
        } else if (show.hasTrailer) {
            binding.watchButton.setText(viewModel.getResourceProvider().getString(R.string.trailer));
            drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_play, null);
        } else if (show.isWatched) {
            binding.watchButton.setVisibility(show.isExpired ? View.GONE : View.VISIBLE);
            binding.watchButton.setText(viewModel.getResourceProvider().getString(R.string.trailer));
            drawable = show.hasTrailer ? ResourcesCompat.getDrawable(getResources(), R.drawable.ic_play, null) : ResourcesCompat.getDrawable(getResources(), R.drawable.ic_pass, null);
        }
        // The copy is effectively final, so the posted lambda can capture it.
        Drawable finalDrawable = drawable;
        // Posted because applyPlayIcon sizes the icon from the button height, which is known only
        // after layout.
        binding.watchButton.post(() -> applyPlayIcon(finalDrawable));
        binding.watchButton.setOnClickListener(v -> onPlayClicked(show, v));
    }

    private void bindProgress(@NonNull ShowUiModel show) {
        // Both values must be positive, so a show that has not been started, or has no length,
        // hides the bar and the label. Example: timestamp 600 and getImageUrl() 2400 give
        // 600*100/2400 = 25 percent, and 1800 is formatted as the time left.
        if (show.timestamp > 0 && show.getImageUrl() > 0) {
            String durationLeft = AppUtils.formatDuration((int) (show.getImageUrl() - show.timestamp), viewModel.getResourceProvider());
            binding.progressIndicator.setVisibility(View.VISIBLE);
            binding.progressIndicator.setProgressWithAnim((int) (show.timestamp * 100 / show.getImageUrl()));
            binding.durationText.setVisibility(View.VISIBLE);

            binding.durationText.setText(viewModel.getResourceProvider().getFormattedString(R.string.duration_left, durationLeft));
        } else {
            binding.progressIndicator.setVisibility(View.GONE);
            binding.durationText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the trailer button only when show.isSelected; a click plays show.parent from the
     * beginning.
     */
    void bindTrailerButton(@NonNull ShowUiModel show) {
        if (show.isSelected) {
            binding.secondaryImage.setVisibility(View.VISIBLE);
            binding.secondaryImage.setText(viewModel.getResourceProvider().getString(R.string.watch_trailer));
            binding.secondaryImage.setOnClickListener(v -> onTrailerClick(show, v));
        } else {
            binding.secondaryImage.setVisibility(View.GONE);
        }
    }

    private void bindRelatedShows(@NonNull ShowUiModel show) {
        // The first element is cast to CardSection. The grid is hidden when the list is null or
        // empty, or when that first section has no items.
        if (show.tileList == null || show.tileList.isEmpty() || ((CardSection) show.tileList.get(0)).getItems().isEmpty()) {
            binding.episodeGrid.setVisibility(View.GONE);
        } else {
            SectionRowAdapter sectionRowAdapter = new SectionRowAdapter(pagerAdapter);
            binding.episodeGrid.setAdapter(sectionRowAdapter);

            sectionRowAdapter.setItems(show.tileList);
            // Posted so centerContent can read the measured heights of the grid and its first row.
            binding.episodeGrid.post(this::centerContent);
        }
    }

    private void bindWatchlistButton(@NonNull ShowUiModel show) {
        // The watchlist button needs the feature flag and an access type other than LIVE,
        // PROGRAMME or EPG_UPCOMING. Its checked state mirrors show.isFeatured, which
        // toggleWatchlist reads as "already in the watchlist".
        if (viewModel.featureFlagDataSource.isWatchlistEnabled() && show.getAccess() != ContentType.LIVE && show.getAccess() != ContentType.PROGRAMME && show.getAccess() != ContentType.EPG_UPCOMING) {
            binding.ctaProgress.setText(viewModel.getResourceProvider().getString(R.string.button_watchlist));
            binding.ctaProgress.setEnabled(true);
            binding.ctaProgress.setVisibility(View.VISIBLE);
            binding.ctaProgress.setIsLoading(false);
            binding.ctaProgress.setIsChecked(show.isFeatured);
            binding.ctaProgress.setOnClickListener(v -> onWatchlistClick(show, v));
        } else {
            // With the watchlist button gone, D-pad left from the trailer button goes straight to
            // the play button.
            binding.secondaryImage.setNextFocusLeftId(R.id.watch_button);
            binding.ctaProgress.setVisibility(View.GONE);
        }
    }

    private void loadPoster(@NonNull ShowUiModel show) {
        if (binding == null) return;
        // Logo height is buttonRow's measured height, or 24dp when that is still 0, so the image
        // matches the row of buttons.
        binding.logoImage.getLayoutParams().height = binding.buttonRow.getMeasuredHeight() > 0 ? binding.buttonRow.getMeasuredHeight() : AppUtils.dpToPx(24);
        // A CustomTarget is used instead of loading into the ImageView, so the width can be set
        // from the image's aspect ratio before the drawable is shown.
        Glide.with(binding.logoImage.getContext())
                .load(show.getDescription())
                .into(new CustomTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        if (binding == null) return;
                        Drawable drawable = (Drawable) resource;
                        // A zero intrinsic height falls back to ratio 1. Example: a 300x100
                        // drawable gives ratio 3, so with a 60px height the width becomes 180px.
                        float ratio = drawable.getIntrinsicHeight() > 0 ? ((float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight()) : 1;
                        binding.logoImage.getLayoutParams().width = (int) (binding.logoImage.getLayoutParams().height * ratio);
                        binding.logoImage.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    private void bindSynopsisClick(@NonNull ShowUiModel show) {
        if (binding == null || binding.synopsisText == null) return;
        // The click handler is added only when the synopsis was actually cut; fully shown text
        // stays non-clickable.
        if (binding.synopsisText.isTruncated())
            binding.synopsisText.setOnClickListener(v -> onSynopsisClick(show, v));
    }

    private void centerContent() {
        if (binding != null && binding.episodeGrid != null && binding.episodeGrid.getChildCount() > 0) {
            // Top padding that centres the first row in the grid, never less than the current top
            // padding. Example: grid 400px and row 200px give (400-200)/2 = 100, and with an
            // existing padding of 24 the result is 100.
            int padding = Math.max((binding.episodeGrid.getMeasuredHeight() - binding.episodeGrid.getChildAt(0).getMeasuredHeight()) / 2, binding.episodeGrid.getPaddingTop());
            binding.episodeGrid.setPadding(binding.episodeGrid.getPaddingLeft(), padding, binding.episodeGrid.getPaddingRight(), binding.episodeGrid.getPaddingBottom());
        }
    }

    private void applyPlayIcon(Drawable itemDrawable) {
        if (binding != null && binding.watchButton != null) {
            // The icon is a square of half the button height, so a 48px button gets a 24x24 icon;
            // a null drawable clears the left icon.
            if (itemDrawable != null)
                itemDrawable.setBounds(0, 0, binding.watchButton.getHeight() / 2, binding.watchButton.getHeight() / 2);
            binding.watchButton.setCompoundDrawables(itemDrawable, null, null, null);
        }
    }

    /**
     * A show with hasTrailer plays at once, an isWatched show only shakes its subtitle, and any
     * other show goes through the settings flow before playback.
     */
    private void onPlayClicked(@NonNull ShowUiModel show, View v) {
        if (show.hasTrailer) {
            playShow(show);
        } else if (show.isWatched) {
            binding.subtitleText.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
        } else {
            AuthFlowSettings settings = new AuthFlowSettings(
                    show.getActors(),
                    null, "ondemand", show.getTrailerUrl(),
                    show.getCertificate(), show.getLanguage(),
                    null, false, show.getSortOrder(), null);
            // After the flow returns, playback starts only if PlaybackRules allows it for the
            // current account and the playback flag is on; otherwise nothing happens.
            AuthFlowFragment.showSettingsFlow(getChildFragmentManager(), settings, (isSignedIn, subs, disavow, isDownloadable) -> {
                if (PlaybackRules.canPlay(show.getActors(), show.getAccess(), viewModel.getAccountSource(), viewModel.featureFlagDataSource, viewModel.sharedPrefDataSource)
                        && viewModel.featureFlagDataSource.isPlaybackEnabled()) {
                    playShow(show);
                }
            });
        }
    }

    private void playShow(@NonNull ShowUiModel show) {
        // Plays directly when the sign-in prompt flag is off or isHighlighted is anything but
        // Boolean.FALSE, null included. Only flag on with isHighlighted exactly FALSE shows the
        // sign-in dialog.
        if (!viewModel.featureFlagDataSource.isSignInPromptEnabled() || !Boolean.FALSE.equals(show.isHighlighted)) {
            // The parental control result is worked out from the stored maturity rating, the
            // show's value and the stored PIN, and is handed to the player.
            boolean isMature = ContentUtilsKt.isWithinLimit(viewModel.sharedPrefDataSource.getParentalControlMaturityRating(), show.getThumbnailUrl(), viewModel.sharedPrefDataSource.getParentalControlPin());
            ExoPlayerActivityTV.startPlaybackWithParams(getActivity(), getChildFragmentManager(), viewModel.getResourceProvider(), endpointFromResponse, sectionId, show, show.timestamp, RC_PLAYBACK, isMature);
        } else {
            //signin upfront
            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogStyle)
                    .setView(R.layout.dialog_sign_in).create();
            // The dialog must be shown before findViewById can return its inflated views.
            dialog.show();
            AppCompatTextView title = (AppCompatTextView) dialog.findViewById(R.id.title_view);
            AppCompatTextView text = (AppCompatTextView) dialog.findViewById(R.id.message_view);
            AppCompatButton playButton = ((AppCompatButton) dialog.findViewById(R.id.play_button));
            AppCompatButton playFreeButton = ((AppCompatButton) dialog.findViewById(R.id.play_free_button));
            playButton.setText(viewModel.getResourceProvider().getString(R.string.sign_in));
            playFreeButton.setText(viewModel.getResourceProvider().getString(R.string.sign_up));

            playButton.setOnClickListener(v -> onPlayConfirmed(show, dialog, v));
            // The second button only closes the dialog; no playback starts from it.
            playFreeButton.setOnClickListener(v -> dialog.dismiss());

            title.setText(viewModel.getResourceProvider().getString(R.string.sign_in_wanted));
            text.setText(viewModel.getResourceProvider().getString(R.string.sign_in_wanted_info));

            // Puts D-pad focus on the first dialog button so that OK confirms it.
            playButton.requestFocus();
        }
    }

    /**
     * Starts the same playback as playShow's direct branch, then closes the dialog.
     */
    private void onPlayConfirmed(@NonNull ShowUiModel show, AlertDialog dialog, View v) {
        boolean isMature = ContentUtilsKt.isWithinLimit(viewModel.sharedPrefDataSource.getParentalControlMaturityRating(), show.getThumbnailUrl(), viewModel.sharedPrefDataSource.getParentalControlPin());
        ExoPlayerActivityTV.startPlaybackWithParams(getActivity(), getChildFragmentManager(), viewModel.getResourceProvider(), endpointFromResponse, sectionId, show, show.timestamp, RC_PLAYBACK, isMature);
        dialog.dismiss();
    }

    private void onShareClick(@NonNull ShowUiModel show, String shareString, View v) {
        // Shows the host string in a simple dialog titled with the share label.
        DialogHelper.showDialog(requireContext(), viewModel.getResourceProvider(), show.getHost(), "", shareString, null, "", "");
    }

    private void onSynopsisClick(@NonNull ShowUiModel show, View v) {
        // Opens a dialog with the full, untruncated synopsis together with the show's other text
        // fields and its image.
        DialogHelper.showDialogWithImage(requireContext(), viewModel.getResourceProvider(), show.getCategory(), "", show.getLanguage(), (long) show.getImageUrl(), show.getHost(), show.getSlug(), show.getDescription());
    }

    private void onTrailerClick(@NonNull ShowUiModel show, View v) {
        ExoPlayerActivityTV.startPlaybackForResult(getActivity(), getChildFragmentManager(), viewModel.getResourceProvider(), show.parent, 0, RC_PLAYBACK, false);
    }

    private void onWatchlistClick(@NonNull ShowUiModel show, View v) {
        toggleWatchlist(show);
    }

    private void toggleWatchlist(@NonNull ShowUiModel show) {
        // While a request is in flight, further clicks are ignored, so add and remove calls cannot
        // overlap.
        if (binding.ctaProgress.isLoading()) return;

        if (viewModel.isLoginRequired()) {
            // Users who are not logged in go through the entitlement flow first; the item is added
            // only after a successful sign-in.
            AuthFlowFragment.showEntitlementsFlowNoPlan(getChildFragmentManager(), Collections.singletonList("free"),
                    null, (isSignedIn, subs, disavow, isDownloadable) -> onSignInResult(show, isSignedIn, subs, disavow, isDownloadable));
        } else {
            if (show.isFeatured) { //removing from the watchlist
                // REPLAY items are removed by getVideoId(); every other access type uses
                // getTrailerUrl().
                String replayAccess = show.getTrailerUrl();

                if (show.getAccess() == ContentType.REPLAY) {
                    replayAccess = show.getVideoId();
                }

                removeFromWatchlist(replayAccess);
            } else {
                addToWatchlist(show); //adding to watchlist
            }
        }
    }

    private void addToWatchlist(@NonNull ShowUiModel show) {
        // The loading state is set before the request and blocks toggleWatchlist until it is
        // cleared.
        binding.ctaProgress.setIsLoading(true);
        disposables.add(viewModel.fetchStreams(show)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> updateWatchlistButton(show, response),
                        throwable -> onAddWatchlistError((Throwable) throwable)
                ));
    }

    /**
     * The id passed in is the one toggleWatchlist chose for the show's access type.
     */
    private void removeFromWatchlist(String itemId) {
        binding.ctaProgress.setIsLoading(true);
        disposables.add(viewModel.fetchShowById(itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                        },
                        throwable -> onRemoveWatchlistError((Throwable) throwable)
                ));
    }

    private void onAddWatchlistError(Throwable throwable) {
        Timber.tag(ShowDetailsFragment.class.getSimpleName()).e("Unable to add to watchlist");
        throwable.printStackTrace();
        // Posts the UI reset to the main thread, where the toast and button state must be changed.
        getActivity().runOnUiThread(this::onWatchlistAddFailed);
    }

    private void onRemoveWatchlistError(Throwable throwable) {
        Timber.tag(ShowDetailsFragment.class.getSimpleName()).e("Unable to remove from watchlist");
        throwable.printStackTrace();
        getActivity().runOnUiThread(this::onWatchlistRemoveFailed);
    }

    /**
     * Clears the spinner and unchecks the button, because the show did not get into the watchlist.
     */
    private void onWatchlistAddFailed() {
        showToast(viewModel.getResourceProvider().getString(R.string.snack_watchlist_failed));
        binding.ctaProgress.setIsLoading(false);
        binding.ctaProgress.setIsChecked(false);
    }

    /**
     * Clears the spinner and re-checks the button, because the show is still in the watchlist.
     */
    private void onWatchlistRemoveFailed() {
        showToast(viewModel.getResourceProvider().getString(R.string.watchlist_removal_fail));
        binding.ctaProgress.setIsLoading(false);
        binding.ctaProgress.setIsChecked(true);
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        // Styling the toast's view can throw, for example when getView() returns null; the
        // exception is caught so the toast still shows, unstyled.
        try {
            View view = toast.getView();
            view.setBackground(getResources().getDrawable(R.drawable.bg_toast));
            TextView text = view.findViewById(android.R.id.message);
            text.setTextColor(Color.WHITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        toast.show();
    }

    //callback to update watchlist status upon return from the auth screen
    private void onSignInResult(@NonNull ShowUiModel show, boolean isSignedIn, List subs, boolean disavow, boolean isDownloadable) {
        // Any result other than a sign-in is ignored, leaving the button as it was.
        if (isSignedIn) {
            addToWatchlist(show);
        }
    }

    private void updateWatchlistButton(@NonNull ShowUiModel show, Object response) {
        // Confirms the add with a snackbar anchored to the watchlist button.
        ContentUtilsKt.showSeriesSnackbar(binding.ctaProgress, viewModel.getResourceProvider(), show.getLanguage());
    }

    private void onTitleFocusChanged(@NonNull View v, boolean hasFocus) {
        // When the play button gains focus, the panel scrolls back to the top so the header is
        // fully visible.
        if (hasFocus)
            binding.scrollView.smoothScrollTo(0, 0);
    }

    private boolean onKeyIntercept(KeyEvent event) {
        boolean handled = false;
        // Reacts to the release of D-pad down only, scrolling the panel so the grid's bottom edge
        // comes into view.
        if (KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()
                && KeyEvent.ACTION_UP == event.getAction()) {
            binding.scrollView.smoothScrollTo(0, binding.episodeGrid.getBottom());
        }
        // Always false, so the key event still goes on to normal focus handling in the grid.
        return handled;
    }
}
