/*
 * Resolves a PlaybackItem into a playable PlayerStream. loadPlayerStreams picks a request type and
 * a name, fetchPlayerStreams adds an optional auth token and parsed ad fields, buildPlayerStream
 * turns the StreamResponse into ad tags, SSAI settings and a stream URL (taken directly, from a
 * DRM entry, or from a second tokenized request), and attachYouboraAnalytics adds analytics data
 * unless validEmail is true. Signed requests pair an expiry timestamp two hours ahead with an MD5
 * signature over an identifier and that timestamp. Each successful response also replaces the
 * cached thumbnail sprite and cue files, tracked by one shared CompositeDisposable that clear()
 * empties.
 */
package app.playback;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.Observable;

import config.ConfigHolder;

import android.net.Uri;
import android.text.TextUtils;

import androidx.media3.common.C;
import androidx.media3.exoplayer.ima.ImaServerSideAdInsertionUriBuilder;

import app.helpers.AppException;
import app.helpers.AppUtils;
import app.helpers.StringResources;

import app.events.StreamEventListener;

import com.google.gson.JsonObject;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.StreamDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.api.APIResponse;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.PlayerStream;
import com.welmeren.common.data.models.api.StreamResponse;
import com.welmeren.common.data.models.api.StreamsResponse;
import com.welmeren.common.data.models.api.ThumbnailPreviews;
import com.welmeren.common.data.models.api.models.AmazonBidRequestConfig;
import com.welmeren.common.data.models.api.models.streaming.BannerVastAdTag;
import com.welmeren.common.data.models.api.models.streaming.Drm;
import com.welmeren.common.data.models.api.models.streaming.GoogleDai;
import com.welmeren.common.data.models.api.models.streaming.IMAAd;
import com.welmeren.common.data.models.api.models.streaming.PauseVastAdTag;
import com.welmeren.common.data.models.api.models.streaming.Tokenization;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;
import com.welmeren.common.data.repositories.AmazonSsaiConfig;
import com.welmeren.common.data.models.api.PlayNextResponse;
import com.welmeren.common.data.repositories.AmazonSsaiAdsResponse;
import com.welmeren.common.data.repositories.AmazonSsaiSession;
import com.welmeren.common.presentation.player.model.PlaybackItem;

import app.res.AppStrings;
import config.FeatureFlag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;

public class PlayerStreamLoader {

    /**
     * Source of the analytics data merged into a PlayerStream by fetchYouboraAnalytics.
     */
    private final YouboraTracker analyticsDataSource;
    /**
     * Used only by onAnalyticsError, which passes each analytics failure to logException.
     */
    private final ConfigHolder errorReporter;
    private final AppPreferences userPreferences;
    /**
     * Read by getAuthToken, and only when the SEND_AUTH_TOKEN flag is on.
     */
    private final StreamEventListener tokenStore;
    private StreamDataSource streamDataSource;
    /**
     * Besides strings, this also answers feature-flag booleans and supplies the Android context
     * used for the cache directory, platform name and version code.
     */
    private StringResources resources;
    /**
     * Only isNewAdsEnabled is read here. It picks the path segment of the stream request and which
     * ads layout buildPlayerStream parses, so both follow the same flag.
     */
    private FeatureFlagDataSource settings;
    /**
     * Supplies the user id, subscriptions for entitlements, the bid request config and the
     * analytics account settings.
     */
    private UserSettingsDataSource appConfig;
    /**
     * Holds the in-flight thumbnail and cue downloads so the next refreshThumbnailCache call can
     * dispose them before deleting the cache files.
     */
    private final CompositeDisposable thumbnailDownloads = new CompositeDisposable();

    public PlayerStreamLoader(StreamDataSource streamDataSource,
                              YouboraTracker analyticsDataSource, StringResources stringResources,
                              FeatureFlagDataSource settings, UserSettingsDataSource appConfig,
                              ConfigHolder sessionRepo, AppPreferences userPreferences,
                              StreamEventListener tokenStore) {
        this.streamDataSource = streamDataSource;
        this.analyticsDataSource = analyticsDataSource;
        this.resources = stringResources;
        this.settings = settings;
        this.appConfig = appConfig;
        this.errorReporter = sessionRepo;
        this.userPreferences = userPreferences;
        this.tokenStore = tokenStore;
    }

