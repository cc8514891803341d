/*
 * Builds the networking pieces used by the factories in this package: Gson converters, OkHttp
 * clients with their interceptor chains, and Retrofit instances whose base URLs serverUrl resolves
 * against the application's client id. Retrofit methods take an OkHttpClient and a Gson as
 * arguments. createHttpClient and its two variants build such clients, and createGson and
 * createGsonWithNulls build such converters. createApiInterceptor and createHeaderInterceptor
 * build the header Interceptor those clients take. Each client method reads the start-up file only
 * while building, so settings that arrive later affect only clients built afterwards.
 */
package app.di3;

import app.network.RequestHeaderProvider;

import app.profile.ProfileFlags;
import app.profile.ProfileSource;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.res.AppStrings;
import com.welmeren.common.SSApplication;
import config.FeatureFlag;
import app.helpers.AppUtils;
import app.helpers.HttpErrorInterceptor;
import app.helpers.StringResources;
import app.helpers.UserAgentInterceptor;
import logging.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welmeren.common.data.models.api.models.Setting;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.utils.BooleanTypeAdapter;
import com.welmeren.common.utils.IntTypeAdapter;
import com.welmeren.common.utils.LongTypeAdapter;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {
    static {
        // Runs once at class initialization and replaces the JVM-wide default. A null store keeps
        // cookies in memory, and ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches
        // the host that set them.
        CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER));
    }

    /**
     * Produces the Gson that leaves null fields out when serializing. createGsonWithNulls repeats
     * this setup and only adds serializeNulls, so a change to one must be copied to the other.
     */
    static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();

        IntTypeAdapter intTypeAdapter = new IntTypeAdapter();
        builder.registerTypeAdapter(int.class, intTypeAdapter);
        builder.registerTypeAdapter(Integer.class, new IntTypeAdapter());

        LongTypeAdapter longTypeAdapter = new LongTypeAdapter();
        builder.registerTypeAdapter(long.class, longTypeAdapter);
        builder.registerTypeAdapter(Long.class, new LongTypeAdapter());

        BooleanTypeAdapter booleanTypeAdapter = new BooleanTypeAdapter();
        // Only primitive boolean is registered, so Boolean fields fall back to Gson's built-in
        // handling.
        builder.registerTypeAdapter(boolean.class, booleanTypeAdapter);

        builder.setDateFormat("yyyy-MM-dd' 'HH:mm:ss");

        return builder.create();
    }

    static Gson createGsonWithNulls() {
        GsonBuilder builder = new GsonBuilder();
        builder.setLenient();

        IntTypeAdapter intTypeAdapter = new IntTypeAdapter();
        builder.registerTypeAdapter(int.class, intTypeAdapter);
        builder.registerTypeAdapter(Integer.class, new IntTypeAdapter());

        LongTypeAdapter longTypeAdapter = new LongTypeAdapter();
        builder.registerTypeAdapter(long.class, longTypeAdapter);
        builder.registerTypeAdapter(Long.class, new LongTypeAdapter());

        BooleanTypeAdapter booleanTypeAdapter = new BooleanTypeAdapter();
        builder.registerTypeAdapter(boolean.class, booleanTypeAdapter);

        builder.setDateFormat("yyyy-MM-dd' 'HH:mm:ss");

        builder.serializeNulls();

        return builder.create();
    }

    /**
     * Builds its own OkHttpClient with no timeouts set, so OkHttp's defaults apply, and without
     * the header Interceptor. Only logging and any error interceptors are attached before the
     * auth_base_url Retrofit is built.
     */
    Retrofit createAuthRetrofit(
            HttpLoggingInterceptor logging,
            HttpErrorInterceptor healthHeaderInterceptorHelper,
            RequestHeaderProvider requestHeaderProvider,
            Gson gson,
            StringResources stringResources,
            AppPreferences preferences) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(logging);

        // Without a start-up file, no setting can enable the error interceptor, and the client
        // carries logging alone.
        if (preferences.getStartUpFile() != null) {
            List<Setting> settings = preferences.getStartUpFile().getMenuSettings();

            // Each setting titled exactly HttpUnsuccessfulLogging (case-sensitive) sets the error
            // interceptor's payload flag and adds it to the client. A null title simply fails the
            // match.
            for (Setting setting : settings) {
                if ("HttpUnsuccessfulLogging".equals(setting.getTitle())) {
                    healthHeaderInterceptorHelper.setLogBody(setting.getHttpUnsuccessfulLoggingPayloadEnabled());
                    clientBuilder.addInterceptor(healthHeaderInterceptorHelper);
                }
            }
        }

        OkHttpClient client = clientBuilder.build();

        // Retrofit rejects a base URL whose path does not end in "/", so the auth_base_url string
        // needs a trailing slash.
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(serverUrl(stringResources, AppStrings.auth_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Platform "P" and version "V" give "customer_key=key; client_type=google/P;
     * client_version=V". A null argument appears as the text "null".
     */
    String cookieHeader(String platform, String version) {
        return "customer_key=key; client_type=google/" + platform + "; client_version=" + version;
    }

    Retrofit createBaseRetrofit(OkHttpClient httpClient, Gson gson, StringResources resources) {

        return new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(serverUrl(resources, AppStrings.base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Leaves out the base URL, so the receiver must call baseUrl before build(), which otherwise
     * throws IllegalStateException.
     */
    Retrofit.Builder retrofitBuilder(OkHttpClient client, Gson gson) {
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    RequestHeaderProvider newHelper() {
        return new RequestHeaderProvider();
    }

    Retrofit createSecondaryRetrofit(
            OkHttpClient client,
            Gson gson,
            StringResources resources) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(serverUrl(resources, AppStrings.secondary_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    Retrofit createOptionalRetrofit(
            OkHttpClient client,
            Gson gson,
            StringResources resources) {

        // No Retrofit when the base URL is not configured
        if (resources.getString(AppStrings.optional_base_url).isEmpty()) {
            return null;
        }

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(serverUrl(resources, AppStrings.optional_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Gives a fresh builder preset exactly as retrofitBuilder does, again without a base URL.
     */
    Retrofit.Builder createBuilder(
            OkHttpClient client,
            Gson gson,
            StringResources resources) {
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * Starts at Level.NONE, at which calls pass through unlogged. Raising the level on the
     * returned instance turns logging on for every client it was added to.
     */
    HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Logger.forTag(HttpLoggingInterceptor.class.getSimpleName()).log(message));
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        return interceptor;
    }

    HttpErrorInterceptor newHeaderHelper() {
        return new HttpErrorInterceptor();
    }

    Retrofit createTertiaryRetrofit(
            OkHttpClient client,
            Gson gson,
            StringResources resources) {

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(serverUrl(resources, AppStrings.tertiary_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Chooses by the LOGIN profile flag. When enabled, it uses client and a base URL extended by
     * the profile path. When disabled, it uses basicClient and the bare login_base_url.
     */
    Retrofit createLoginRetrofit(
            OkHttpClient basicClient,
            OkHttpClient client,
            Gson gson,
            StringResources stringResources) {
        String profileString = ProfileFlags.isEnabled(ProfileSource.LOGIN.getKey()) ?
                stringResources.getString(AppStrings.login_profile_path) + "/" : "";

        if (ProfileFlags.isEnabled(ProfileSource.LOGIN.getKey())) {
            return new Retrofit.Builder()
                    .client(client)
                    .baseUrl(serverUrl(stringResources, AppStrings.login_base_url) + profileString)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

        return new Retrofit.Builder()
                .client(basicClient)
                .baseUrl(serverUrl(stringResources, AppStrings.login_base_url) + profileString)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    Retrofit createQuaternaryRetrofit(
            OkHttpClient client,
            Gson gson,
            StringResources resources) {

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(serverUrl(resources, AppStrings.quaternary_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Builds the general client with 60-second limits, then the header interceptor, logging, and
     * any error interceptors from the start-up file.
     */
    OkHttpClient createHttpClient(
            HttpLoggingInterceptor logging,
            HttpErrorInterceptor healthHeaderInterceptorHelper,
            RequestHeaderProvider requestHeaderProvider,
            Interceptor header,
            AppPreferences preferences) {

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        // callTimeout caps the whole call at 60 seconds, including connecting, redirects and
        // reading the body. The other three limit single phases.
        okHttpBuilder
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        // Application interceptors run in the order added, so logging sees the request after the
        // header interceptor has changed it.
        okHttpBuilder.addInterceptor(header);
        okHttpBuilder.addInterceptor(logging);

        if (preferences.getStartUpFile() != null) {
            List<Setting> settings = preferences.getStartUpFile().getMenuSettings();

            for (Setting setting : settings) {
                if ("HttpUnsuccessfulLogging".equals(setting.getTitle())) {
                    healthHeaderInterceptorHelper.setLogBody(setting.getHttpUnsuccessfulLoggingPayloadEnabled());
                    okHttpBuilder.addInterceptor(healthHeaderInterceptorHelper);
                }
            }
        }

        return okHttpBuilder.build();
    }

    /**
     * Same chain as createHttpClient, with a user-agent interceptor between the header and logging
     * interceptors when use_webview_user_agent is set.
     */
    OkHttpClient createHttpClientWithUserAgent(
            HttpLoggingInterceptor logging,
            HttpErrorInterceptor healthHeaderInterceptorHelper,
            RequestHeaderProvider requestHeaderProvider,
            Interceptor header,
            AppPreferences preferences,
            StringResources resources,
            Context context) {

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        okHttpBuilder
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        okHttpBuilder.addInterceptor(header);

        if (resources.getBoolean(FeatureFlag.use_webview_user_agent)) {
            // The WebView exists only to read the system default agent string and is destroyed at
            // once. Because of it, this method must run where a WebView may be constructed,
            // normally the main thread.
            WebView webView = new WebView(context);
            String userAgentValue = webView.getSettings().getUserAgentString();
            webView.destroy();
            UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(userAgentValue);
            okHttpBuilder.addInterceptor(userAgentInterceptor);
        }

        okHttpBuilder.addInterceptor(logging);

        if (preferences.getStartUpFile() != null) {
            List<Setting> settings = preferences.getStartUpFile().getMenuSettings();

            for (Setting setting : settings) {
                if ("HttpUnsuccessfulLogging".equals(setting.getTitle())) {
                    healthHeaderInterceptorHelper.setLogBody(setting.getHttpUnsuccessfulLoggingPayloadEnabled());
                    okHttpBuilder.addInterceptor(healthHeaderInterceptorHelper);
                }
            }
        }

        return okHttpBuilder.build();
    }

    /**
     * Builds a client for endpoints whose redirects are followed by hand. followRedirects(false)
     * makes OkHttp return 3xx responses unchanged, so the interceptor below can see and re-issue
     * them.
     */
    OkHttpClient createRedirectingHttpClient(
            HttpLoggingInterceptor logginght,
            HttpErrorInterceptor healthHeaderInterceptorHelper,
            RequestHeaderProvider helper,
            Interceptor header,
            AppPreferences preferences) {

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();

        okHttpBuilder
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .followRedirects(false)
                .writeTimeout(60, TimeUnit.SECONDS);

        okHttpBuilder.addInterceptor(header);
        okHttpBuilder.addInterceptor(logginght);
        // Follows redirects manually as GET requests, keeping the Authorization header
        okHttpBuilder.addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());

            if (response.isRedirect() && !TextUtils.isEmpty(response.header("location"))) {
                // Trace: a 301, then a 302, then a 200 give counter values 1 and 2 and return the
                // 200. A chain of more than 10 redirects stops after the tenth follow-up and
                // returns that last 3xx.
                int maxRedirects = 10;
                int counter = 0;
                do {
                    counter++;

                    response.close();

                    // Location is resolved against the URL of the response that carried it, so
                    // both absolute and relative values work.
                    String location = response.header("location");
                    HttpUrl resolved = response.request().url().resolve(location);
                    String url = resolved != null ? resolved.toString() : location;
                    // Every follow-up is a bodiless GET, whatever the original method or status.
                    // The header interceptor sits earlier in the chain, so follow-ups skip it and
                    // lack the headers and query parameters it adds.
                    Request.Builder requestBuilder = new Request.Builder()
                            .url(url)
                            .method("GET", null);

                    if (chain.request().header("Authorization") != null
                            && isSameOrigin(chain.request().url(), HttpUrl.parse(url))) {
                        requestBuilder.addHeader("authorization", chain.request().header("Authorization"));
                    }

                    Request request = requestBuilder.build();

                    response = chain.proceed(request);
                } while (response.isRedirect() && counter < maxRedirects);
            }

            return response;
        });

        // Interceptors added here run inside the redirect interceptor, so the error interceptor
        // sees every hop, including each 3xx.
        if (preferences.getStartUpFile() != null) {
            List<Setting> settings = preferences.getStartUpFile().getMenuSettings();

            for (Setting setting : settings) {
                if ("HttpUnsuccessfulLogging".equals(setting.getTitle())) {
                    healthHeaderInterceptorHelper.setLogBody(setting.getHttpUnsuccessfulLoggingPayloadEnabled());
                    okHttpBuilder.addInterceptor(healthHeaderInterceptorHelper);
                }
            }
        }

        return okHttpBuilder.build();
    }

    /**
     * The server URL strings are paths relative to the origin of the start-up file (the app's
     * client id): "api/" with a start-up file at http://host:8080/startup.json gives
     * http://host:8080/api/.
     */
    public static String serverUrl(StringResources resources, int id) {
        // The application context must be an SSApplication, or the cast throws ClassCastException.
        // HttpUrl.get throws IllegalArgumentException when the client id is not an http or https
        // URL.
        String startUpUrl = ((SSApplication) resources.getContext().getApplicationContext()).getClientId();
        // The leading "/" makes the string an absolute path, so the start-up file's own path and
        // query are dropped.
        return HttpUrl.get(startUpUrl).resolve("/" + resources.getString(id)).toString();
    }

    private static boolean isSameOrigin(HttpUrl original, HttpUrl target) {
        return target != null
                && original.scheme().equals(target.scheme())
                && original.host().equalsIgnoreCase(target.host())
                && original.port() == target.port();
    }

    Retrofit createAnotherRetrofit(
            OkHttpClient client,
            Gson gson,
            StringResources resources) {
        return new Retrofit.Builder()
                .client(client)
                .baseUrl(serverUrl(resources, AppStrings.another_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Returns an interceptor that reads preferences on every request, so a changed country code or
     * region applies from the next call. A No-Params header skips the query parameters but not the
     * headers.
     */
    Interceptor createApiInterceptor(AppPreferences preferences, String cookie, Context context, String userAgent) {
        return chain -> {
            Request original = chain.request();

            HttpUrl.Builder httpUrl = original.url().newBuilder();

            if (original.header("No-Params") == null) {
                String apiKey = context.getString(AppStrings.api_key);
                String countryCode = preferences.getCc();

                // Example: a Debug-API header "K" gives key=K&cc=All in place of the api_key value
                // and the stored country code.
                if (original.header("Debug-API") != null) {
                    countryCode = "All";
                    apiKey = original.header("Debug-API");
                }

                // addQueryParameter appends rather than replaces. A null country code adds a bare
                // cc with no "=".
                httpUrl.addQueryParameter("key", apiKey);
                httpUrl.addQueryParameter("cc", countryCode);
                httpUrl.addQueryParameter("lang", AppUtils.getLanguageCode());

                if (preferences.getRegionalConfig() != null) {
                    if (!TextUtils.isEmpty(preferences.getRegionalConfig().getRegionCode())) {
                        httpUrl.addQueryParameter("region", preferences.getRegionalConfig().getRegionCode());
                    }
                }
            }

            // newBuilder keeps every existing header, No-Params and Debug-API included. addHeader
            // appends, so an existing Cookie or User-Agent stays next to the new one.
            Request.Builder requestBuilder = original.newBuilder();
            requestBuilder.addHeader("Cookie", cookie);
            requestBuilder.addHeader("User-Agent", userAgent);
            requestBuilder.url(httpUrl.build());

            return chain.proceed(requestBuilder.build());
        };
    }

    Retrofit createYetAnotherRetrofit(
            OkHttpClient client,
            Gson gson,
            StringResources resources) {

        return new Retrofit.Builder()
                .client(client)
                .baseUrl(serverUrl(resources, AppStrings.yet_another_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * A system agent "A" and version name "V" give "A exampleGoogle V". An unset http.agent puts
     * "null" first. context must implement SSApplication, or the cast throws
     * ClassCastException.
     */
    String getUserAgent(Context context) {
        String originalUserAgent = System.getProperty("http.agent");
        String id = "exampleGoogle";
        String userAgent = String.format("%s %s %s", originalUserAgent, id, ((SSApplication) context).getUserAgent(context));
        return userAgent;
    }

    /**
     * Unlike createApiInterceptor, this always adds cc and lang and sends the API key as an
     * x-api-key header. It adds no region and ignores No-Params and Debug-API.
     */
    Interceptor createHeaderInterceptor(AppPreferences preferences, String cookie, Context context, String userAgent) {
        return chain -> {
            Request original = chain.request();

            HttpUrl.Builder httpUrl = original.url().newBuilder();
            Request.Builder requestBuilder = original.newBuilder();
            requestBuilder.addHeader("Cookie", cookie);
            httpUrl.addQueryParameter("cc", preferences.getCc());
            httpUrl.addQueryParameter("lang", AppUtils.getLanguageCode());
            requestBuilder.addHeader("x-api-key", context.getString(AppStrings.api_key));
            requestBuilder.addHeader("User-Agent", userAgent);
            requestBuilder.addHeader("accept-language", Locale.getDefault().toLanguageTag());
            requestBuilder.addHeader("Content-Type", "application/json");
            requestBuilder.url(httpUrl.build());

            return chain.proceed(requestBuilder.build());
        };
    }
}
