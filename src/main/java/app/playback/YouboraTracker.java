/*
 * Connects the app to the NPAW analytics plugin: it fetches analytics responses from a data
 * source, turns a stream's response into plugin options, and reports navigation events. getPlugin
 * builds one plugin lazily, and every event method shares it. Media selections are collected in a
 * list; onPlaybackStarted joins, reports and clears that list, while reset clears it without
 * reporting. Events are sent only when the app analytics setting is on, and options are produced
 * only when an account code is configured.
 */
package app.playback;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.helpers.AppUtils;
import app.helpers.StringResources;
import app.helpers.SystemServices;

import com.npaw.NpawPlugin;
import com.npaw.core.options.AnalyticsOptions;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.datasources.YouboraDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsRequest;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;
import com.welmeren.common.data.models.api.models.youbora.YouboraAppAnalyticsRequest;

import app.res.AppStrings;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class YouboraTracker {
    private NpawPlugin plugin;
    /**
     * Holds the paths recorded by onMediaSelected since the last playback start or reset; they are
     * joined into one path when playback starts.
     */
    private final List selectedPaths = new ArrayList();
    private final Context context;
    private final SystemServices config;
    private final YouboraDataSource youboraSource;
    private final StringResources resources;
    private final AppPreferences session;
    private final ClientConfigDataSource clientConfig;
    private final UserSettingsDataSource settings;
    private final String clientName;

    public YouboraTracker(Context context, SystemServices config, YouboraDataSource youboraSource, StringResources resources, AppPreferences session, ClientConfigDataSource clientConfig, UserSettingsDataSource settings, String clientName) {
        this.context = context;
        this.config = config;
        this.youboraSource = youboraSource;
        this.resources = resources;
        this.session = session;
        this.clientConfig = clientConfig;
        this.settings = settings;
        this.clientName = clientName;
    }

    /**
     * Copies the response fields one to one onto fresh options, with two exceptions. Dimension 1
     * comes from the user settings and becomes null when empty. Dimension 14 uses the GAM stream
     * id when there is one.
     */
    private AnalyticsOptions buildOptions(YouboraAnalyticsResponse response) {
        AnalyticsOptions options = new AnalyticsOptions();
        options.setAppName(response.getAppName());
        options.setAppReleaseVersion(response.getAppReleaseVersion());
        options.setContentChannel(response.getContentChannel());
        options.setContentContractedResolution(response.getContentContractedResolution());
        options.setContentDuration(response.getContentDuration());
        options.setContentGenre(response.getContentGenre());
        options.setContentId(response.getContentId());
        options.setLive(response.getContentIsLive());
        options.setProgram(response.getContentProgram());
        options.setContentSeason(response.getContentSeason());
        options.setContentStreamingProtocol(response.getContentStreamingProtocol());
        options.setContentTitle(response.getContentTitle());
        options.setContentType(response.getContentType());
        options.setUsername(response.getUsername());
        
        // YouBora customer name from the settings
        String youboraCustomerName = settings.getSettings().getYouboraCustomerNameSetting().getYouboraCustomerName();
        options.setContentCustomDimension1(TextUtils.isEmpty(youboraCustomerName) ? null : youboraCustomerName);
        
        options.setContentCustomDimension2(response.getContentCustomDimension2());
        options.setContentCustomDimension3(response.getContentCustomDimension3());
        options.setContentCustomDimension4(response.getContentCustomDimension4());
        options.setContentCustomDimension5(response.getContentCustomDimension5());
        options.setContentCustomDimension6(response.getContentCustomDimension6());
        options.setContentCustomDimension7(response.getContentCustomDimension7());
        options.setContentCustomDimension8(response.getContentCustomDimension8());
        options.setContentCustomDimension9(response.getContentCustomDimension9());
        options.setContentCustomDimension10(response.getContentCustomDimension10());
        options.setContentCustomDimension11(response.getContentCustomDimension11());
        options.setContentCustomDimension12(response.getContentCustomDimension12());
        options.setContentCustomDimension13(response.getContentCustomDimension13());
        // Custom Dimension 14 is used for GAM Stream ID
        if (!TextUtils.isEmpty(response.getGamStreamId())) {
            options.setContentCustomDimension14(response.getGamStreamId());
        } else {
            // Fallback to YouBora response if no GAM Stream ID available
            options.setContentCustomDimension14(response.getContentCustomDimension14());
        }
        options.setContentCustomDimension15(response.getContentCustomDimension15());
        options.setContentCustomDimension16(response.getContentCustomDimension16());
        options.setContentCustomDimension17(response.getContentCustomDimension17());
        options.setContentCustomDimension18(response.getContentCustomDimension18());
        options.setContentCustomDimension19(response.getContentCustomDimension19());
        options.setContentCustomDimension20(response.getContentCustomDimension20());
        return options;
    }

    /**
     * Counts as offline whenever the connectivity manager reports no connection.
     */
    private boolean isOffline() {
        return !AppUtils.isConnectedManager(config.getConnectivityManager());
    }

    /**
     * Sends nothing unless app analytics is enabled in settings, and a null flag counts as
     * disabled. The section is begun before the event fires, and an empty or null path is reported
     * as "Unknown".
     */
    private void fireEvent2(String section, String event, String path) {
        if (Boolean.TRUE.equals(this.settings.getSettings().getYouboraAppAnalytics().getYouboraAppAnalyticsEnabled())) {
            this.getPlugin().getAppAnalytics().begin(section);
            String pathStr = TextUtils.isEmpty(path) ? "Unknown" : path;
            HashMap propMap = new HashMap();
            propMap.put("Path", pathStr);
            this.getPlugin().getAppAnalytics().fireEvent(event, propMap);
        }

    }

    /**
     * Calls getPlugin, so it creates the plugin if none exists yet. It then sets the plugin's
     * options to wait for metadata, with the title as the only pending entry.
     */
    public void waitForMetadata() {
        this.getPlugin().getAnalyticsOptions().setWaitForMetadata((boolean) true);
        this.getPlugin().getAnalyticsOptions().setPendingMetadata(defaultPendingMetadata());
    }

    @Nullable
    public AnalyticsOptions createOptions(@Nullable PlayerStream stream) {
        // Returns null unless a stream with an analytics response is given and an account code is
        // set, so callers must handle a missing options object.
        if (stream != null && stream.getYouboraAnalyticsResponse() != null && !TextUtils.isEmpty(this.settings.getSettings().getYouboraAccountCodeSetting().getYouboraAccountCode())) {
            YouboraAnalyticsResponse response = stream.getYouboraAnalyticsResponse();
            AnalyticsOptions options = buildOptions(response);
            // The nested genre, language and year are passed on as they are, even when null;
            // without content metadata the options carry none.
            if (response.getContentMetadata() != null) {
                Map map = (Map) new HashMap();
                map.put("content.genre", response.getContentMetadata().getGenre());
                map.put("content.language", response.getContentMetadata().getLanguage());
                map.put("content.year", response.getContentMetadata().getYear());
                options.setContentMetadata(map);
            }

            // The response's own resource is used first; an empty or null one falls back to the
            // stream URL.
            if (TextUtils.isEmpty(response.getContentResource())) {
                options.setContentResource(stream.getStreamUrl());
            } else {
                options.setContentResource(response.getContentResource());
            }

            // The offline flag is sampled once, at the moment these options are built.
            options.setOffline(this.isOffline());
            return options;
        } else {
            return null;
        }
    }

    /**
     * Builds the request from session, settings, region and device data, then returns the data
     * source's observable for the caller to subscribe to.
     */
    public Observable<YouboraAnalyticsResponse> fetchAnalytics(@Nullable String episodeId, @Nullable String seriesId, @Nullable String seasonId, @Nullable String channelId, boolean isLive) {
        String rootUrl = this.resources.getRawString(AppStrings.ROOT_URL);
        String apiKey = this.resources.getRawString(AppStrings.API_KEY);
        String token = "Bearer " + this.session.getSolvoVoToken();
        // An empty or null user id is sent as null, not as an empty string.
        String uuid = TextUtils.isEmpty(this.session.getUserId()) ? null : this.session.getUserId();
        // The point stays 0 by 0 when there is no window manager, so the resolution is then sent
        // as "0x0". Otherwise a 1080 by 2400 display gives "1080x2400".
        Point screenSize = new Point();
        if(this.config.getWindowManager() != null) {
            this.config.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        }

        String youboraCustomerName = this.settings.getSettings().getYouboraCustomerNameSetting().getYouboraCustomerName();
        if (TextUtils.isEmpty(youboraCustomerName)) {
            // Fallback to the default name string resource
            youboraCustomerName = this.resources.getRawString(AppStrings.DEFAULT_CUSTOMER_NAME);
        }

        // A missing region code is sent as an empty string, and the language is the device's
        // default locale. The isLive flag maps to "1" or "0".
        YouboraAnalyticsRequest analyticsRequest = new YouboraAnalyticsRequest(uuid, this.session.getCc(), this.clientConfig.getRegionCode() != null ? this.clientConfig.getRegionCode() : "", Locale.getDefault().getLanguage(), episodeId, seriesId, seasonId, screenSize.x + "x" + screenSize.y, youboraCustomerName, clientName, Build.MODEL, channelId, isLive ? "1" : "0", session.getGdprConsent());
        return this.youboraSource.getYouboraAnalytics(rootUrl, analyticsRequest, apiKey, token);
    }

    /**
     * Uses the same request set-up as fetchAnalytics, but without episode, series, season, channel
     * or screen size. The action is passed through, and the live flag is always "0".
     */
    public Observable<YouboraAnalyticsResponse> fetchAppAnalytics(@Nullable String action) {
        String rootUrl = this.resources.getRawString(AppStrings.ROOT_URL);
        String apiKey = this.resources.getRawString(AppStrings.API_KEY);
        String token = "Bearer " + this.session.getSolvoVoToken();
        String uuid = TextUtils.isEmpty(this.session.getUserId()) ? null : this.session.getUserId();
        Point screenSize = new Point();
        if (config.getWindowManager() != null) {
            config.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        }

        String youboraCustomerName = this.settings.getSettings().getYouboraCustomerNameSetting().getYouboraCustomerName();
        if (TextUtils.isEmpty(youboraCustomerName)) {
            // Fallback to the default name string resource
            youboraCustomerName = this.resources.getRawString(AppStrings.DEFAULT_CUSTOMER_NAME);
        }

        
        YouboraAppAnalyticsRequest analyticsRequest = new YouboraAppAnalyticsRequest(uuid, this.session.getCc(), this.clientConfig.getRegionCode() != null ? this.clientConfig.getRegionCode() : "", Locale.getDefault().getLanguage(), youboraCustomerName, clientName, Build.MODEL, action, "0", session.getGdprConsent());
        return this.youboraSource.getYouboraAppAnalytics(rootUrl, analyticsRequest, apiKey, token);
    }

    /**
     * Builds the plugin on the first call and returns that same instance afterwards, so later
     * changes to the stored response or the account code never reach it.
     */
    public NpawPlugin getPlugin() {
        if (this.plugin == null) {
            YouboraAnalyticsResponse response = this.session.getYouboraAnalyticsResponse();
            AnalyticsOptions analyticsOptions = null;
            // With a stored response, the options take its content and app fields; otherwise they
            // start empty.
            if (response != null) {
                analyticsOptions = (AnalyticsOptions) ((AnalyticsOptions.Builder) ((AnalyticsOptions.Builder) ((AnalyticsOptions.Builder) ((AnalyticsOptions.Builder) ((AnalyticsOptions.Builder) ((AnalyticsOptions.Builder) ((AnalyticsOptions.Builder) ((AnalyticsOptions.Builder) (new AnalyticsOptions.Builder()).username(response.getUsername()).contentTitle(response.getContentTitle()).program(response.getContentProgram()).contentDuration(response.getContentDuration()).live(response.getContentIsLive()).contentResource(response.getContentResource())).contentStreamingProtocol(response.getContentStreamingProtocol())).contentSeason(response.getContentSeason())).contentChannel(response.getContentChannel())).contentId(response.getContentId())).contentType(response.getContentType())).contentGenre(response.getContentGenre())).contentContractedResolution(response.getContentContractedResolution())).appName(response.getAppName()).appReleaseVersion(response.getAppReleaseVersion()).build();
            } else {
                analyticsOptions = new AnalyticsOptions();
            }

            // An absent settings object yields an empty account code.
            String accountCode = this.settings.getSettings() != null ? this.settings.getSettings().getYouboraAccountCodeSetting().getYouboraAccountCode() : "";
            this.plugin = (new com.npaw.NpawPlugin.Builder((Application) this.context, accountCode)).setAnalyticsOptions(analyticsOptions).build();
        }

        return this.plugin;
    }

    /**
     * Returns a new list on each call, so a caller may change it without affecting later calls.
     */
    public ArrayList defaultPendingMetadata() {
        ArrayList objects = new ArrayList();
        objects.add("title");
        return objects;
    }

    /**
     * The path is recorded before the event fires, so it joins the playback path even when app
     * analytics is disabled.
     */
    public void onMediaSelected(final String section, String path) {
        this.selectedPaths.add(path);
        this.fireEvent2(section, "Media_selected", path);
    }

    /**
     * Joins the recorded paths with ">" in the order they were selected; for example, Home then
     * Drama gives "Home>Drama". When nothing was recorded, it reports "Unknown".
     */
    public void onPlaybackStarted() {
        if (Boolean.TRUE.equals(this.settings.getSettings().getYouboraAppAnalytics().getYouboraAppAnalyticsEnabled())) {
            this.getPlugin().getAppAnalytics().begin("VideoPlayer");
            this.getPlugin().getAppAnalytics().begin("Playback_started");
            StringBuilder pathSb = new StringBuilder();

            for(int i = 0; i < this.selectedPaths.size(); ++i) {
                pathSb.append((String)this.selectedPaths.get(i));
                if (i < this.selectedPaths.size() - 1) {
                    pathSb.append(">");
                }
            }

            String pathStr = pathSb.toString();
            String pathX = TextUtils.isEmpty(pathStr) ? "Unknown" : pathStr;
            HashMap eventPropsp = new HashMap();
            eventPropsp.put("Path", pathX);
            this.getPlugin().getAppAnalytics().fireEvent("Playback_event", eventPropsp);
            // Clearing here makes the next playback start its path afresh. When analytics is
            // disabled this block is skipped, and paths keep piling up until reset.
            this.selectedPaths.clear();
        }

    }

    /**
     * Forgets the recorded selections, so a channel picked in the player starts a fresh path.
     */
    public void reset() {
        this.selectedPaths.clear();
    }

    /**
     * Screen selections are reported, but they are not added to the playback path.
     */
    public void onScreenSelected(String section, String path) {
        this.fireEvent2(section, "Screen_selected", path);
    }
}