    /**
     * Cold Single from the data source; nothing is fetched until it is subscribed.
     */
    public Single<ResponseBody> getPauseVastTag(String url) {
        return streamDataSource.getPauseAdTag(url);
    }

    /**
     * The prefix and session are joined with no separator, so the prefix must already end with
     * whatever divider the URL needs, e.g. "p/" + "s" gives "p/s".
     */
    public Observable<AmazonSsaiAdsResponse> getAmazonSsaiAds(String prefix, String session) {

        String fullSession = prefix + session;

        return streamDataSource.getAmazonSsaiAds(fullSession);
    }

    /**
     * Makes the same getPauseAdTag call as getPauseVastTag.
     */
    public Single<ResponseBody> getPauseVastTagAlt(String url) {
        return streamDataSource.getPauseAdTag(url);
    }

    /**
     * Second request for streams when the first response carried a Tokenization block; it is
     * signed over the tokenization uvid rather than the item name.
     */
    private Observable<StreamsResponse> requestTokenizedStreams(String tokenizationUrl, String
            uvid, String platform) {
        String timestamp = getExpiryTimestamp();
        String signature = buildSignature(uvid, timestamp);
        String formattedPlatform;
        Uri uri = Uri.parse(tokenizationUrl);
        // If the tokenization URL already carries a non-empty platform query parameter, null is
        // passed instead of the platform name, so that value is left to the URL.
        if (!TextUtils.isEmpty(uri.getQueryParameter("platform"))) {
            formattedPlatform = null;
        } else {
            formattedPlatform = platform;
        }
        return streamDataSource.getTokenizedStreamsResponse(tokenizationUrl,
                appConfig.getSessionManager().getUserId(),
                uvid, timestamp, signature, formattedPlatform);
    }

    private Observable<ResponseBody> downloadFile(String url) {
        return streamDataSource.downloadFile(url);
    }

    /**
     * The parameter named deviceCode receives the item name chosen in loadPlayerStreams, and email
     * receives the current screen.
     */
    private Observable<StreamResponse> fetchPlayerStreams(String requestType, String deviceCode,
                                                          String email, boolean validEmail,
                                                          AmazonBidInfo amazonBidInfo,
                                                          BehaviorSubject eventSubject,
                                                          boolean isSpammerRequest) {
        final String timestamp = getExpiryTimestamp();
        final String signature = buildSignature(deviceCode, timestamp);

        String entitlements = getEncodedEntitlements();
        Map<String, String> adFieldsMap = new LinkedHashMap<>();

        // Ad fields are stored as one query-style string. For "a=1&b&c=2=3" the map becomes a to
        // "1", b to "" and c to "2". Text after a second "=" is dropped, and a repeated key keeps
        // its first position but takes the later value.
        if (!TextUtils.isEmpty(userPreferences.getAdFields())) {
            String adsFields = userPreferences.getAdFields();

            for (String field : adsFields.split("&")) {
                // split drops trailing empty pieces, so "a=" gives one piece and ends up as a with
                // an empty value, the same as "a".
                if (field.split("=").length >= 2) {
                    adFieldsMap.put(field.split("=")[0], field.split("=")[1]);
                } else {
                    adFieldsMap.put(field.split("=")[0], "");
                }
            }
        }

        // The token is read lazily when the stream is subscribed. Any exception while reading it
        // becomes an empty token, and an empty token is sent as null, so the request goes out
        // without one. The final map unwraps APIResponse to its StreamResponse.
        return Observable.fromCallable(this::getAuthToken).onErrorReturnItem("").
                switchMap(tokenString ->
                        requestStreamsWithBidConfig(requestType, isSpammerRequest, eventSubject, validEmail, email, deviceCode, amazonBidInfo, adFieldsMap, tokenString)
                )
                .map(APIResponse::getResponse);
    }

