package com.welmeren.common.data.datasources;

import android.content.res.Resources;

import com.welmeren.R;

/**
 * The app's feature switches, read from its bool resources.
 */
public class FeatureFlagDataSource {

    private final Resources resources;

    public FeatureFlagDataSource(Resources resources) {
        this.resources = resources;
    }

    public boolean isDownloadEnabled() {
        return resources.getBoolean(R.bool.download_enabled);
    }

    public boolean isNewAdsEnabled() {
        return resources.getBoolean(R.bool.new_ads_enabled);
    }

    public boolean isNewReceiptApiEnabled() {
        return resources.getBoolean(R.bool.new_receipt_api_enabled);
    }

    /**
     * With free access on, receipts are not checked and everyone gets a free subscription.
     */
    public boolean isFreeAccessEnabled() {
        return resources.getBoolean(R.bool.free_access_enabled);
    }

    public boolean isRentalsV3Enabled() {
        return resources.getBoolean(R.bool.rentals_v3_enabled);
    }

    /**
     * Plans come from the V3 plan list (entitlements-v2) rather than the V2 one.
     */
    public boolean isFeatureFlagJ() {
        return resources.getBoolean(R.bool.feature_flag_j);
    }

    /**
     * With flag lowerN, the sign-in service's page config is loaded at start-up.
     */
    public boolean isFeatureFlagH() {
        return resources.getBoolean(R.bool.feature_flag_h);
    }

    /**
     * All V2 plan periods are shown as one list.
     */
    public boolean isFeatureFlagLowerH() {
        return resources.getBoolean(R.bool.feature_flag_lower_h);
    }

    /**
     * The store's plans are loaded at start-up.
     */
    public boolean isFeatureFlagLowerM() {
        return resources.getBoolean(R.bool.feature_flag_lower_m);
    }

    /**
     * The signed-in user's accounts are loaded at start-up.
     */
    public boolean isFeatureFlagLowerN() {
        return resources.getBoolean(R.bool.feature_flag_lower_n);
    }

    /**
     * A purchase without a receipt asks for a subscription.
     */
    public boolean isFeatureFlagLowerO() {
        return resources.getBoolean(R.bool.feature_flag_lower_o);
    }

    /**
     * The player shows the stream's overlay ads.
     */
    public boolean isFeatureFlagLowerU() {
        return resources.getBoolean(R.bool.feature_flag_lower_u);
    }

    public boolean isResumePlayEnabled() {
        return resources.getBoolean(R.bool.resume_play_enabled);
    }

    public boolean isLoginRegistrationEnabled() {
        return resources.getBoolean(R.bool.login_registration_enabled);
    }

    public boolean isDeviceFlowRegistrationEnabled() {
        return resources.getBoolean(R.bool.device_flow_registration_enabled);
    }

    public boolean isPhoneNumberEnabled() {
        return resources.getBoolean(R.bool.phone_number_enabled);
    }

    /**
     * Registration takes an e-mail or a phone number, either one valid.
     */
    public boolean isEmailOrPhoneEnabled() {
        return resources.getBoolean(R.bool.email_or_phone_enabled);
    }

    public boolean isGenderEnabled() {
        return resources.getBoolean(R.bool.gender_enabled);
    }

    public boolean isMarketingOptInEnabled() {
        return resources.getBoolean(R.bool.marketing_opt_in_enabled);
    }

    /**
     * Plans are offered one a period, with their details (the plan picker).
     */
    public boolean isTvodEnabled() {
        return resources.getBoolean(R.bool.tvod_enabled);
    }

    /**
     * The phone's sign-in screens are the server-configured forms.
     */
    public boolean isV2AuthEnabled() {
        return resources.getBoolean(R.bool.v2_auth_enabled);
    }

    public boolean showEpisodeCount() {
        return resources.getBoolean(R.bool.show_episode_count);
    }

    public boolean hideUnentitledSections() {
        return resources.getBoolean(R.bool.hide_unentitled_sections);
    }

    public boolean hideLiveLabel() {
        return resources.getBoolean(R.bool.hide_live_label);
    }

    public boolean hideLiveLabelOnSmallRow() {
        return resources.getBoolean(R.bool.hide_live_label_on_small_row);
    }

    public boolean hideLiveLabelOnLargeGrid() {
        return resources.getBoolean(R.bool.hide_live_label_on_large_grid);
    }

    public boolean showSeasonEpisode() {
        return resources.getBoolean(R.bool.show_season_episode);
    }

    /**
     * Users can sign in from the settings.
     */
    public boolean isLoginEnabled() {
        return resources.getBoolean(R.bool.login_enabled);
    }

    /**
     * Playback is switched off in this build.
     */
    public boolean isPlaybackDisabled() {
        return resources.getBoolean(R.bool.playback_disabled);
    }

    /**
     * Tiles of another platform open their details instead of playing.
     */
    public boolean isPlatformCheckEnabled() {
        return resources.getBoolean(R.bool.platform_check_enabled);
    }

    /**
     * Whether rentals are on offer.
     */
    public boolean isRentalsEnabled() {
        return resources.getBoolean(R.bool.rentals_enabled);
    }

    /**
     * Whether the details screens show a subscribe button.
     */
    public boolean isSubscribeButtonEnabled() {
        return resources.getBoolean(R.bool.subscribe_button_enabled);
    }

    /**
     * Whether the watchlist is offered.
     */
    public boolean isWatchlistEnabled() {
        return resources.getBoolean(R.bool.watchlist_enabled);
    }

    /**
     * Whether playback may start from the details screens.
     */
    public boolean isPlaybackEnabled() {
        return resources.getBoolean(R.bool.playback_enabled);
    }

    /**
     * Whether a guest is asked to sign in before playing.
     */
    public boolean isSignInPromptEnabled() {
        return resources.getBoolean(R.bool.sign_in_prompt_enabled);
    }

    /**
     * Whether plans can be taken in the app.
     */
    public boolean isSubscriptionEnabled() {
        return resources.getBoolean(R.bool.subscription_enabled);
    }

    /**
     * Whether sign-up is offered.
     */
    public boolean isRegistrationEnabled() {
        return resources.getBoolean(R.bool.registration_enabled);
    }

    /**
     * Whether a guest may download content that allows it.
     */
    public boolean isGuestDownloadEnabled() {
        return resources.getBoolean(R.bool.guest_download_enabled);
    }

    /**
     * Whether content with an external stream plays in an outside app.
     */
    public boolean isExternalPlaybackEnabled() {
        return resources.getBoolean(R.bool.external_playback_enabled);
    }
}
