/*
 * Holds the app's remote settings as parsed from a JSON object, with each field bound to one
 * top-level key through Gson's @SerializedName. Most fields start out as a default-constructed
 * config object, so a key missing from the JSON still leaves a usable value, while a handful have
 * no initializer and stay null in that case. Every getter returns the field as it stands, and many
 * also swap a null field for a freshly built default, so callers of those never see null. Only
 * getGoogleAds and getSettingsItemsOrder reshape the data: the first wraps a single ad into a
 * list, and the second picks a list for the platform and falls back when that list is empty.
 */
package com.welmeren.common.data.models.api;

import com.google.gson.annotations.SerializedName;
import com.welmeren.common.data.models.ads.GoogleAd;
import com.welmeren.common.data.models.api.models.AccountDeletionSettings;
import com.welmeren.common.data.models.api.models.AllowedAmazonLiveChannels;
import com.welmeren.common.data.models.api.models.AmazonBidRequestConfig;
import com.welmeren.common.data.models.api.models.ChannelChanger;
import com.welmeren.common.data.models.api.models.ChannelLogoConfig;
import com.welmeren.common.data.models.api.models.ChromeCastSettings;
import com.welmeren.common.data.models.api.models.DonateConfig;
import com.welmeren.common.data.models.api.models.EmailValidationPopUpConfig;
import com.welmeren.common.data.models.api.models.FireTvMarketingScreenImages;
import com.welmeren.common.data.models.api.models.HyperlinkTab;
import com.welmeren.common.data.models.api.models.MinimumAppVersionSettings;
import com.welmeren.common.data.models.api.models.NielsenConfig;
import com.welmeren.common.data.models.api.models.PlayNext;
import com.welmeren.common.data.models.api.models.PlayerTimeouts;
import com.welmeren.common.data.models.api.models.RegistrationPopupConfig;
import com.welmeren.common.data.models.api.models.RemoteSplashVideoConfig;
import com.welmeren.common.data.models.api.models.SettingsItemsOrder;
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting;
import com.welmeren.common.data.models.api.models.ShowPadlockSetting;
import com.welmeren.common.data.models.api.models.SourcepointCmpSettings;
import com.welmeren.common.data.models.api.models.StartUpPopUp;
import com.welmeren.common.data.models.api.models.SubscriptionSuccess;
import com.welmeren.common.data.models.api.models.UpdateApp;
import com.welmeren.common.data.models.api.models.UserMigration;
import com.welmeren.common.data.models.api.models.UserMigrationSuccess;
import com.welmeren.common.data.models.api.models.cardrounding.AssetStyling;
import com.welmeren.common.data.models.api.models.competitions.CompetitionSettingsUrl;
import com.welmeren.common.data.models.api.models.mailonlinecmpsettings.MailOnlineCmpSetting;
import com.welmeren.common.data.models.api.models.marketingpreferences.MarketingPreferences;
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodEnabled;
import com.welmeren.common.data.models.api.models.streaming.AmazonSsaiVodSettings;
import com.welmeren.common.data.models.api.models.subscribe.InitialIapPage;
import com.welmeren.common.data.models.api.models.subscribe.KeyImages;
import com.welmeren.common.data.models.api.models.subscribe.Links;
import com.welmeren.common.data.models.api.models.subscribe.PlansPageConfig;
import com.welmeren.common.data.models.api.models.subscribe.SettingsIap;
import com.welmeren.common.data.models.api.models.subscribe.Social;
import com.welmeren.common.data.models.api.models.subscribe.Theme;
import com.welmeren.common.data.models.api.models.youbora.YouboraAccountCodeSetting;
import com.welmeren.common.data.models.api.models.youbora.YouboraAppAnalytics;
import com.welmeren.common.data.models.api.models.youbora.YouboraCustomerNameSetting;
import com.welmeren.common.data.models.solvovo.UserFlowAuthSteps;

import java.util.Collections;
import java.util.List;

public class SettingsResponse {