    private String getAuthToken() {

        // With the flag off, the token store is never read and requests carry no token.
        if (resources.getBoolean(FeatureFlag.SEND_AUTH_TOKEN)) {
            return tokenStore.get();
        } else {
            return "";
        }
    }

    private Observable<APIResponse<StreamResponse>> requestStreamsWithBidConfig(String streamType, boolean isSpammer, BehaviorSubject eventSubject, boolean validEmail, String email, String deviceCode, AmazonBidInfo info, Map<String, String> fields,  String authToken) {
        // Only the exact string "live" counts as live; "event", "radio", "replay" and "show" all
        // take the on-demand checks below.
        final boolean liveType = streamType.equals("live");

        Observable<APIResponse<StreamResponse>> response;

        AmazonBidRequestConfig config = appConfig.getSettings().getAmazonBidRequestConfig();

        // The bid request flags are read but no bid request is made
        if (liveType && !isSpammer) {
            if (Boolean.TRUE.equals(config.getAmazonBidRequestInfoLiveEnabled())) {
            }
        }

        if (!liveType && !isSpammer) {
            if (Boolean.TRUE.equals(config.getAmazonBidRequestInfoVodEnabled())) {
            }
        }

        // The request goes out through requestStreamObject with the bid info the caller passed in,
        // whatever the flags above hold.
        response = requestStreamObject(streamType, deviceCode, validEmail, authToken, info, fields);

        return response;
    }

    /**
     * Joins every subscription's entitlement name with commas, e.g. X and Y give "X,Y". A null
     * source, null subscriptions or an empty list give "".
     */
    private String getEntitlementNames(UserSettingsDataSource appConfig) {
        String entitlements = "";
        if (appConfig != null && appConfig.getSubscriptions() != null) {
            StringBuilder allEntitlements = new StringBuilder("");
            for (ApiSubscription subscription : appConfig.getSubscriptions()) {
                allEntitlements.append(subscription.getEntitlementName()).append(",");
            }
            // Removes the trailing comma added after the last name; the length check keeps an
            // empty builder from being cut to -1.
            if (allEntitlements.length() > 0) {
                entitlements = allEntitlements.substring(0, allEntitlements.length() - 1);
            }
        }
        return entitlements;
    }

    private Observable<APIResponse<StreamResponse>> requestStreamObject(String requestType, String deviceCode,
                                                                        boolean validEmail, String authToken,
                                                                        AmazonBidInfo info, Map<String, String> fields) {
        // Same request with null for the final iAmAJanky argument.
        return requestStreamObjectFull(requestType, deviceCode, validEmail, authToken, info, fields, null);
    }

    private Observable<APIResponse<StreamResponse>> requestStreamObjectFull(String requestType, String deviceCode,
                                                                            boolean validEmail, String authToken,
                                                                            AmazonBidInfo info,
                                                                            Map<String, String> fields,
                                                                            String iAmAJanky) {
        // A fresh timestamp and signature are computed per request, so a resubscribed request
        // signs with a new expiry.
        final String timestamp = getExpiryTimestamp();
        final String signature = buildSignature(deviceCode, timestamp);
        String entitlements = getEncodedEntitlements();

        // The name is passed both as the path value and as the signed value, so the signature
        // always matches what is requested. User, consent, token and hash values appear twice
        // because the data source takes them under two sets of parameters.
        return streamDataSource.getStreamObject(
                requestType,
                deviceCode,
                settings.isNewAdsEnabled() ? "" : "stream/",
                appConfig.getSessionManager().getUserId(),
                deviceCode,
                timestamp,
                signature,
                entitlements,
                userPreferences.getGdprConsent(),
                authToken.isEmpty() ? null : authToken,
                userPreferences.getUserHash(),
                AppUtils.getPlatformName(resources.getContext(), validEmail),
                String.valueOf(AppUtils.getVersionCode(resources.getContext())),
                userPreferences.getGdprConsent(),
                authToken.isEmpty() ? null : authToken,
                userPreferences.getUserHash(),
                iAmAJanky,
                info != null ? info.getSlot() : null,
                info != null && info.getBidId() != null ? info.getBidId().toString() : null,
                info != null && info.getWidth() != null ? info.getWidth().toString() : null,
                info != null && info.getHeight() != null ? info.getHeight().toString() : null,
                info != null && info.getPrice() != null ? info.getPrice().toString() : null,
                fields);
    }

