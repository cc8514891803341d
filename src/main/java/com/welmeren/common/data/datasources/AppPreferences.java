/*
 * Stores the app's user, session, consent and configuration values in one SharedPreferences
 * instance, one key per value, with typed getters and setters. Simple values are written directly,
 * and absent keys read back as "", false, 0, -1 or null depending on the getter. API responses and
 * subscription maps are turned into JSON with Gson on write and parsed back on read. The start-up
 * file is handed to a separate StartUpFileStore. The two login-requirement flags are cached in
 * fields after the first read, and the content, channel, show and search histories each keep three
 * slots, newest first.
 */
package com.welmeren.common.data.datasources;

import app.profile.ProfileFlags;
import app.profile.ProfileSource;
import app.models.Plan;
import app.models.PlanItem;
import app.models.SubscriptionsV2;
import app.models.SubscriptionsV3;
import app.helpers.StringResources;
import logging.Logger;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeren.common.data.models.api.SolvoVoConfigResponseUiModel;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.solvovo.UserFlowAuthSteps;
import com.welmeren.common.data.models.api.StringsApiResponse;
import com.welmeren.common.data.models.api.models.RegionalConfig;
import com.welmeren.common.data.models.api.models.StartUpFile;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppPreferences {
    private static String SPLASH_VIDEO_PATH_LANDSCAPE = "SPLASH_VIDEO_PATH_LANDSCAPE";
    private static String SPLASH_VIDEO_PATH_PORTRAIT = "SPLASH_VIDEO_PATH_PORTRAIT";
    private static String SUBSCRIPTIONS_KEY = "SUBSCRIPTIONS_KEY";
    private static String SUBSCRIPTIONS_KEY_V3 = "SUBSCRIPTIONS_KEY_V3";
    private static String TOKEN_EXPIRES_AT_KEY = "TOKEN_EXPIRES_AT_KEY";
    private static String FAN_SCORE_TOKEN_KEY = "FAN_SCORE_TOKEN_KEY";
    private static String FAN_SCORE_REFRESH_TOKEN_KEY = "FAN_SCORE_REFRESH_TOKEN_KEY";
    private static String USER_ID = "USER_ID";
    private static String CONTENT_DOWNLOADED_1 = "CONTENT_DOWNLOADED_1";
    private static String CONTENT_DOWNLOADED_2 = "CONTENT_DOWNLOADED_2";
    private static String CONTENT_DOWNLOADED_3 = "CONTENT_DOWNLOADED_3";
    private static String LAST_SHOW_VIEWED_1 = "LAST_SHOW_VIEWED_1";
    private static String LAST_SHOW_VIEWED_2 = "LAST_SHOW_VIEWED_2";
    private static String LAST_SHOW_VIEWED_3 = "LAST_SHOW_VIEWED_3";
    private static String LAST_CHANNEL_VIEWED_1 = "LAST_CHANNEL_VIEWED_1";
    private static String LAST_CHANNEL_VIEWED_2 = "LAST_CHANNEL_VIEWED_2";
    private static String LAST_CHANNEL_VIEWED_3 = "LAST_CHANNEL_VIEWED_3";
    private static String FAVOURITE_COUNTY = "FAVOURITE_COUNTY";
    private static String FAVOURITE_TEAM = "FAVOURITE_TEAM";
    private static String SML_AUTH_PROVIDER = "SML_AUTH_PROVIDER";
    private static String SML_TOOLBOX_IDP_NAME = "SML_TOOLBOX_IDP_NAME";
    private static String UNIQUE_INSTALL_ID = "unique_install_id";
    private static String PARENTAL_CONTROL_MATURITY_RATING = "PARENTAL_CONTROL_MATURITY_RATING";
    private static String PARENTAL_CONTROL_PIN = "PARENTAL_CONTROL_PIN";
    private static String PARENTAL_CONTROL_PIN_EMAIL = "PARENTAL_CONTROL_PIN_EMAIL";
    private static String GDPR_CONSENT = "GDPR_CONSENT";
    private static String USER_BIRTH_YEAR = "USER_BIRTH_YEAR";
    private static String USER_GENDER = "USER_GENDER";
    private static String ACCOUNT_CREATED_AT = "ACCOUNT_CREATED_AT";
    private static String USER_EIR_CODE = "USER_EIR_CODE";
    private static String BFBS_ACCOUNT_TYPE = "bfbs_account_type";
    private static String ACCOUNT_TYPE = "account_type";
    private static String USER_EMAIL_KEY = "USER_EMAIL_KEY";
    private static String USER_NAME_KEY = "USER_NAME_KEY";
    private static String USER_FIRST_NAME = "USER_FIRST_NAME";
    private static String USER_HASH = "USER_HASH";
    private static String LOGIN_TOKEN_KEY = "LOGIN_TOKEN_KEY";
    private static String MM_AUTH_TOKEN_KEY = "MM_AUTH_TOKEN_KEY";
    private static String MM_AUTH_REFRESH_TOKEN_KEY = "MM_AUTH_REFRESH_TOKEN_KEY";
    private static String MM_AUTH_USER_UUID_KEY = "MM_AUTH_USER_UUID_KEY";
    private static String CONTACT_FROM_CLIENT_OPT_IN = "CONTACT_FROM_CLIENT_OPT_IN";
    private static String CONTACT_FROM_SPONSOR_OPT_IN = "CONTACT_FROM_SPONSOR_OPT_IN";
    private static String CONTACT_FROM_SUPPORTED_CLUB_OPT_IN = "CONTACT_FROM_SUPPORTED_CLUB_OPT_IN";
    private static String NEWSLETTER_OPT_IN = "NEWSLETTER_OPT_IN";
    private static String MARKETING_OPT_IN = "MARKETING_OPT_IN";
    private static String AD_FIELDS = "AD_FIELDS";
    private static String CC = "cc";
    private static String EXTERNAL_USER_ID = "EXTERNAL_USER_ID";
    private static String GAID = "gaid";
    private static String DEVICE_ID = "device_id";
    private static String USER_CONTENT_GENRES = "USER_CONTENT_GENRES";
    private static String YOUBORA_APP_ANALYTICS_RESPONSE = "YOUBORA_APP_ANALYTICS_RESPONSE";
    private static String SETTINGS_API_RESPONSE = "SETTINGS_API_RESPONSE";
    private static String AUTH_CONFIG = "AUTH_CONFIG";
    private static String STRINGS_API_RESPONSE = "STRINGS_API_RESPONSE";
    private static String REGION_API_RESPONSE = "REGION_API_RESPONSE";
    private static String PREFERRED_AUDIO_TRACK_LANGUAGE = "PREFERRED_AUDIO_TRACK_LANGUAGE";
    private static String PREFERRED_SUBTITLE_TRACK_LANGUAGE = "PREFERRED_SUBTITLE_TRACK_LANGUAGE";
    private static String LAST_PROMO_UI_DISPLAY_TIME = "LAST_PROMO_UI_DISPLAY_TIME";
    /**
     * Backs every key in this class except the start-up file; the constructor does not check it,
     * so a null here fails on the first get or put.
     */
    private SharedPreferences preferences;
    /**
     * Null means not yet loaded from the stored settings response; once set, it is kept for the
     * life of this instance.
     */
    private Boolean vodContentRequiresLogin;
    private Boolean liveContentRequiresLogin;
    /**
     * Owns the start-up file and its in-memory copy; this class only forwards calls to it.
     */
    private StartUpFileStore startUpFileStore;

    public AppPreferences(SharedPreferences preferences, StartUpFileStore startUpFileStore) {
        this.preferences = preferences;
        this.startUpFileStore = startUpFileStore;
    }

    public String getPreferredSubtitleTrackLanguage() {
        return preferences.getString(PREFERRED_SUBTITLE_TRACK_LANGUAGE, "");
    }

    public void setPreferredAudioTrackLanguage(String preferredAudioTrackLanguage) {
        preferences.edit().putString(PREFERRED_AUDIO_TRACK_LANGUAGE, preferredAudioTrackLanguage).apply();
    }

    /**
     * Returns null when nothing was ever saved, because Gson parses an empty string to null;
     * malformed JSON throws to the caller, since there is no try block here.
     */
    public RegionalConfig getRegionalConfig() {
        String json = preferences.getString(REGION_API_RESPONSE, "");
        Gson gson = new Gson();
        return gson.fromJson(json, RegionalConfig.class);
    }

    public void setPreferredSubtitleTrackLanguage(String preferredSubtitleTrackLanguage) {
        preferences.edit().putString(PREFERRED_SUBTITLE_TRACK_LANGUAGE, preferredSubtitleTrackLanguage).apply();
    }

    public String getSmlAuthProvider() {
        return preferences.getString(SML_AUTH_PROVIDER, "");
    }

    public void setSmlAuthProvider(String smlAuthProvider) {
        preferences.edit().putString(SML_AUTH_PROVIDER, smlAuthProvider).apply();
    }

    public String getSmlToolboxIdpName() {
        return preferences.getString(SML_TOOLBOX_IDP_NAME, "");
    }

    public void setSmlToolboxIdpName(String smToolboxIdpName) {
        preferences.edit().putString(SML_TOOLBOX_IDP_NAME, smToolboxIdpName).apply();
    }

    public String getSplashVideoPathLandscape() {
        return preferences.getString(SPLASH_VIDEO_PATH_LANDSCAPE, "");
    }

    /**
     * The store also keeps the object in memory, so a later getStartUpFile returns this same
     * instance without parsing it again.
     */
    public void saveStartUpFile(StartUpFile startUpFile) {
        startUpFileStore.setStartUpFile(startUpFile);
    }

    public String getSplashVideoPathPortrait() {
        return preferences.getString(SPLASH_VIDEO_PATH_PORTRAIT, "");
    }

    /**
     * Only the subscriptions map is saved; the StringResources object is supplied again to
     * getSubscriptions on read. A null argument throws before anything is written.
     */
    public void setSubscriptions(SubscriptionsV2 subscriptions) {
        Gson gson = new Gson();
        String subs = gson.toJson(subscriptions.getSubscriptionsMap());
        preferences.edit().putString(SUBSCRIPTIONS_KEY, subs).apply();
    }

    public StartUpFile getStartUpFile() {
        return startUpFileStore.getStartUpFile();
    }

    public void setSubscriptionsV3(SubscriptionsV3 subscriptions) {
        Gson gson = new Gson();
        String subs = gson.toJson(subscriptions.getSubscriptionsMap());
        preferences.edit().putString(SUBSCRIPTIONS_KEY_V3, subs).apply();
    }

    /**
     * Rebuilds the map with a TypeToken so that Gson restores the List<Plan> values as Plan
     * objects rather than generic maps.
     */
    public SubscriptionsV2 getSubscriptions(StringResources accountTypeStringResources) {
        try {
            Type type = new TypeToken<Map<String, List<Plan>>>() {
            }.getType();
            Gson gson = new Gson();
            String json = preferences.getString(SUBSCRIPTIONS_KEY, "");
            // When the key was never written, json is "" and the map comes back null; that null is
            // passed to the constructor as it is.
            Map<String, List<Plan>> subscriptionsMap = gson.fromJson(json, type);
            return new SubscriptionsV2(subscriptionsMap, accountTypeStringResources);
        } catch (Exception e) {
            Logger.error("Failed to read subs");
            return new SubscriptionsV2(Collections.emptyMap(), accountTypeStringResources);
        }
    }

    /**
     * A null argument leaves the previously stored expiry unchanged instead of clearing it.
     */
    public void setTokenExpiresAt(Integer expiresAt) {
        if (expiresAt != null) {
            preferences.edit().putInt(TOKEN_EXPIRES_AT_KEY, expiresAt).apply();
        }
    }

    public SubscriptionsV3 getSubscriptionsV3(StringResources accountTypeStringResources) {
        try {
            Type typeV3 = new TypeToken<Map<String, List<PlanItem>>>() {
            }.getType();
            Gson gsonV3 = new Gson();
            String jsonV3 = preferences.getString(SUBSCRIPTIONS_KEY_V3, "");
            Map<String, List<PlanItem>> subscriptionsMapV3 = gsonV3.fromJson(jsonV3, typeV3);
            return new SubscriptionsV3(subscriptionsMapV3, accountTypeStringResources);
        } catch (Exception e) {
            Logger.error("Failed to read subs");
            return new SubscriptionsV3(Collections.emptyMap(), accountTypeStringResources);
        }
    }

    public void setUniqueInstallId(String uniqueInstallId) {
        preferences.edit().putString(UNIQUE_INSTALL_ID, uniqueInstallId).apply();
    }

    public Integer getTokenExpiresAt() {
        // The missing-key default of 0 and any value that is not positive both give null; for
        // example, a stored 0 or -5 reads back as null, and a stored 1700 reads back as 1700.
        int expiresAt = preferences.getInt(TOKEN_EXPIRES_AT_KEY, 0);
        if (expiresAt > 0) {
            return expiresAt;
        }
        return null;
    }

    public void setUserBirthYear(String birthYear) {
        preferences.edit().putString(USER_BIRTH_YEAR, birthYear).apply();
    }

    public String getUniqueInstallId() {
        return preferences.getString(UNIQUE_INSTALL_ID, "");
    }

    /**
     * Null and an empty list both store an empty set, so the key exists afterwards; duplicates
     * collapse into one entry and the list order is not kept.
     */
    public void setUserContentGenres(List<String> userContentGenres) {
        Set<String> userContentGenresSet;
        if (userContentGenres != null && !userContentGenres.isEmpty()) {
            userContentGenresSet = new HashSet<>(userContentGenres);
        } else {
            userContentGenresSet = new HashSet<>();
        }
        preferences.edit().putStringSet(USER_CONTENT_GENRES, userContentGenresSet).apply();
    }

    public String getUserEirCode() {
        return preferences.getString(USER_EIR_CODE, "");
    }

    public void setUserEirCode(String userEirCode) {
        preferences.edit().putString(USER_EIR_CODE, userEirCode).apply();
    }

    public String getUserEmail() {
        return preferences.getString(USER_EMAIL_KEY, "");
    }

    /**
     * Uses commit, which writes to disk before returning, unlike the apply calls elsewhere, which
     * write in the background; in-memory reads see the new value either way.
     */
    public void setUserEmailCommit(String email) {
        preferences.edit().putString(USER_EMAIL_KEY, email).commit();
    }

    public String getUserFirstName() {
        return preferences.getString(USER_FIRST_NAME, "");
    }

    public void setUserFirstName(String firstName) {
        preferences.edit().putString(USER_FIRST_NAME, firstName).apply();
    }

    /**
     * Defaults to null rather than "", so callers must check for null when no hash has been
     * stored.
     */
    public String getUserHash() {
        return preferences.getString(USER_HASH, null);
    }

    public void setUserGender(String gender) {
        preferences.edit().putString(USER_GENDER, gender).apply();
    }

    public String getUserId() {
        // The key is chosen by the LOGIN profile flag at the moment of the call, so the getter and
        // setUserId agree only while that flag keeps the same value.
        if (ProfileFlags.isEnabled(ProfileSource.LOGIN.getKey())) {
            return preferences.getString(MM_AUTH_USER_UUID_KEY, "");
        } else {
            return preferences.getString(USER_ID, "");
        }
    }

    public void setUserHash(String userHash) {
        preferences.edit().putString(USER_HASH, userHash).apply();
    }

    public String getUserName() {
        return preferences.getString(USER_NAME_KEY, "");
    }

    public void setUserId(String userId) {
        // For example, if an id is written while the flag is on, it goes to MM_AUTH_USER_UUID_KEY;
        // if the flag is then turned off, getUserId reads USER_ID and returns "" or an older id.
        if (ProfileFlags.isEnabled(ProfileSource.LOGIN.getKey())) {
            preferences.edit().putString(MM_AUTH_USER_UUID_KEY, userId).commit();
        } else {
            preferences.edit().putString(USER_ID, userId).commit();
        }
    }

    /**
     * After the first non-null settings read, the cached value wins: a later setSettingsResponse
     * does not reset the field, so a new flag takes effect only in a new instance.
     */
    public Boolean getVodContentRequiresLogin() {
        if (vodContentRequiresLogin == null) {
            // getSettingsResponse returns null when nothing was saved; the steps' default is then
            // returned uncached, and the flag is read again on the next call.
            SettingsResponse settingsResponse = getSettingsResponse();
            if (settingsResponse == null) {
                return new UserFlowAuthSteps().getVodContentRequiresLogin();
            }
            vodContentRequiresLogin = settingsResponse.getUserFlowAuthSteps().getVodContentRequiresLogin();
        }
        return vodContentRequiresLogin;
    }

    public void setUserName(String name) {
        preferences.edit().putString(USER_NAME_KEY, name).commit();
    }

    /**
     * Returns null in two cases, when nothing was stored (Gson gives null for "") and when parsing
     * fails; only the failure is logged.
     */
    public YouboraAnalyticsResponse getYouboraAnalyticsResponse() {
        YouboraAnalyticsResponse youboraAnalyticsResponse;

        try {
            Type type = new TypeToken<YouboraAnalyticsResponse>() {
            }.getType();
            Gson gson = new Gson();
            String json = preferences.getString(YOUBORA_APP_ANALYTICS_RESPONSE, "");
            youboraAnalyticsResponse = gson.fromJson(json, type);
        } catch (Exception e) {
            youboraAnalyticsResponse = null;
            Logger.error("Failed to parse the stored analytics response");
        }
        return youboraAnalyticsResponse;
    }

    public void setAuthConfig(SolvoVoConfigResponseUiModel responseUiModel) {
        Gson gson = new Gson();
        // The whole model is serialized, and getAuthConfig parses it back into the same class.
        String json = gson.toJson(responseUiModel);
        preferences.edit().putString(AUTH_CONFIG, json).apply();
    }

    public void setSettingsResponse(SettingsResponse settingsResponse) {
        Gson gson = new Gson();
        String json = gson.toJson(settingsResponse);
        // Written with commit so that the JSON is on disk when this returns; getSettingsResponse
        // reads it back and feeds the two cached login flags.
        preferences.edit().putString(SETTINGS_API_RESPONSE, json).commit();
    }

    public void setGaid(String gaid) {
        preferences.edit().putString(GAID, gaid).apply();
    }

    public void setLastPromoUiDisplayTime(long time) {
        preferences.edit().putLong(LAST_PROMO_UI_DISPLAY_TIME, time).apply();
    }

    public void setStringsResponse(StringsApiResponse stringsApiResponse) {
        Gson gson = new Gson();
        String json = gson.toJson(stringsApiResponse);
        preferences.edit().putString(STRINGS_API_RESPONSE, json).commit();
    }

    public void setRegionalConfig(RegionalConfig regionalConfig) {
        Gson gson = new Gson();
        String json = gson.toJson(regionalConfig);
        preferences.edit().putString(REGION_API_RESPONSE, json).apply();
    }

    public void setSplashVideoPathLandscape(String splashVideoPath) {
        preferences.edit().putString(SPLASH_VIDEO_PATH_LANDSCAPE, splashVideoPath).apply();
    }

    public String getGaid() {
        return preferences.getString(GAID, "");
    }

    public String getDeviceId() {
        return preferences.getString(DEVICE_ID, "");
    }

    /**
     * Written with commit: the id is made once per install and must survive a crash right after.
     */
    public void setDeviceId(String deviceId) {
        preferences.edit().putString(DEVICE_ID, deviceId).commit();
    }

    public void setSplashVideoPathPortrait(String splashVideoPath) {
        preferences.edit().putString(SPLASH_VIDEO_PATH_PORTRAIT, splashVideoPath).apply();
    }

    public String getAccountCreatedAt() {
        return preferences.getString(ACCOUNT_CREATED_AT, "");
    }

    public void setYouboraAnalyticsResponse(YouboraAnalyticsResponse response) {
        Gson gson = new Gson();
        String json = gson.toJson(response);
        preferences.edit().putString(YOUBORA_APP_ANALYTICS_RESPONSE, json).apply();
    }

    public String getAccountType() {
        return preferences.getString(ACCOUNT_TYPE, "");
    }

    public void setAccountCreatedAt(String accountCreatedAt) {
        preferences.edit().putString(ACCOUNT_CREATED_AT, accountCreatedAt).apply();
    }

    public String getAdFields() {
        return preferences.getString(AD_FIELDS, "");
    }

    public void setAccountType(String accountType) {
        preferences.edit().putString(ACCOUNT_TYPE, accountType).apply();
    }

    /**
     * Returns null when nothing was stored; malformed JSON is not caught here and reaches the
     * caller.
     */
    public SolvoVoConfigResponseUiModel getAuthConfig() {
        String json = preferences.getString(AUTH_CONFIG, "");
        Gson gson = new Gson();
        return gson.fromJson(json, SolvoVoConfigResponseUiModel.class);
    }

    public void setAdFields(String adFields) {
        preferences.edit().putString(AD_FIELDS, adFields).apply();
    }

    /**
     * Parsed again on each call, with no caching, and null when no settings were saved; the
     * login-flag getters rely on that null to fall back to UserFlowAuthSteps defaults.
     */
    public SettingsResponse getSettingsResponse() {
        String json = preferences.getString(SETTINGS_API_RESPONSE, "");
        Gson gson = new Gson();
        return gson.fromJson(json, SettingsResponse.class);
    }

    public void setBfbsAccountType(String bfbsAccountType) {
        preferences.edit().putString(BFBS_ACCOUNT_TYPE, bfbsAccountType).apply();
    }

    public boolean isContactFromClientOptIn() {
        return preferences.getBoolean(CONTACT_FROM_CLIENT_OPT_IN, false);
    }

    public void setContactFromClientOptIn(boolean bOptIn) {
        preferences.edit().putBoolean(CONTACT_FROM_CLIENT_OPT_IN, bOptIn).apply();
    }

    public boolean isContactFromSponsorOptIn() {
        return preferences.getBoolean(CONTACT_FROM_SPONSOR_OPT_IN, false);
    }

    public void setContactFromSponsorOptIn(boolean bOptIn) {
        preferences.edit().putBoolean(CONTACT_FROM_SPONSOR_OPT_IN, bOptIn).apply();
    }

    public boolean isContactFromSupportedClubOptIn() {
        return preferences.getBoolean(CONTACT_FROM_SUPPORTED_CLUB_OPT_IN, false);
    }

    public void setContactFromSupportedClubOptIn(boolean bOptIn) {
        preferences.edit().putBoolean(CONTACT_FROM_SUPPORTED_CLUB_OPT_IN, bOptIn).apply();
    }

    public String getCc() {
        return preferences.getString(CC, "");
    }

    // Shifts the previous entries down one slot, keeping the last three; null clears the later slots.
    public void setContentDownloaded(String contentDownloaded) {
        String contentDownloaded1 = null;
        String contentDownloaded2 = null;
        if (contentDownloaded != null) {
            // A missing slot reads as "", so after the first call with "A" the later slots hold ""
            // rather than being absent.
            contentDownloaded1 = preferences.getString(CONTENT_DOWNLOADED_1, "");
            contentDownloaded2 = preferences.getString(CONTENT_DOWNLOADED_2, "");
        }
        // Each value is read before the edit is applied. For example, slots "A","B","C" with "D"
        // become "D","A","B", and "C" is dropped. With null, every put passes null, which
        // SharedPreferences treats as removing the key.
        preferences.edit().putString(CONTENT_DOWNLOADED_1, contentDownloaded).putString(CONTENT_DOWNLOADED_2, contentDownloaded1).putString(CONTENT_DOWNLOADED_3, contentDownloaded2).apply();
    }

    public String getExternalUserId() {
        return preferences.getString(EXTERNAL_USER_ID, "");
    }

    public void setCc(String cc) {
        preferences.edit().putString(CC, cc).commit();
    }

    public String getFanScoreToken() {
        // Unlike most string getters here, the default is null, so a missing token reads as null
        // and not "".
        return preferences.getString(FAN_SCORE_TOKEN_KEY, null);
    }

    public void setExternalUserId(String externalUserId) {
        preferences.edit().putString(EXTERNAL_USER_ID, externalUserId).apply();
    }

    public String getFanScoreRefreshToken() {
        return preferences.getString(FAN_SCORE_REFRESH_TOKEN_KEY, null);
    }

    public void setFanScoreToken(String fanScoreToken) {
        preferences.edit().putString(FAN_SCORE_TOKEN_KEY, fanScoreToken).apply();
    }

    public String getGdprConsent() {
        return preferences.getString(GDPR_CONSENT, "");
    }

    public void setFanScoreRefreshToken(String fanScoreRefreshToken) {
        preferences.edit().putString(FAN_SCORE_REFRESH_TOKEN_KEY, fanScoreRefreshToken).apply();
    }

    public long getLastPromoUiDisplayTime() {
        return preferences.getLong(LAST_PROMO_UI_DISPLAY_TIME, 0);
    }

    /**
     * Whether the consent banner is to be shown; nothing asks for it until consent is handled.
     */
    public boolean isBannerVisible() {
        return preferences.getBoolean("banner_visible", false);
    }

    public void setFavouriteCounty(String favouriteCounty) {
        preferences.edit().putString(FAVOURITE_COUNTY, favouriteCounty).apply();
    }

    /**
     * Works like the VOD flag, with its own cache field, so each flag is loaded and fixed on its
     * own.
     */
    public Boolean getLiveContentRequiresLogin() {
        if (liveContentRequiresLogin == null) {
            SettingsResponse settingsResponse = getSettingsResponse();
            if (settingsResponse == null) {
                return new UserFlowAuthSteps().getLiveContentRequiresLogin();
            }
            liveContentRequiresLogin = settingsResponse.getUserFlowAuthSteps().getLiveContentRequiresLogin();
        }
        return liveContentRequiresLogin;
    }

    public void setFavouriteTeam(String favouriteTeam) {
        preferences.edit().putString(FAVOURITE_TEAM, favouriteTeam).apply();
    }

    /**
     * Returns null when nothing was stored; malformed JSON throws to the caller.
     */
    public StringsApiResponse getStringsResponse() {
        String json = preferences.getString(STRINGS_API_RESPONSE, "");
        Gson gson = new Gson();
        return gson.fromJson(json, StringsApiResponse.class);
    }

    // Shifts the previous entries down one slot, keeping the last three; null clears the later slots.
    public void setLastChannelViewed(String channelId) {
        String channelId1 = null;
        String channelId2 = null;
        if (channelId != null) {
            // Both earlier ids are read before the edit, so the shift uses the values from before
            // this call.
            channelId1 = preferences.getString(LAST_CHANNEL_VIEWED_1, "");
            channelId2 = preferences.getString(LAST_CHANNEL_VIEWED_2, "");
        }
        // For example, "x","y","z" with "w" become "w","x","y"; after a null, all three channel
        // slots are removed.
        preferences.edit().putString(LAST_CHANNEL_VIEWED_1, channelId).putString(LAST_CHANNEL_VIEWED_2, channelId1).putString(LAST_CHANNEL_VIEWED_3, channelId2).apply();
    }

    public String getLoginToken() {
        return preferences.getString(LOGIN_TOKEN_KEY, null);
    }

    // Shifts the previous entries down one slot, keeping the last three; null clears the later slots.
    public void setLastShowViewed(String showId) {
        String showId1 = null;
        String showId2 = null;
        if (showId != null) {
            // An empty slot is carried down as "", so after two calls the third slot holds ""
            // rather than being absent.
            showId1 = preferences.getString(LAST_SHOW_VIEWED_1, "");
            showId2 = preferences.getString(LAST_SHOW_VIEWED_2, "");
        }
        // For example, "s1","s2","s3" with "s4" become "s4","s1","s2", and "s3" is dropped.
        preferences.edit().putString(LAST_SHOW_VIEWED_1, showId).putString(LAST_SHOW_VIEWED_2, showId1).putString(LAST_SHOW_VIEWED_3, showId2).apply();
    }

    public boolean isMarketingOptIn() {
        return preferences.getBoolean(MARKETING_OPT_IN, false);
    }

    public void setLoginToken(String loginToken) {
        preferences.edit().putString(LOGIN_TOKEN_KEY, loginToken).commit();
    }

    public int getParentalControlMaturityRating() {
        // -1 is returned when no rating has been stored.
        return preferences.getInt(PARENTAL_CONTROL_MATURITY_RATING, -1);
    }

    public void setMarketingOptIn(boolean bOptIn) {
        preferences.edit().putBoolean(MARKETING_OPT_IN, bOptIn).apply();
    }

    /**
     * Defaults to "", unlike the fan-score and login tokens, which default to null; callers test
     * these two token kinds differently.
     */
    public String getSolvoVoRefreshToken() {
        return preferences.getString(MM_AUTH_REFRESH_TOKEN_KEY, "");
    }

    public void setParentalControlMaturityRating(int rating) {
        preferences.edit().putInt(PARENTAL_CONTROL_MATURITY_RATING, rating).apply();
    }

    public String getSolvoVoToken() {
        return preferences.getString(MM_AUTH_TOKEN_KEY, "");
    }

    public void setSolvoVoRefreshToken(String solvoVoRefreshToken) {
        // Committed synchronously, like the access token and the login token, so the new token is
        // on disk when this returns.
        preferences.edit().putString(MM_AUTH_REFRESH_TOKEN_KEY, solvoVoRefreshToken).commit();
    }

    public boolean isNewsletterOptIn() {
        return preferences.getBoolean(NEWSLETTER_OPT_IN, false);
    }

    public void setSolvoVoToken(String solvoVoToken) {
        preferences.edit().putString(MM_AUTH_TOKEN_KEY, solvoVoToken).commit();
    }

    public String getParentalControlPin() {
        return preferences.getString(PARENTAL_CONTROL_PIN, "");
    }

    public void setNewsletterOptIn(boolean bOptIn) {
        preferences.edit().putBoolean(NEWSLETTER_OPT_IN, bOptIn).apply();
    }

    public String getParentalControlPinEmail() {
        return preferences.getString(PARENTAL_CONTROL_PIN_EMAIL, "");
    }

    public void setParentalControlPin(String pinCode) {
        preferences.edit().putString(PARENTAL_CONTROL_PIN, pinCode).apply();
    }

    public String getPreferredAudioTrackLanguage() {
        return preferences.getString(PREFERRED_AUDIO_TRACK_LANGUAGE, "");
    }

    public void setParentalControlPinEmail(String email) {
        preferences.edit().putString(PARENTAL_CONTROL_PIN_EMAIL, email).apply();
    }

    /**
     * The last three search queries, newest first.
     */
    public java.util.List<String> getSearchHistory() {
        java.util.List<String> history = new java.util.ArrayList<>();
        // Slots are read in order 1 to 3, so the list runs newest first; an empty or missing slot
        // is skipped, which gives a list of zero to three entries.
        for (String key : new String[]{"search_history_1", "search_history_2", "search_history_3"}) {
            if (!preferences.getString(key, "").isEmpty()) {
                history.add(preferences.getString(key, ""));
            }
        }
        return history;
    }

    public void addSearchQuery(String query) {
        // The getString arguments are evaluated before apply, so the old slots shift down:
        // "a","b","c" with "d" become "d","a","b". A repeated query is stored again, and an empty
        // query is stored as "", which getSearchHistory skips.
        preferences.edit().putString("search_history_1", query).putString("search_history_2", preferences.getString("search_history_1", ""))
                .putString("search_history_3", preferences.getString("search_history_2", "")).apply();
    }

    public void clearSearchHistory() {
        // Removes all three keys in one edit, so getSearchHistory then returns an empty list.
        preferences.edit().remove("search_history_1").remove("search_history_2").remove("search_history_3").apply();
    }
}