    /**
     * Theme, social, links, key images, both IAP entries, the initial IAP page, the plans page
     * config and the display ad have no initializer. When their key is absent they stay null, and
     * their getters pass that null straight to the caller.
     */
    @SerializedName("theme")
    private Theme theme;

    @SerializedName("social")
    private Social social;

    @SerializedName("links")
    private Links links;

    @SerializedName("key_images")
    private KeyImages keyImages;

    /**
     * An initializer here gives the value that is kept when the JSON has no "user_migration" key.
     * Gson builds this class through its no-argument constructor, so the initializer runs before
     * the JSON values are written over it.
     */
    @SerializedName("user_migration")
    private UserMigration userMigration = new UserMigration();

    @SerializedName("user_migration_success")
    private UserMigrationSuccess userMigrationSuccess = new UserMigrationSuccess();

    @SerializedName("subscription_success")
    private SubscriptionSuccess subscriptionSuccess = new SubscriptionSuccess();

    @SerializedName("iap_1")
    private SettingsIap iap1;

    @SerializedName("iap_2")
    private SettingsIap iap2;

    @SerializedName("update_app")
    private UpdateApp updateApp = new UpdateApp();

    @SerializedName("player_timeout")
    private PlayerTimeouts playerTimeouts = new PlayerTimeouts();

    @SerializedName("play_next")
    private PlayNext playNext = new PlayNext();

    @SerializedName("initial_iap_page")
    private InitialIapPage initialIapPage;

    /**
     * This field is package-private rather than private, like the streaming, hyperlink, splash,
     * logo, bid, popup, Nielsen and donate fields further down. Other classes in this package can
     * read or write them without going through the getters.
     */
    @SerializedName("android_mobile_plans_page_customisation")
    PlansPageConfig plansPageConfig;

    @SerializedName("startup")
    private StartUpPopUp startUpPopUp = new StartUpPopUp();

    /**
     * The "deeplink_1" key reuses the StartUpPopUp type, so the start-up popup and the deeplink
     * popup share one shape but are stored and read separately.
     */
    @SerializedName("deeplink_1")
    private StartUpPopUp deeplinkPopUp = new StartUpPopUp();

    /**
     * Gson matches the key text exactly, so the space in "channel changer" (and in "minimum app
     * version" below) must also be present in the JSON.
     */
    @SerializedName("channel changer")
    private ChannelChanger channelChanger = new ChannelChanger();

    @SerializedName("chromecast")
    private ChromeCastSettings chromeCastSettings = new ChromeCastSettings();

    @SerializedName("minimum app version")
    private MinimumAppVersionSettings minimumAppVersionSettings = new MinimumAppVersionSettings();

    /**
     * Exposed through getAllowedAmazonLiveChannels, not through a getter named after the field.
     */
    @SerializedName("amazon_links")
    private AllowedAmazonLiveChannels allowed = new AllowedAmazonLiveChannels();


    /**
     * The default is built from two empty values, which is what callers get when the JSON leaves
     * this key out.
     */
    @SerializedName("firetv_marketing_screen_images")
    private FireTvMarketingScreenImages fireTvMarketingScreenImages = new FireTvMarketingScreenImages("", "");

    @SerializedName("npaw_account_code")
    private YouboraAccountCodeSetting youboraAccountCodeSetting = new YouboraAccountCodeSetting();

    @SerializedName("npaw_customer_name_group")
    private YouboraCustomerNameSetting youboraCustomerNameSetting = new YouboraCustomerNameSetting();

    @SerializedName("mail_online_cmp_settings")
    private MailOnlineCmpSetting mailOnlineCmpSetting = new MailOnlineCmpSetting();

    @SerializedName("marketing_preferences")
    private MarketingPreferences marketingPreferences = new MarketingPreferences();

    @SerializedName("competition_api")
    private CompetitionSettingsUrl competitionSettingsUrl = new CompetitionSettingsUrl();

    @SerializedName("account_deletion")
    private AccountDeletionSettings accountDeletionSettings = new AccountDeletionSettings();