    private Observable<AmazonSsaiSession> getAmazonSsaiSession(String prefix, String session,
                                                               JsonObject postBody) {

        // Same direct join as getAmazonSsaiAds. The post body is forwarded unchanged.
        String url = prefix + session;

        return streamDataSource.getAmazonSsaiSession(url, postBody);
    }

    /**
     * MD5 over identifier + timestamp + a secret from the raw string resources, in that order.
     * Changing the order or any input changes every signature produced here.
     */
    public String buildSignature(String deviceCode, String timestamp) {
        return AppUtils.md5(deviceCode + timestamp + resources.getRawString(AppStrings.SIGNATURE_SECRET));
    }

    public Observable<PlayNextResponse> fetchPlayNextItems(String env, String showUvid, String
            userPreference, String accessToken) {
        // appendPath encodes each segment, so a userPreference containing "/" stays one segment
        // instead of adding a level to the path.
        Uri base = Uri.parse(resources.getRawString(AppStrings.API_BASE_URL));
        Uri uri = base.buildUpon().appendPath(resources.getRawString(AppStrings.PLAY_NEXT_PATH)).appendPath(userPreference).build();
        return streamDataSource.getPlayNextItem(uri.toString(), resources.getRawString(AppStrings.API_KEY), AppUtils.getPlatformName(resources.getContext(), false), env, showUvid, accessToken);
    }

    /**
     * Chain order matters: the stream response is fetched, then built into a PlayerStream (which
     * may make the tokenized request), then enriched with analytics. An error from the first two
     * steps ends the chain, while analytics failures fall back to the unenriched stream.
     */
    public Observable<PlayerStream> loadPlayerStreams(PlaybackItem playbackItem, String currentScreen, boolean validEmail,
                                                      Set<String> cvcForTrack,
                                                      BehaviorSubject eventSubject,
                                                      AmazonBidInfo info,
                                                      boolean isSpammerRequest) {
        // LIVE and PROGRAMME both map to "live"; see getStreamType.
        final String playerStreamType = getStreamType(playbackItem);
        // The name falls back to the channel name, e.g. an empty name with channel "X" requests
        // "X".
        String selectedOrDefaultName = TextUtils.isEmpty(playbackItem.getName()) ?
                playbackItem.getChannelName() : playbackItem.getName();
        // An on-demand item from its details page has neither name: it is asked for by its uvid.
        if (TextUtils.isEmpty(selectedOrDefaultName)) selectedOrDefaultName = playbackItem.getPlaybackUvid();

        return fetchPlayerStreams(playerStreamType, selectedOrDefaultName, currentScreen,
                validEmail, info, eventSubject, isSpammerRequest)
                .flatMap(response -> buildPlayerStream(validEmail, cvcForTrack, playerStreamType, playbackItem, response))
                .flatMap(streamObject -> attachYouboraAnalytics(validEmail, playbackItem, playerStreamType, streamObject));
    }

