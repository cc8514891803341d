/*
 * Shows the details of one show passed in the launching intent, and sends the viewer on to
 * playback, download, sign-in, purchase or an external product page. onCreate reads the intent
 * extras, inflates the layout and subscribes to the view model's show stream. Each emission,
 * debounced by 300 ms, passes through onShowLoaded into bindShow, which fills metadata, images,
 * actions, sections, progress, download state and button visibility. The click handlers read the
 * shared show, externalProduct and binding fields. Every Rx subscription goes into one
 * CompositeDisposable, which onDestroy clears.
 */
package com.welmeren.presentation.details.show;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bfbs.player.R;
import androidx.media3.exoplayer.offline.Download;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.AuthDialog;
import app.auth2.AuthFlowSettings;
import app.auth2.PlaybackRules;
import com.welmeren.presentation.details.newShow.NewShowComponent;
import app.auth2.AuthFlowViewModel;
import com.welmeren.common.data.models.api.models.ExternalProductUiModel;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.presentation.models.SectionUiModel;
import com.welmeren.common.presentation.models.ShowUiModel;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.player.ExoPlayerActivity;
import com.welmeren.presentation.webview.WebViewActivity;

import h8.AdRequestFactory;

import utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import l9.BaseDetailsActivity;

import m8.NewShowBinding;

import okhttp3.ResponseBody;

import timber.log.Timber;

import app.sections.CardSection;

import details.DetailsViewModel;

import showdetails.ShowDetailsComponent;
import y8.TileAdapter;

import content.ContentType;
import injection.DependencyProvider;

/**
 * Implements AuthResultListener, so auth dialogs opened with this activity as listener report back
 * through onAuthFinished.
 */
public class NewShowActivity extends BaseDetailsActivity implements AuthDialog.AuthResultListener {

    /**
     * Launches without a section id, so sectionId stays null and the main playback item gets a
     * null section.
     */
    public static void start(Context context, ShowPayload showPayload, String analyticsOrigin) {
        context.startActivity(createIntent(context, showPayload, analyticsOrigin));
    }

    public static void startWithSection(Context context, ShowPayload showPayload, String sectionId, String analyticsOrigin) {
        context.startActivity(createIntentWithSection(context, showPayload, sectionId, analyticsOrigin));
    }

    /**
     * The "show" and "analytics_origin" keys here are the ones onCreate and readShowExtra read
     * back. The payload is read with getParcelableExtra, so it must arrive as a Parcelable.
     */
    public static Intent createIntent(Context context, ShowPayload showPayload, String analyticsOrigin) {
        final Intent intent = new Intent(context, NewShowActivity.class);
        intent.putExtra("show", showPayload);
        intent.putExtra("analytics_origin", analyticsOrigin);
        return intent;
    }

    /**
     * Adds "section_id", which onCreate copies into sectionId only when that extra is present. It
     * later becomes the section argument of the main playback item in onAuthFinished.
     */
    public static Intent createIntentWithSection(Context context, ShowPayload showPayload, String sectionId, String analyticsOrigin) {
        final Intent intent = new Intent(context, NewShowActivity.class);
        intent.putExtra("show", showPayload);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("analytics_origin", analyticsOrigin);
        return intent;
    }

    private ShowDetailsComponent component;
    private DetailsViewModel viewModel;
    private ShowPayload showPayload;
    /**
     * Holds the show stream, the watchlist calls and the set passed to setupSections, all cleared
     * together in onDestroy.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * The latest show from the stream, null until the first emission. onShowLoaded relies on that
     * null to request the external product only once.
     */
    private ShowUiModel show;
    /**
     * Set by onProductLoaded. updateProductButton needs both this and show before it touches the
     * product views.
     */
    private ExternalProductUiModel externalProduct;
    private NewShowBinding binding;
    private String analyticsOrigin;
    private String sectionId;

    /**
     * Runs on the main thread for each debounced show emission. The null check happens before the
     * field is replaced, so the product load is requested on the first emission only. The field is
     * then set before binding, so the click handlers read the new show.
     */
    private void onShowLoaded(ShowUiModel show) {
        viewModel.trackScreen("vod", showPayload.getShowId());
        // the product's button binds once the show is here; it is asked for on the first show only
        if (this.show == null) {
            viewModel.loadExternalProduct(showPayload.getShowId());
        }
        this.show = show;

        // Hides any error container left visible, so the freshly bound show is not covered.
        binding.errorLayout.errorContainer.setVisibility(View.GONE);

        bindShow(show);

        // Fills two ad slots, each with a fresh request from AdRequestFactory. One is keyed by the
        // show's getTarget() value, the other by getGoogleAds() from the app settings.
        DeviceUtils.loadAd(show.getTarget(), binding.showAdView, AdRequestFactory.getInstance(getApplicationContext()).createRequest());
        DeviceUtils.loadAd(configProvider.getSettings().getGoogleAds(), binding.googleAdView, AdRequestFactory.getInstance(getApplicationContext()).createRequest());
    }