    /**
     * Declared final and given no setter, so within this class getAssetStyling is the only way to
     * read it.
     */
    @SerializedName("asset_styling")
    private final AssetStyling assetStyling = new AssetStyling();

    @SerializedName("tiles_show_padlock")
    private ShowPadlockSetting showPadlockSetting = new ShowPadlockSetting();

    @SerializedName("tiles_free_tag")
    private ShowFreeTagSetting showFreeTagSetting = new ShowFreeTagSetting();

    @SerializedName("user_flow")
    private UserFlowAuthSteps userFlowAuthSteps = new UserFlowAuthSteps();

    /**
     * Three separate keys hold the same SourcepointCmpSettings shape, one for each platform, and
     * each has its own null-safe getter.
     */
    @SerializedName("sourcepoint_firetv")
    private SourcepointCmpSettings sourcepointFireTv = new SourcepointCmpSettings();

    @SerializedName("sourcepoint_androidtv")
    private SourcepointCmpSettings sourcepointAndroidTv = new SourcepointCmpSettings();

    @SerializedName("sourcepoint_android_mobile")
    private SourcepointCmpSettings sourcepointAndroidMobile = new SourcepointCmpSettings();

    @SerializedName("settings_items")
    private SettingsItemsOrder settingsItemsOrder = new SettingsItemsOrder();

    @SerializedName("npaw_app_analytics")
    private YouboraAppAnalytics youboraAppAnalytics = new YouboraAppAnalytics();

    /**
     * The JSON carries a single ad object under this key. getGoogleAds wraps it into a list.
     */
    @SerializedName("display_advertising_320x50")
    private GoogleAd googleAd;

    @SerializedName("ssai_vod_enabled")
    AmazonSsaiVodEnabled amazonSsaiVodEnabled = new AmazonSsaiVodEnabled();

    @SerializedName("ssai_vod_settings")
    AmazonSsaiVodSettings amazonSsaiVodSettings = new AmazonSsaiVodSettings();

    @SerializedName("in_app_mobile_tablet_hyperlink_tab")
    HyperlinkTab hyperlinkTab = new HyperlinkTab();

    /**
     * The default splash config is built with both arguments null, so code reading it must handle
     * those nulls even when the key was never sent.
     */
    @SerializedName("video_splash")
    RemoteSplashVideoConfig remoteSplashVideoConfig = new RemoteSplashVideoConfig(null, null);

    @SerializedName("channel_logos")
    ChannelLogoConfig channelLogoConfig = new ChannelLogoConfig();

    @SerializedName("amazon_aps_firetv")
    AmazonBidRequestConfig amazonBidRequestConfig = new AmazonBidRequestConfig();

    @SerializedName("registration_pop_up")
    RegistrationPopupConfig registrationPopupConfig = new RegistrationPopupConfig();

    @SerializedName("email_validation_pop_up")
    EmailValidationPopUpConfig emailValidationPopUpConfig = new EmailValidationPopUpConfig();

    @SerializedName("nielsen")
    NielsenConfig nielsenConfig = new NielsenConfig();

    @SerializedName("donate")
    DonateConfig donateConfig = new DonateConfig();

    /**
     * Returns an empty list when no ad was parsed and a one-element list otherwise, so callers can
     * loop without a null check. Both lists come from Collections and cannot be modified.
     */
    public List<GoogleAd> getGoogleAds() {
        if(googleAd == null) {
            return Collections.emptyList();
        }

        return Collections.singletonList(googleAd);
    }

    /**
     * Unlike the getter below, this one has no null fallback: a JSON null for "account_deletion"
     * reaches the caller as null.
     */
    public AccountDeletionSettings getAccountDeletionSettings() {
        return accountDeletionSettings;
    }

    /**
     * A null field is replaced by a new default instance on each call. That instance is not
     * stored, so changes a caller makes to it are lost on the next call.
     */
    public CompetitionSettingsUrl getCompetitionSettingsUrl() {
        if(competitionSettingsUrl == null) {
            return new CompetitionSettingsUrl();
        }

        return competitionSettingsUrl;
    }