    private Observable<PlayerStream> buildPlayerStream(boolean isValidEmail,
                                                       Set<String> cvcForTrack,
                                                       String requestType,
                                                       PlaybackItem playbackItem,
                                                       StreamResponse response) {
        // A non-empty error string is thrown as AppException. Thrown inside flatMap, it reaches
        // subscribers as onError rather than as a crash.
        if (response.getError().isEmpty()) {
            AmazonSsaiConfig config;

            // Runs for every successful response, so an item without previews clears the previous
            // item's cached files.
            refreshThumbnailCache(response.getThumbnailPreviews());

            String vastAdTag = "";
            String adSource = "";

            // Default SSAI config with empty prefix, session and session values, used whenever no
            // "media-tailor" ads apply.
            config = new AmazonSsaiConfig("", "",
                    new AmazonSsaiSession("", ""));

            VideoStitcherSsaiConfig videoStitcherSsaiConfig = null;

            // Both branches skip ad parsing entirely when ads are null or validEmail is true,
            // leaving the empty defaults above.
            if (settings.isNewAdsEnabled()) {
                // New ads format
                if (response.getAds() != null && !isValidEmail) {

                    // A client preroll is used only when its provider is exactly "google" and its
                    // VAST URL is non-empty.
                    if (response.getAds().getClientAds() != null &&
                            response.getAds().getClientAds().getPreroll() != null &&
                            "google".equals(response.getAds().getClientAds().getPreroll().getProvider()) &&
                            !TextUtils.isEmpty(response.getAds().getClientAds().getPreroll().getVast())) {
                        Uri.Builder builder =
                                Uri.parse(response.getAds().getClientAds().getPreroll().getVast())
                                        .buildUpon();

                        if (cvcForTrack != null) {
                            // The cvc values are joined with ", ", so a set of a and b adds
                            // cvc="a, b", which the Uri builder percent-encodes. Their order is
                            // the set's iteration order.
                            builder.appendQueryParameter("cvc", TextUtils.join(", ", cvcForTrack));
                        }

                        vastAdTag = builder.build().toString();
                    }

                    // Only one SSAI provider is handled per response: "media-tailor" first,
                    // otherwise "google-video-stitcher".
                    if (response.getAds().getSsaiAds() != null &&
                            "media-tailor".equals(response.getAds().getSsaiAds().getProvider())) {

                        IMAAd ad = response.getAds().getSsaiAds();

                        String prefix = ad.getPrefix();
                        String session = ad.getSession();
                        JsonObject postBody = ad.getPostBody();

                        // blockingFirst waits on the calling thread, the one running
                        // buildPlayerStream's flatMap, until the session request ends. A failed or
                        // empty request yields a blank session instead of an error.
                        AmazonSsaiSession amazonSsaiSession =
                                getAmazonSsaiSession(prefix, session, postBody)
                                        .onErrorReturnItem(new AmazonSsaiSession("", ""))
                                        .blockingFirst(new AmazonSsaiSession("", ""));

                        config = new AmazonSsaiConfig(prefix, session, amazonSsaiSession);
                    } else if (response.getAds().getSsaiAds() != null &&
                            "google-video-stitcher".equals(response.getAds().getSsaiAds().getProvider())) {

                        IMAAd ad = response.getAds().getSsaiAds();

                        // Copies the stitcher fields as-is; no network call is made for this
                        // provider.
                        videoStitcherSsaiConfig = new VideoStitcherSsaiConfig(ad.getProvider(),
                                ad.getLiveStreamEventId(), ad.getRegion(), ad.getProjectNumber(),
                                ad.getNetworkCode(), ad.getCustomAssetKey(),
                                ad.getOAuthToken(), ad.getMidrollAdTagParameters());
                    }
                }
            } else {
                // Legacy layout: ad fields sit directly on the ads object instead of under client
                // or SSAI sub-objects.
                if (response.getAds() != null && !isValidEmail) {
                    if (response.getAds().getVast() != null) {
                        Uri.Builder builder = Uri.parse(response.getAds().getVast()).buildUpon();
                        if (cvcForTrack != null) {
                            builder.appendQueryParameter("cvc", TextUtils.join(", ", cvcForTrack));
                        }
                        vastAdTag = builder.build().toString();
                    }

                    if (response.getAds().getSource() != null) {
                        adSource = response.getAds().getSource();
                    }

                    // SSAI applies only when the type is "ssai" and the provider is
                    // "media-tailor"; the session is fetched the same blocking way as above.
                    if ("ssai".equals(response.getAds().getType()) &&
                            "media-tailor".equals(response.getAds().getProvider())) {

                        String prefix = response.getAds().getPrefix();
                        String session = response.getAds().getSession();
                        JsonObject postBody = response.getAds().getPostBody();

                        AmazonSsaiSession amazonSsaiSession =
                                getAmazonSsaiSession(prefix, session, postBody)
                                        .onErrorReturnItem(new AmazonSsaiSession("", ""))
                                        .blockingFirst(new AmazonSsaiSession("", ""));

                        config = new AmazonSsaiConfig(prefix, session, amazonSsaiSession);
                    }
                }
            }

            // A null ident becomes "" before being passed to PlayerStream.
            String ident = "";
            if (response.getIdent() != null) {
                ident = response.getIdent();
            }

            Tokenization tokenization = response.getTokenization();

            GoogleDai googleDai = null;

            // These three ad values are read whenever ads are present, including when validEmail
            // is true, unlike the tags above.
            if (response.getAds() != null) {
                googleDai = response.getAds().getGoogleDai();
            }

            PauseVastAdTag pauseVastAdTag = null;

            if (response.getAds() != null) {
                pauseVastAdTag = response.getAds().getPauseVastAdTag();
            }

            BannerVastAdTag bannerVastAdTag = null;

            if (response.getAds() != null) {
                bannerVastAdTag = response.getAds().getBannerVastAdTag();
            }

            // Without a Tokenization block the URL comes straight from this response; with one, a
            // second request supplies it.
            if (tokenization == null) {

                // Google DAI streams get their URL built from the asset key
                final String url = googleDai != null ?
                        new ImaServerSideAdInsertionUriBuilder()
                                .setAssetKey(response.getAds().getGoogleDai().getAssetKey())
                                .setFormat(C.CONTENT_TYPE_HLS)
                                .build().toString() : response.getStream();

                String licenseUrl = null;
                String playerStreamUrl = url;
                // An empty URL triggers the DRM fallback. For example, stream "" with a license
                // URL "L" and DRM stream "S" gives URL "S" with license "L"; with no license URL
                // the empty URL and a null license are kept.
                if (url.isEmpty()) {
                    Drm drmObj = response.getDrm();
                    if (drmObj != null && drmObj.getWidevine() != null) {
                        licenseUrl = drmObj.getWidevine().getLicenseAcquisitionUrl();
                    }
                    if (!TextUtils.isEmpty(licenseUrl)) {
                        playerStreamUrl = response.getDrm().getWidevine().getStream();
                    }
                }
                // licenseUrl stays null unless the DRM fallback found one.
                return Observable.just(new PlayerStream(
                        playerStreamUrl,
                        licenseUrl,
                        response.getContentId(),
                        ident, vastAdTag, adSource, pauseVastAdTag, bannerVastAdTag,
                        response.getHeartBeatSettings(), requestType,
                        response.getResizeMode(),
                        playbackItem, null, googleDai, null, config, response.getTracks(),
                        videoStitcherSsaiConfig));
            } else {
                // Passes along everything built so far, so the tokenized result carries the same
                // ads and SSAI settings as the direct one.
                return requestTokenizedStreamObjects(response, tokenization, ident, vastAdTag, adSource
                        , requestType, isValidEmail, playbackItem, googleDai, config, videoStitcherSsaiConfig
                        , pauseVastAdTag, bannerVastAdTag);
            }
        } else {
            throw new AppException(response.getError());
        }
    }