    /**
     * Runs for every show emission, so each view is set again from the current show rather than
     * toggled step by step. The click lambdas capture the show object of this emission.
     */
    private void bindShow(ShowUiModel show) {
        if (showPayload != null) {
            DeviceUtils.requiresLogin(showPayload.getEntitlements());
        }

        // button text
        binding.subscribeButton.setText(show.isDownloadable ? viewModel.getResourceProvider().getString(R.string.signup_for_free) : viewModel.getResourceProvider().getString(R.string.subscribe_btn_text));
        binding.loginButton.setText(viewModel.getResourceProvider().getString(R.string.login_btn_text));
        binding.buyButton.setText(strings.getFormattedString(R.string.show_buy_button, show.descriptionText));
        binding.restrictedLoginButton.setText(viewModel.getResourceProvider().getString(R.string.login_btn_text));

        binding.notAllowedText.setText(viewModel.getResourceProvider().getString(R.string.you_are_not_allowed_to_access_content));
        binding.errorLayout.errorMessage.setText(viewModel.getResourceProvider().getString(R.string.content_not_available));

        // Play does not open a dialog. It goes through onCheckAccess, which reuses the
        // auth-finished path.
        binding.playButton.setOnClickListener(v -> onCheckAccess(v));
        binding.loginButton.setOnClickListener(v -> onLoginClick(show, v));
        binding.restrictedLoginButton.setOnClickListener(v -> onRegisterClick(show, v));
        binding.subscribeButton.setOnClickListener(v -> onSubscribeClick(show, v));
        binding.buyButton.setOnClickListener(v -> onBuyClick(show, v));

        viewModel.getLoading().observe(this, this::setLoading);

        // ViewBinding makes a field nullable when the view is missing from some layout variants.
        // That is why appBar, channelLogo, tabs and the other guarded views may be absent.
        if (binding.appBar != null) {
            binding.appBar.setVisibility(View.VISIBLE);
        }

        if (binding.channelLogo != null) {
            DeviceUtils.loadChannelLogo(binding.channelLogo,
                    show.getSecondaryTitle(),
                    show.getSecondaryTitle(),
                    binding.channelLogo.getResources().getDimensionPixelOffset(R.dimen.card_border_radius),
                    "channel logo");

        }

        // The order matters here. bindGuidance sets certificationText visibility before
        // bindMetadata reads it for the separator. bindMetadata writes durationText before
        // updateProgress may replace it with the resume text.
        loadImages(show);
        bindGuidance(show);
        bindMetadata(show);
        bindActions(show);

        updateProgress(show);

        bindSections(show.getTiles());

        updateDownloadState(show);
        updateButtonVisibility(show);

    }