    public UserFlowAuthSteps getUserFlowAuthSteps() {
        if (userFlowAuthSteps != null) {
            return userFlowAuthSteps;
        }        else {
            return new UserFlowAuthSteps();
        }
    }

    public MarketingPreferences getMarketingPreferences() {
        if(marketingPreferences == null) {
            return new MarketingPreferences();
        }

        return marketingPreferences;
    }

    public MailOnlineCmpSetting getMailOnlineCmpSetting() {
        if (mailOnlineCmpSetting != null) {
            return mailOnlineCmpSetting;
        }
        else {
            return new MailOnlineCmpSetting();
        }
    }

    public YouboraAppAnalytics getYouboraAppAnalytics() {
        if (youboraAppAnalytics != null) {
            return youboraAppAnalytics;
        }
        else {
            return new YouboraAppAnalytics();
        }
    }

    public YouboraCustomerNameSetting getYouboraCustomerNameSetting() {
        if (youboraCustomerNameSetting != null) {
            return youboraCustomerNameSetting;
        }
        else {
            return new YouboraCustomerNameSetting();
        }
    }

    public YouboraAccountCodeSetting getYouboraAccountCodeSetting() {
        if (youboraAccountCodeSetting != null) {
            return youboraAccountCodeSetting;
        }
        else {
            return new YouboraAccountCodeSetting();
        }
    }

    /**
     * The getters from here through getShowFreeTagSetting return their fields without a fallback.
     * They are non-null only because of the field initializers, unless the JSON sets the key to
     * null.
     */
    public PlayNext getPlayNext() {
        return playNext;
    }

    public PlayerTimeouts getPlayerTimeouts() {
        return playerTimeouts;
    }

    public UpdateApp getUpdateApp() {
        return updateApp;
    }

    /**
     * Social, links, key images and theme have no initializer, so these getters return null
     * whenever the key was missing.
     */
    public Social getSocial() {
        return social;
    }

    public Links getLinks() {
        return links;
    }

    public KeyImages getKeyImages() {
        return keyImages;
    }

    public Theme getTheme() {
        return theme;
    }

    public UserMigration getUserMigration() {
        return userMigration;
    }

    public UserMigrationSuccess getUserMigrationSuccess() {
        return userMigrationSuccess;
    }

    public SubscriptionSuccess getSubscriptionSuccess() {
        return subscriptionSuccess;
    }

    /**
     * The two IAP entries share the SettingsIap type under separate keys "iap_1" and "iap_2", and
     * either may be null.
     */
    public SettingsIap getIap1() {
        return iap1;
    }

    public SettingsIap getIap2() {
        return iap2;
    }

    public StartUpPopUp getStartUpPopUp() {
        return startUpPopUp;
    }

    public StartUpPopUp getDeeplinkPopUp() {
        return deeplinkPopUp;
    }

    public InitialIapPage getInitialIapPage() {
        return initialIapPage;
    }

    public PlansPageConfig getPlansPageConfig() {
        return plansPageConfig;
    }

    public MinimumAppVersionSettings getMinimumAppVersionSettings() {
        return minimumAppVersionSettings;
    }

    public ChannelChanger getChannelChanger() {
        return channelChanger;
    }

    public ChromeCastSettings getChromeCastSettings() {
        return chromeCastSettings;
    }

    public AllowedAmazonLiveChannels getAllowedAmazonLiveChannels() {
        return allowed;
    }

    public FireTvMarketingScreenImages getFireTvMarketingScreenImages() {
        return fireTvMarketingScreenImages;
    }

    public AssetStyling getAssetStyling() {
        return assetStyling;
    }

    public ShowPadlockSetting getShowPadlockSetting() {
        return showPadlockSetting;
    }

    public ShowFreeTagSetting getShowFreeTagSetting() {
        return showFreeTagSetting;
    }

