/*
 * Fetches startup data (localized strings, regional config, settings, the startup file and the
 * country code) from the API data source and saves each into app preferences as it passes through
 * the stream. Replies wrapped in APIResponse go through unwrap, so a server-reported error becomes
 * an SsError on the stream before anything is stored. Strings, the startup file and the country
 * code subscribe on the io scheduler; the others keep the data source's scheduling. It also reads
 * the stored region, minimum version and store link.
 */
package app.playback;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import app.strings.StringsPlatform;

import com.welmeren.common.data.models.api.APIResponse;
import com.welmeren.common.data.models.api.CountryCodeResponse;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.SsError;
import com.welmeren.common.data.models.api.StringsApiResponse;
import com.welmeren.common.data.models.api.models.RegionalConfig;
import com.welmeren.common.data.models.api.models.StartUpFile;

public class StartupLoader {
    private com.welmeren.common.data.datasources.APIDataSource apiDataSource;
    private com.welmeren.common.data.datasources.AppPreferences store;
    private com.welmeren.common.data.datasources.UserSettingsDataSource config;
    private String startUpFileName;

    public StartupLoader(com.welmeren.common.data.datasources.APIDataSource api,
                         com.welmeren.common.data.datasources.AppPreferences prefs,
                         com.welmeren.common.data.datasources.UserSettingsDataSource cfg,
                         String startUpFile) {
        this.apiDataSource = api;
        this.store = prefs;
        this.config = cfg;
        this.startUpFileName = startUpFile;
    }

    public Single fetchSplashVideo(String splashImageResolution) {
        return apiDataSource.downloadSplashVideo(splashImageResolution);
    }

    /**
     * Emits the token it was given, not the strings, once the response is saved, so the token
     * flows on to the next startup step.
     */
    public Observable<String> fetchLocalisedStrings(String startUpToken) {
        return apiDataSource.getLocalisedStrings(StringsPlatform.ANDROID_MAIN.getKey())
                .subscribeOn(Schedulers.io())
                .map(response -> storeStrings(startUpToken, response));
    }

    private String storeStrings(String startUpToken, StringsApiResponse response) {
        store.getStringsResponse();
        store.setStringsResponse(response);
        return startUpToken;
    }

    public Observable<RegionalConfig> fetchRegionalConfig() {
        return apiDataSource.getRegionalConfig().map(response -> storeRegionalConfig(response));
    }

    private RegionalConfig storeRegionalConfig(APIResponse<RegionalConfig> response) {
        // unwrap runs before the save, so an error reply never overwrites the stored config; the
        // same holds for settings and the country code.
        store.setRegionalConfig(unwrap(response));
        return response.getResponse();
    }

    public Observable<SettingsResponse> fetchSettings() {
        return apiDataSource.getSettings().map(response -> storeSettings(response));
    }

    private SettingsResponse storeSettings(APIResponse<SettingsResponse> response) {
        store.setSettingsResponse(unwrap(response));
        return response.getResponse();
    }

    public Observable<StartUpFile> fetchStartUpFile() {
        // doOnNext saves the file as a side effect and passes it on unchanged.
        return apiDataSource.getStartUpFile(startUpFileName)
                .subscribeOn(Schedulers.io())
                .doOnNext(startUpFile -> storeStartUpFile(startUpFile));
    }

    private void storeStartUpFile(StartUpFile startUpFile) {
        store.saveStartUpFile(startUpFile);
    }

    public Observable<String> fetchCountryCode() {
        return apiDataSource.getCountryCode()
                .subscribeOn(Schedulers.io())
                .map(response -> storeCountryCode(response));
    }

    private String storeCountryCode(APIResponse<CountryCodeResponse> response) {
        String countryCode = unwrap(response).countryCode();
        store.setCc(countryCode);
        return countryCode;
    }

    /**
     * Like fetchSettings but returns the unwrapped body without storing it, as a raw Observable.
     */
    public Observable fetchSettingsBody() {
        return apiDataSource.getSettings().map(response -> unwrap(response));
    }

    /**
     * The reply's payload. An error the server reported inside the reply is thrown as an SsError
     * with the server's message.
     */
    private static <T> T unwrap(APIResponse<T> response) {
        if (response.getError() != null) {
            throw new SsError(response.getError());
        }
        return response.getResponse();
    }

    public String getRegion() {
        return store.getCc();
    }

    /**
     * Where the app is updated from: its store listing.
     */
    public String getStoreUrl() {
        return "market://details?id=com.welmeren";
    }

    public int getMinVersion() {
        // Read from the stored user settings, not fetched.
        return config.getMinimumAppVersionSettings().getMinVersionGoogleTv();
    }

    public Observable<String> fetchRegionOrCountry()
    {
        // The stored code is reused without a network call only when a session exists and it
        // equals "all" in any case. For example, a session with "ALL" stored emits "ALL"; no
        // session fetches and stores a fresh code.
        if (config.hasSession() && "all".equalsIgnoreCase(store.getCc())) {
            return Observable.just(store.getCc());
        } else {

            return fetchCountryCode();
        }
    }
}