    private Observable<PlayerStream> attachYouboraAnalytics(boolean validEmail, PlaybackItem playbackItem, String playerStreamType, PlayerStream playerStream) {
        // When validEmail is true the stream is returned unchanged and no analytics request is
        // made.
        if (validEmail) {
            return Observable.just(playerStream);
        }
        // Any error, including a disabled account code, falls back to the stream as it was, so
        // analytics never blocks playback.
        return fetchYouboraAnalytics(playbackItem, playerStream.getStreamUrl(), playerStreamType, validEmail)
                .map(analyticsResponse -> new PlayerStream(playerStream, analyticsResponse))
                .onErrorReturnItem(playerStream);
    }

    /**
     * Fetches the NPAW (Youbora) analytics data for the item.
     */
    private Observable<YouboraAnalyticsResponse> fetchYouboraAnalytics(PlaybackItem
                                                                               playbackItem,
                                                                       String streamUrl, String
                                                                               requestType, boolean isValid) {
        // An empty customer name falls back to a bundled string. An empty account code makes this
        // method fail at once, without any request.
        String youboraCustomerCode = appConfig.getSettings().getYouboraAccountCodeSetting().getYouboraAccountCode();
        String youboraNpawCustomerName = appConfig.getSettings().getYouboraCustomerNameSetting().getYouboraCustomerName();

        if (TextUtils.isEmpty(youboraNpawCustomerName)) {
            youboraNpawCustomerName = resources.getRawString(AppStrings.YOUBORA_CUSTOMER_NAME);
        }

        String platform = AppUtils.getPlatformName(resources.getContext(), isValid);
        String showUvid = playbackItem.getDisplayUvid();
        // Only "live" and "event" are sent as they are; "radio", "replay" and "show" are all
        // reported as "show".
        String assetType = requestType.equals("live") || requestType.equals("event") ? requestType : "show";

        if (TextUtils.isEmpty(youboraCustomerCode)) {
            return Observable.error(new Throwable("Npaw disabled for this client"));
        }

        // One-element array so the lambda can keep the last response received for the fallback
        // below.
        YouboraAnalyticsResponse[] finalData = new YouboraAnalyticsResponse[1];
        // Flow: a response missing dimension 1, title or dimension 9 is turned into an error. Each
        // error is logged, and retry(1) subscribes once more, so there can be two requests and two
        // logs. If the second response still lacks the values it is returned anyway. Other errors
        // are rethrown and then replaced by a default response built from the customer name, the
        // item title and the platform, so this chain does not end in an error.
        return analyticsDataSource.fetchAnalytics(showUvid, assetType, streamUrl, platform, false)
                .flatMap(youboraAnalyticsResponse -> {
                    finalData[0] = youboraAnalyticsResponse;
                    if ((TextUtils.isEmpty(youboraAnalyticsResponse.getContentCustomDimension1()) ||
                            TextUtils.isEmpty(youboraAnalyticsResponse.getContentTitle()))
                            || TextUtils.isEmpty(youboraAnalyticsResponse.getContentCustomDimension9()))
                        return Observable.error(new Throwable("Required values are empty"));
                    else
                        return Observable.just(youboraAnalyticsResponse);
                })
                .doOnError(this::onAnalyticsError)
                .retry(1)
                .onErrorReturn(throwable -> {
                    // The match is on the exact message created above, so changing one string
                    // without the other sends incomplete responses to the default instead.
                    if ("Required values are empty".equals(throwable.getMessage()))
                        return finalData[0];
                    else
                        throw new Exception(throwable);
                })
                .onErrorReturnItem(new YouboraAnalyticsResponse(youboraNpawCustomerName, playbackItem.getTitle(), platform));
    }