    public SourcepointCmpSettings getSourcepointFireTv() {
        if (sourcepointFireTv != null) {
            return sourcepointFireTv;
        }
        else {
            return new SourcepointCmpSettings();
        }
    }

    public SourcepointCmpSettings getSourcepointAndroidTv() {
        if (sourcepointAndroidTv != null) {
            return sourcepointAndroidTv;
        }
        else {
            return new SourcepointCmpSettings();
        }
    }

    public SourcepointCmpSettings getSourcepointAndroidMobile() {
        if (sourcepointAndroidMobile != null) {
            return sourcepointAndroidMobile;
        }
        else {
            return new SourcepointCmpSettings();
        }
    }

    /**
     * Returns the parsed order only when the list chosen for the platform has entries, and
     * otherwise returns a new default SettingsItemsOrder. For example, if isMobileVisible is true,
     * the mobile list is empty and the general list has three items, the caller still gets the
     * default, because only the mobile list is checked.
     */
    public SettingsItemsOrder getSettingsItemsOrder(boolean isMobileVisible) {
        // Checked first, because the lines below dereference settingsItemsOrder.
        if (settingsItemsOrder == null) {
            return new SettingsItemsOrder();
        }

        // The general list is read first and then replaced by the mobile list when isMobileVisible
        // is true, so exactly one list decides the outcome.
        List<String> settingsItems = settingsItemsOrder.getSettingsItemsList();

        if (isMobileVisible) {
            settingsItems = settingsItemsOrder.getSettingsItemsListMobile();
        }

        // An empty chosen list counts as "not configured", so the caller gets a default object
        // rather than an order with nothing in it.
        if (settingsItemsOrder == null || settingsItems.isEmpty()) {
            return new SettingsItemsOrder();
        }
        else {
            return settingsItemsOrder;
        }
    }

    /**
     * The SSAI getters, the logo, bid request, registration popup, email validation and donate
     * getters all use the same fallback: the stored value if non-null, otherwise a new unstored
     * default.
     */
    public AmazonSsaiVodEnabled getAmazonSsaiVodEnabled() {
        if(amazonSsaiVodEnabled != null) {
            return amazonSsaiVodEnabled;
        }
        else {
            return new AmazonSsaiVodEnabled();
        }
    }

    public AmazonSsaiVodSettings getAmazonSsaiVodSettings() {
        if(amazonSsaiVodSettings != null) {
            return amazonSsaiVodSettings;
        }
        else {
            return new AmazonSsaiVodSettings();
        }
    }

    /**
     * No fallback: a JSON null for this key comes back as null.
     */
    public HyperlinkTab getHyperlinkTab() {
        return hyperlinkTab;
    }

    public RemoteSplashVideoConfig getRemoteSplashVideoConfig() {
        return remoteSplashVideoConfig;
    }

    public ChannelLogoConfig getChannelLogoConfig() {
        if(channelLogoConfig != null) {
            return channelLogoConfig;
        }
        else {
            return new ChannelLogoConfig();
        }
    }

    public AmazonBidRequestConfig getAmazonBidRequestConfig() {
        if (amazonBidRequestConfig != null) {
            return amazonBidRequestConfig;
        }
        else {
            return new AmazonBidRequestConfig();
        }
    }

    public RegistrationPopupConfig getRegistrationPopupConfig() {
        if (registrationPopupConfig != null) {
            return registrationPopupConfig;
        }
        else {
            return new RegistrationPopupConfig();
        }
    }

    public EmailValidationPopUpConfig getEmailValidationPopUpConfig() {
        if (emailValidationPopUpConfig != null) {
            return emailValidationPopUpConfig;
        }
        else {
            return new EmailValidationPopUpConfig();
        }
    }

    /**
     * Returns the field directly, so a JSON null for "nielsen" reaches the caller, unlike the
     * donate config below.
     */
    public NielsenConfig getNielsenConfig() {
        return nielsenConfig;
    }

    public DonateConfig getDonateConfig() {
        if (donateConfig != null) {
            return donateConfig;
        }
        else {
            return new DonateConfig();
        }
    }
}