    /**
     * titleText is filled from getLanguage(), genres from getSeasonName(), subtitle from getUrl()
     * and expiry from getGroup(). The duration line is built from the getImageUrl() value.
     */
    private void bindMetadata(ShowUiModel show) {
        binding.titleText.setText(show.getLanguage());
        if (show.getPublishedAt() != null) {
            binding.airedDateText.setVisibility(View.VISIBLE);
            // The date pattern comes from resources and uses the device locale, and the formatter
            // is created on each bind.
            final SimpleDateFormat dateFormat = new SimpleDateFormat(strings.getString(R.string.aired_time_format_details_show), Locale.getDefault());
            binding.airedDateText.setText(dateFormat.format(show.getPublishedAt().toDate()));
        }

        // The getImageUrl() value is treated as a duration here. Zero or less hides durationText,
        // for example a value of 0 gives GONE.
        if (show.getImageUrl() > 0) {
            String commaDot = "";

            // The season and episode suffix is added only when both the position and the episode
            // number are positive. For example, position 2 with episode 0 gives no suffix.
            if (show.getPosition() > 0 && show.getEpisodeNumber() > 0) {
                commaDot = " • " + DeviceUtils.formatSeasonEpisode(strings, show);
            }

            String data = DeviceUtils.formatDuration(show.getImageUrl(), strings).trim() + commaDot;

            binding.durationText.setVisibility(View.VISIBLE);
            binding.durationText.setText(data);

        } else {
            binding.durationText.setVisibility(View.GONE);
        }

        // The separator shows only when both the certification and the duration are visible.
        // certificationText was already set by bindGuidance.
        if (binding.durationSeparator != null) {
            if (binding.certificationText.getVisibility() == View.VISIBLE && binding.durationText.getVisibility() == View.VISIBLE) {
                binding.durationSeparator.setVisibility(View.VISIBLE);
            } else {
                binding.durationSeparator.setVisibility(View.GONE);
            }
        }
        if (binding.detailsContainer != null) {
            applyGenresStyle(binding.genresText);
        }
        binding.genresText.setText(DeviceUtils.joinGenres(show.getSeasonName()));

        if (binding.subtitleText != null) {
            if (!TextUtils.isEmpty(show.getUrl())) {
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText(show.getUrl());
            } else {
                binding.subtitleText.setVisibility(View.GONE);
            }
        }

        // The expiry text and its separator show only when getGroup() is non-empty, and the
        // separator also needs its view to exist.
        if (binding.expiryText != null) {
            if (!TextUtils.isEmpty(show.getGroup())) {
                if (binding.expirySeparator != null) {
                    binding.expirySeparator.setVisibility(View.VISIBLE);
                    binding.expirySeparator.setText(strings.getString(R.string.duration_expiry_separator));
                }

                binding.expiryText.setVisibility(View.VISIBLE);
                binding.expiryText.setText(show.getGroup());
            } else {
                if (binding.expirySeparator != null) {
                    binding.expirySeparator.setVisibility(View.GONE);
                }

                binding.expiryText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The description comes from getCategory(), the guidance button from getHost() and the
     * certification from getSlug(). getSlug() is checked with isEmpty() directly, so it must not
     * be null, unlike the TextUtils checks that also accept null.
     */
    private void bindGuidance(ShowUiModel show) {
        if (!TextUtils.isEmpty(show.getCategory())) {
            binding.descriptionText.setVisibility(View.VISIBLE);
            binding.descriptionText.setText(show.getCategory());
        } else {
            binding.descriptionText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(show.getHost())) {
            binding.guidanceButton.setVisibility(View.VISIBLE);
            binding.guidanceButton.setText(strings.getString(R.string.guidance_title));
            // The click listener is attached only when there is guidance text. The button opens
            // that getHost() text through showGuidance.
            binding.guidanceButton.setOnClickListener(v -> onGuidanceClick(show, v));
        } else {
            binding.guidanceButton.setVisibility(View.GONE);
        }

        if (!show.getSlug().isEmpty()) {
            binding.certificationText.setVisibility(View.VISIBLE);
            binding.certificationText.setText(show.getSlug());
        } else {
            binding.certificationText.setVisibility(View.GONE);
        }
    }

    /**
     * The watchlist controls need the feature flag and an access type other than LIVE. Their icon
     * reflects isFeatured, which onWatchlistClick also uses to choose its branch.
     */
    private void bindActions(ShowUiModel show) {
        if (features.isWatchlistEnabled() && show.getAccess() != ContentType.LIVE) {
            final View.OnClickListener onWatchlistClickListener = v -> onWatchlistClick(v);
            binding.watchlistButton.setOnClickListener(onWatchlistClickListener);
            binding.watchlistButton.setText(strings.getString(R.string.my_watchlist));
            binding.watchlistButton.setVisibility(View.VISIBLE);
            binding.watchlistProgress.setVisibility(View.GONE);
            binding.watchlistIcon.setOnClickListener(onWatchlistClickListener);
            binding.watchlistIcon.setVisibility(View.VISIBLE);
            if (show.isFeatured) {
                binding.watchlistIcon.setImageResource(R.drawable.ic_added_to_watchlist);
            } else {
                binding.watchlistIcon.setImageResource(R.drawable.ic_add_to_watchlist);
            }
        } else {
            binding.watchlistButton.setVisibility(View.GONE);
            binding.watchlistProgress.setVisibility(View.GONE);
            binding.watchlistIcon.setVisibility(View.GONE);
        }

        // The download listeners are always attached. The views only become visible when downloads
        // are enabled and show.isLive() is true.
        final View.OnClickListener onDownloadClickListener = v -> onDownloadClick(v);
        binding.downloadProgress.setOnClickListener(onDownloadClickListener);
        binding.downloadText.setOnClickListener(onDownloadClickListener);
        if (features.isDownloadEnabled() && show.isLive()) {
            binding.downloadProgress.setVisibility(View.VISIBLE);
            binding.downloadText.setVisibility(View.VISIBLE);
        } else {
            binding.downloadProgress.setVisibility(View.GONE);
            binding.downloadText.setVisibility(View.GONE);
        }

        final View.OnClickListener onWatchTrailerClickListener = v -> onWatchTrailerClick(v);
        binding.trailerButton.setOnClickListener(onWatchTrailerClickListener);
        binding.trailerButton.setText(strings.getString(R.string.trailer));
        // The trailer button is shown only when isSelected is set. onWatchTrailerClick then plays
        // show.parent.
        if (show.isSelected) {
            binding.trailerButton.setVisibility(View.VISIBLE);
        } else {
            binding.trailerButton.setVisibility(View.GONE);
        }

        bindBadges(show.getLabel(), binding.badgesContainer, strings);

        // The donate button appears only when the raw donate_url string is non-empty, and it has
        // no branch that hides it.
        if (!TextUtils.isEmpty(strings.getRawString(R.string.donate_url))) {
            binding.donateButton.setVisibility(View.VISIBLE);
            binding.donateButton.setText(strings.getString(R.string.donate_button));
            binding.donateButton.setOnClickListener(v -> onDonateClick(v));
        }
    }

    /**
     * Each image loads only while its view has no drawable, so later emissions do not reload it or
     * crossfade again. Both images use getCountry() as their source.
     */
    private void loadImages(ShowUiModel show) {
        // Load poster image
        if (binding.posterImage.getDrawable() == null) {
            // RoundedCorners takes a radius in pixels, so this gives 8 px on tablets and 1 px
            // otherwise.
            com.bumptech.glide.Glide.with(binding.posterImage)
                    .asBitmap()
                    .load(show.getCountry())
                    .apply(new com.bumptech.glide.request.RequestOptions()
                            .transform(new RoundedCorners(getResources().getBoolean(R.bool.is_tablet) ? 8 : 1)))
                    .into(binding.posterImage);
        }

        if (binding.backgroundImage != null) {
            if (binding.backgroundImage.getDrawable() == null) {
                // The background crossfades in over 300 ms the first time it loads.
                com.bumptech.glide.Glide.with(binding.backgroundImage)
                        .asBitmap()
                        .load(show.getCountry())
                        .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade(new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder(300)))
                        .into(binding.backgroundImage);
            }
        }
    }

    /**
     * Each button follows one flag. Play needs hasTrailer, subscribe needs isSaved or
     * isDownloadable, buy needs isFavourite and login needs isNew. restrictedLoginButton and
     * restrictedLayout share isPlayable.
     */
    private void updateButtonVisibility(ShowUiModel show) {
        binding.playButton.setImageResource(show.getAccess() == ContentType.AUDIO ? R.drawable.ic_audio : R.drawable.ic_play);
        binding.playButton.setVisibility(show.hasTrailer ? View.VISIBLE : View.GONE);
        binding.subscribeButton.setVisibility(show.isSaved || show.isDownloadable ? View.VISIBLE : View.GONE);
        binding.buyButton.setVisibility(show.isFavourite ? View.VISIBLE : View.GONE);
        binding.restrictedLoginButton.setVisibility(show.isPlayable ? View.VISIBLE : View.GONE);
        binding.loginButton.setVisibility(show.isNew ? View.VISIBLE : View.GONE);
        binding.restrictedLayout.setVisibility(show.isPlayable ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes "not a guest" as subscribed and the user's plans as entitlements. onAuthFinished
     * decides from the show and PlaybackRules and does not read either argument.
     */
    private void onCheckAccess(View v) {
        onAuthFinished(!viewModel.isGuest(), viewModel.getUserSettings().getPlans());
    }

    /**
     * Opens the auth dialog at the LOGIN step with the show's getActors() entitlements, and the
     * result returns through onAuthFinished.
     */
    private void onLoginClick(ShowUiModel show, View v) {
        AuthDialogMobile.showWithEntitlements(getSupportFragmentManager(), show.getActors(), AuthFlowViewModel.Step.LOGIN, this);
    }

    /**
     * Opens the same LOGIN-step dialog as onLoginClick, also reporting to onAuthFinished.
     */
    private void onRegisterClick(ShowUiModel show, View v) {
        AuthDialogMobile.showWithEntitlements(getSupportFragmentManager(), show.getActors(), AuthFlowViewModel.Step.LOGIN, this);
    }

    /**
     * Starts the auth flow at PICK_PLAN with the origin "show". Its result goes to
     * onPurchaseResult instead of onAuthFinished.
     */
    private void onBuyClick(ShowUiModel show, View v) {
        AuthDialogMobile.showWithSettings(getSupportFragmentManager(),
                new AuthFlowSettings(show.getActors(), AuthFlowViewModel.Step.PICK_PLAN, "show",
                        show.getTrailerUrl(), show.getCertificate(), show.getLanguage(), show.subtitleText, false, Collections.emptyList()),
                (purchased, entitlements) -> onPurchaseResult(show, purchased, entitlements));
    }

    /**
     * Plays only when the purchase succeeded and PlaybackRules.canPlay allows it with the current
     * user settings. Playback resumes from show.timestamp, with an empty section and origin.
     */
    private void onPurchaseResult(ShowUiModel show, boolean purchased, List entitlements) {
        if (purchased && PlaybackRules.canPlay(
                show.getActors(),
                null, viewModel.getUserSettings(), null, null)) {
            // Request code 2030 is the one onActivityResult checks to start the refresh timer.
            ExoPlayerActivity.startVodForResultWithWarning(this,
                    strings,
                    PlaybackItem.fromShowUiModel(show, show.timestamp, ""),
                    "",
                    2030);
        }
    }

    /**
     * Records the subscribe event first, then opens auth with no fixed step and the origin
     * "ondemand". The plans come from getSortOrder(), and the result goes to onAuthFinished.
     */
    private void onSubscribeClick(ShowUiModel show, View v) {
        viewModel.trackEvent("action", "show_details_subscribe_button");
        final AuthFlowSettings settings = new AuthFlowSettings(show.getActors(), null, "ondemand",
                show.getTrailerUrl(), null, show.getLanguage(), null, false, show.getSortOrder());
        AuthDialogMobile.showWithSettings(getSupportFragmentManager(), settings, this);
    }

    /**
     * Callback for the sign-in opened by handleDownload. On success with playback rights the
     * download starts, on success without them a toast explains the refusal, and a failed sign-in
     * does nothing.
     */
    private void onLoginCompleted(boolean loginSuccesful, List entitlements) {
        if (loginSuccesful && PlaybackRules.canPlay(
                show.getActors(),
                null, viewModel.getUserSettings(), null, null)) {
            viewModel.startDownload(show.getTrailerUrl(), show.getAccess());
        } else if (loginSuccesful) {
            Toast.makeText(this, strings.getString(R.string.you_are_not_allowed_to_access_content), Toast.LENGTH_SHORT).show();
        }
    }

    private void onDownloadClick(View view) {
        handleDownload();
    }

    /**
     * Hands an existing download to the view model by its state. Otherwise sign-in is asked for
     * only when the viewer lacks access and either the show cannot be downloaded or guest
     * downloads are off. For example, a guest with downloadAllowed true and guest downloads
     * enabled downloads straight away.
     */
    private void handleDownload() {
        // A signed-in viewer may download what they may play (a free show too); a guest signs in first.
        final boolean hasAccess = viewModel.getUserSettings().isLoggedIn() && PlaybackRules.canPlay(
                show.getActors(), null, viewModel.getUserSettings(), null, null);
        final boolean downloadAllowed = viewModel.isDownloadAllowed(show);
        final boolean guestDownloadEnabled = features.isGuestDownloadEnabled();
        final Download download = show.status;
        if (download != null) {
            viewModel.handleExistingDownload(download.state, show.getTrailerUrl());
        } else if (!hasAccess && (!downloadAllowed || !guestDownloadEnabled)) {
            // Ask the user to sign in (or register) before downloading
            final AuthFlowViewModel.Step mode = !DeviceUtils.requiresLogin(show.getActors())
                    ? AuthFlowViewModel.Step.REGISTER
                    : AuthFlowViewModel.Step.LOGIN;
            AuthDialogMobile.showWithEntitlements(getSupportFragmentManager(), show.getActors(), mode,
                    (loginSuccesful, entitlements) -> onLoginCompleted(loginSuccesful, entitlements));
        } else {
            viewModel.startDownload(show.getTrailerUrl(), show.getAccess());
        }
    }

    /**
     * Opens the configured donate URL inside WebViewActivity.
     */
    private void onDonateClick(View view) {
        WebViewActivity.start(this, strings.getRawString(R.string.donate_url), "", false);
    }

    private void onGuidanceClick(ShowUiModel show, View v) {
        showGuidance(show.getHost());
    }

    /**
     * For a show already marked featured, this calls fetchShowById with the video id for REPLAY
     * content and the getTrailerUrl() value otherwise. The spinner covers the icon until an error
     * puts it back. Other shows go to the inherited requestAddToWatchlist, passing the guest flag.
     */
    private void onWatchlistClick(View v) {
        if (show.isFeatured) {
            final String contentId = show.getTrailerUrl();
            final String subscriptionId = show.getAccess() == ContentType.REPLAY ? show.getVideoId() : contentId;
            // Results come back on the main thread, so the error handler can touch views.
            disposables.add(viewModel.fetchShowById(subscriptionId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                    response -> logResponse(response),
                    error -> {
                        ((Throwable) error).printStackTrace();
                        restoreWatchlistIcon();
                    }));
            binding.watchlistProgress.setVisibility(View.VISIBLE);
            binding.watchlistIcon.setVisibility(View.INVISIBLE);
        } else {
            requestAddToWatchlist(viewModel.isGuest(), v);
        }
    }

    /**
     * Plays show.parent from position 0, using the payload's section title, with the same request
     * code 2030.
     */
    private void onWatchTrailerClick(View view) {
        ExoPlayerActivity.startVodForResultWithWarning(this, strings, PlaybackItem.fromShowUiModel(show.parent, 0L, showPayload.getSectionTitle()), "", 2030);
    }

    /**
     * Shows the added-to-watchlist confirmation for v, using the getLanguage() value as its text.
     */
    private void onWatchlistAdded(View v, Object result) {
        showAddedToWatchlist(v, strings, show.getLanguage());
    }

    private static void logResponse(Object body) {

    }

    /**
     * Observer for the view model's external product. The button only updates once a show is also
     * present.
     */
    private void onProductLoaded(ExternalProductUiModel product) {
        this.externalProduct = product;

        updateProductButton();
    }

    /**
     * Hides the spinner, shows the not-available message and re-enables touch. updateProductButton
     * returns early unless an earlier emission already set show and a product has arrived.
     */
    private void onShowError(Throwable throwable) {
        binding.loadingLayout.progressBar.setVisibility(View.GONE);
        binding.errorLayout.errorMessage.setText(viewModel.getResourceProvider().getString(R.string.content_not_available));
        binding.errorLayout.errorContainer.setVisibility(View.VISIBLE);

        setLoading(false);

        updateProductButton();

        throwable.printStackTrace();
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks every touch on the window while loading. A later call with false
     * is needed to clear it, or the screen stays unresponsive.
     */
    protected void setLoading(boolean loading) {
        if (getWindow() != null) {
            if (loading) {
                binding.loadingLayout.progressBar.setVisibility(View.VISIBLE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                binding.loadingLayout.progressBar.setVisibility(View.GONE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * Needs both the product and a show. It returns early until both have arrived, whichever comes
     * first.
     */
    private void updateProductButton() {
        if (externalProduct == null || show == null) {
            return;
        }

        if (externalProduct.getShowBuyProductButton()) {
            binding.buyProductButton.setVisibility(View.VISIBLE);
            binding.buyProductButton.setText(strings.getFormattedString(R.string.buy_product_button, externalProduct.getPrice()));
            binding.buyProductButton.setOnClickListener(v -> onBuyProductClick(v));
        } else {
            binding.buyProductButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(show.getDisplayTitle())) {
            binding.productDescription.setVisibility(View.VISIBLE);
            binding.productDescription.setText(show.getDisplayTitle());
        } else {
            binding.productDescription.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is attached only after updateProductButton's null check, so externalProduct is
     * set when this runs.
     */
    private void onBuyProductClick(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(externalProduct.getUrl())));
    }

    /**
     * The percent is timestamp times 100 divided by the duration, using integer division. For
     * example, 600 of 1800 gives 60000 / 1800 = 33, and 1200 is shown as remaining. The aired date
     * suffix is added only for REPLAY.
     */
    private void updateProgress(ShowUiModel show) {
        if (show.getImageUrl() > 0 && show.timestamp > 0L) {
            binding.watchProgress.setVisibility(View.VISIBLE);
            binding.watchProgress.reset();
            binding.watchProgress.setProgressWithAnim((int) (show.timestamp * 100L) / show.getImageUrl());

            String airedsuffix = show.getAccess() == ContentType.REPLAY ?
                    DeviceUtils.formatDate(show.getPublishedAt(), strings.getString(R.string.aired_time_format_3)) : "";

            final String progressText = strings.getFormattedString(R.string.continue_watching_remaining,
                    DeviceUtils.formatDuration(show.getImageUrl(), strings),
                    DeviceUtils.formatDuration((int) (show.getImageUrl() - show.timestamp), strings),
                    airedsuffix);

            // This replaces the text bindMetadata wrote. The view is already visible, because that
            // method shows it whenever the duration is positive.
            binding.durationText.setText(progressText);

        } else {
            binding.watchProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The first branch needs the tabs view, a first section with sort options, and the PROGRAMME
     * tile type. It shows only the first sort option in a one-column grid and locks the poster
     * height. The second branch reads show.tileList rather than the sections argument, and casts
     * its first item to CardSection for the tab title.
     */
    private void bindSections(List<SectionUiModel> sections) {
        if (binding.tabs != null
                && sections != null
                && !sections.isEmpty()
                && !sections.get(0).sortOptions().isEmpty()
                && showPayload.getTileType() == ContentType.PROGRAMME) {
            setPosterHeightLocked(true);
            binding.sectionsList.setLayoutManager(new GridLayoutManager(this, 1));
            final TileAdapter showsAdapter = new TileAdapter(strings);
            showsAdapter.setItems(sections.get(0).sortOptions().subList(0, 1));

            binding.sectionsList.setAdapter(showsAdapter);

            // A tab is added only when none exist, so repeated emissions do not stack duplicate
            // tabs.
            if (binding.tabs.getTabCount() == 0) {
                binding.tabs.addTab(binding.tabs.newTab().setText(sections.get(0).sectionType()));
            }

        } else if (!show.tileList.isEmpty()) {
            if (binding.tabs != null && binding.tabs.getTabCount() == 0) {
                binding.tabs.addTab(binding.tabs.newTab().setText(((CardSection) show.tileList.get(0)).sectionName()));
            }
            setupSections(show.tileList, binding.sectionsList, analyticsOrigin, disposables, true);
        } else {
            // With no sections, the list and tabs are hidden. The poster container then takes the
            // poster's height once layout has run.
            setPosterHeightLocked(false);
            binding.sectionsList.setVisibility(View.GONE);
            if (binding.tabs != null) {
                binding.tabs.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the download state to an icon and label. STATE_DOWNLOADING and STATE_STOPPED show the
     * truncated percent as secondary progress, for example 42.7 becomes 42. Any state not listed
     * leaves the views as they were.
     */
    private void updateDownloadState(ShowUiModel show) {
        if (show.status == null) {
            binding.downloadProgress.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.ic_downloadable));
            binding.downloadText.setText(strings.getString(R.string.download));
        } else {
            switch (show.status.state) {
                case Download.STATE_QUEUED:
                    binding.downloadProgress.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.anim_download_start));
                    binding.downloadProgress.setSecondaryProgress(0);
                    binding.downloadText.setText(strings.getString(R.string.downloading));
                    break;

                case Download.STATE_DOWNLOADING:
                    binding.downloadProgress.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.download_gradient));
                    binding.downloadProgress.setSecondaryProgress((int) show.status.getPercentDownloaded());
                    binding.downloadText.setText(strings.getString(R.string.downloading));
                    break;

                case Download.STATE_STOPPED:
                    binding.downloadProgress.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.download_gradient_paused));
                    binding.downloadProgress.setSecondaryProgress((int) show.status.getPercentDownloaded());
                    binding.downloadText.setText(strings.getString(R.string.download_paused));
                    break;

                case Download.STATE_COMPLETED:
                    binding.downloadProgress.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.ic_download_complete));
                    binding.downloadText.setText(strings.getString(R.string.downloaded));
                    break;
            }
        }
    }

    /**
     * Swaps the icon for a spinner and calls fetchStreams on the io scheduler. Success shows the
     * added confirmation, and an error logs the failure and restores the icon.
     */
    @Override
    public void addToWatchlist(View v) {
        binding.watchlistProgress.setVisibility(View.VISIBLE);
        binding.watchlistIcon.setVisibility(View.INVISIBLE);

        disposables.add(
                viewModel.fetchStreams(show)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(result -> onWatchlistAdded(v, result), error -> {
                            logWatchlistError((Throwable) error);
                            restoreWatchlistIcon();
                        }));
    }

    private static void logWatchlistError(Throwable throwable) {
        Timber.tag(NewShowActivity.class.getSimpleName()).e(throwable, "Unable to add to watchlist");
    }

    private void restoreWatchlistIcon() {
        binding.watchlistProgress.setVisibility(View.GONE);
        binding.watchlistIcon.setVisibility(View.VISIBLE);
    }

    /**
     * A completed download plays through startDownload with the getTrailerUrl() value. Otherwise
     * playback needs hasTrailer or canPlay. It uses the external launcher when a stream URL exists
     * and external playback is enabled, and the internal player otherwise. If none of these apply,
     * nothing happens.
     */
    @Override
    public void onAuthFinished(boolean subscribed, List entitlements) {
        if (show.status != null && show.status.state == Download.STATE_COMPLETED) {
            ExoPlayerActivity.startDownload(this, show.getTrailerUrl(), analyticsOrigin);
        }
        // a rental held for the show (hasTrailer) plays as an entitlement does
        else if (show.hasTrailer || PlaybackRules.canPlay(
                show.getActors(),
                null, viewModel.getUserSettings(), null, null)) {


            if (show.getStreamUrl() != null && viewModel.featureFlagDataSource.isExternalPlaybackEnabled()) {
                playerLauncher.launch(this, show.getStreamUrl(), show.getVideoId(), viewModel.getResourceProvider());
            } else {
                ExoPlayerActivity.startVodForResultWithWarning(this,
                        strings,
                        PlaybackItem.fromShowUiModel(show, show.timestamp, sectionId),
                        analyticsOrigin,
                        2030);
            }
        }
    }

    /**
     * Locking sets the minimum height to 0. Unlocking is posted to posterImage so its height is
     * read after layout, when it is no longer 0.
     */
    private void setPosterHeightLocked(boolean lock) {
        if (binding.posterContainer == null) {
            return;
        }
        if (lock) {
            binding.posterContainer.setMinimumHeight(0);
        } else {
            binding.posterImage.post(() -> matchPosterHeight());
        }
    }

    /**
     * Checks binding because the posted runnable may run after onDestroy has set it to null.
     */
    private void matchPosterHeight() {
        if (binding != null) {
            binding.posterContainer.setMinimumHeight(binding.posterImage.getHeight());
        }
    }

    /**
     * All player launches here use request code 2030. When one returns, the refresh timer starts
     * whatever the resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2030) {
            viewModel.startRefreshTimer();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("");

        showPayload = readShowExtra();

        if (getIntent().hasExtra("section_id")) {
            sectionId = getIntent().getStringExtra("section_id");
        }

        analyticsOrigin = getIntent().getStringExtra("analytics_origin");

        binding = NewShowBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // viewModel is assigned only in injectDependencies, so that must have run during
        // super.onCreate for this call and the stream setup to work.
        viewModel.getLoading().observe(this, this::setLoading);

        // Without a "show" extra, no product or show observer is set up and the screen stays
        // unfilled.
        if (showPayload != null) {
            viewModel.getExternalProduct().observe(
                    this,
                    this::onProductLoaded);

            // The debounce emits a value only after 300 ms with no newer one, so a burst of
            // updates binds once. The upstream runs on io, and results return to the main thread
            // before touching views.
            disposables.add(
                    viewModel.observeShow(showPayload.getShowId(), showPayload.getChannelId(), showPayload.getTileType(), true)
                            .debounce(300L, TimeUnit.MILLISECONDS)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(
                                    loaded -> onShowLoaded((ShowUiModel) loaded),
                                    error -> onShowError((Throwable) error)));
        }
    }

    /**
     * From API 33 the typed getParcelableExtra is used, and earlier versions use the untyped form.
     * A missing extra yields null.
     */
    private ShowPayload readShowExtra() {
        if (getIntent().hasExtra("show")) {
            if (Build.VERSION.SDK_INT >= 33) {
                return getIntent().getParcelableExtra("show", ShowPayload.class);
            } else {
                return getIntent().getParcelableExtra("show");
            }
        }

        return null;
    }

    /**
     * The binding is cleared first and the subscriptions disposed after, all on the main thread.
     * So no stream callback can run against the nulled binding once this returns.
     */
    @Override
    protected void onDestroy() {
        binding = null;
        super.onDestroy();
        disposables.clear();
    }

    /**
     * Builds the screen's component from the application component and injects this activity. It
     * then fetches DetailsViewModel through DependencyProvider with that component and this
     * activity.
     */
    @Override
    public void injectDependencies() {
        component = NewShowComponent.builder().setModule(SSApplication.getAppComponent(this)).build();
        component.inject(this);
        viewModel = DependencyProvider.getViewModel(DetailsViewModel.class, component, this);
    }

}