    /**
     * Called for each failed attempt, including the retry.
     */
    private void onAnalyticsError(Throwable throwable) {
        errorReporter.logException(throwable);
        Logger.logError("Error from analytics api");
    }

    private Observable<PlayerStream> requestTokenizedStreamObjects(StreamResponse
                                                                           streamResponse,
                                                                   Tokenization tokenization,
                                                                   String ident,
                                                                   String vastAdTag,
                                                                   String adSource,
                                                                   String requestType, boolean
                                                                           validEmail,
                                                                   PlaybackItem playbackItem,
                                                                   GoogleDai googleDai,
                                                                   AmazonSsaiConfig ssaiConfig,
                                                                   VideoStitcherSsaiConfig videoStitcherSsaiConfig,
                                                                   PauseVastAdTag pauseVastAdTag,
                                                                   BannerVastAdTag bannerVastAdTag) {

        // Accept and keep all cookies for the following requests
        CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        // Sets the process-wide default handler, so it applies beyond this request to later users
        // of CookieHandler in the app.
        CookieHandler.setDefault(cookieManager);

        // The adaptive stream from the second response becomes the URL; no license URL is set on
        // this path.
        return requestTokenizedStreams(tokenization.getUrl(), tokenization.getUvid(),
                AppUtils.getPlatformName(resources.getContext(), validEmail))
                .map(streamsResponse -> new PlayerStream(streamsResponse.getStreams().getAdaptive()
                        , null,
                        streamResponse.getContentId(),
                        ident, vastAdTag, adSource, pauseVastAdTag, bannerVastAdTag,
                        streamResponse.getHeartBeatSettings(), requestType,
                        streamResponse.getResizeMode(),
                        playbackItem, null, googleDai, null, ssaiConfig, streamResponse.getTracks(),
                        videoStitcherSsaiConfig));
    }

    private String getEncodedEntitlements() {
        String encodedEntitlements = "";
        try {
            // UTF-8 is a charset every Java platform supports, so the catch is not reached in
            // practice; the value is "" only if it were.
            encodedEntitlements = URLEncoder.encode(getEntitlementNames(appConfig), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedEntitlements;
    }

    /**
     * Drops the cached thumbnail sprite and cues, so the next item shows none of this one's.
     */
    public void clear() {
        // Null makes refreshThumbnailCache cancel downloads and delete both files, then return
        // before downloading anything.
        refreshThumbnailCache(null);
    }

    /**
     * Both files live at fixed names in the cache directory, so only one item's previews can be
     * cached at a time.
     */
    private void refreshThumbnailCache(ThumbnailPreviews thumbnailPreviews) {
        // Disposing pending downloads first stops an older item's download from writing its files
        // after they are deleted below.
        thumbnailDownloads.clear();
        File thumbnailPreviewsFile = new File(resources.getContext().getCacheDir() + File
                .separator + "thumbnail_previews");
        File vttCuesFile = new File(resources.getContext().getCacheDir() + File.separator + "vtt_cues");
        // delete simply returns false when a file is absent, so this is harmless on first use.
        thumbnailPreviewsFile.delete();
        vttCuesFile.delete();

        if (thumbnailPreviews == null) {
            return;
        }

        // The sprite and cue downloads run independently on the io scheduler; one can succeed
        // while the other fails, and failures are only printed.
        thumbnailDownloads.add(downloadFile(thumbnailPreviews.getImage())
                .subscribeOn(Schedulers.io())
                .subscribe(responseBody -> cacheThumbnailPreviews(responseBody),
                        throwable -> {
                            throwable.printStackTrace();
                        }));

        thumbnailDownloads.add(downloadFile(thumbnailPreviews.getVtt())
                .subscribeOn(Schedulers.io())
                .subscribe(responseBody -> cacheVttCues(responseBody),
                        throwable -> {
                            throwable.printStackTrace();
                        }));
    }

    private void cacheThumbnailPreviews(ResponseBody body) {
        saveToCache(body, "thumbnail_previews");
    }

    private void cacheVttCues(ResponseBody body) {
        saveToCache(body, "vtt_cues");
    }

    /**
     * Streams the body to the cache file and closes both streams. On an IOException the partial
     * file is deleted, so readers see either a complete file or none.
     */
    private void saveToCache(ResponseBody body, String fileName) {
        File cacheFile = new File(resources.getContext().getCacheDir() + File.separator +
                fileName);
        try {
            try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(cacheFile)) {
                // Copies in 4096-byte chunks, writing only the length read each time so the last
                // partial chunk adds no stale bytes.
                byte[] buffer = new byte[4096];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
                os.flush();
            }
        } catch (IOException e) {
            cacheFile.delete();
            e.printStackTrace();
        }
    }

    /**
     * Now plus two hours, in whole epoch seconds; e.g. an epoch time of 0 ms gives "7200". Each
     * call gives a new value, which is why signatures are built right after it.
     */
    public String getExpiryTimestamp() {
        return String.valueOf(TimeUnit.MILLISECONDS.toSeconds(DateTime.now().plusHours(2).getMillis()));
    }

    /**
     * Maps the item type to the request type string, which also drives the live check in
     * requestStreamsWithBidConfig and the asset type for analytics.
     */
    private String getStreamType(PlaybackItem item) {
        String streamType;
        switch (item.getType()) {
            case LIVE:
                streamType = "live";
                break;
            case RADIO:
                streamType = "radio";
                break;
            case LIVE_EVENT:
                streamType = "event";
                break;
            // PROGRAMME is requested as "live", the same as LIVE.
            case PROGRAMME:
                streamType = "live";
                break;
            case REPLAY:
                streamType = "replay";
                break;
            // Every type not listed, including any added later, is requested as "show".
            default:
                streamType = "show";
                break;
        }
        return streamType;
    }
}
