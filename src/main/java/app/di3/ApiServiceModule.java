/*
 * Builds the app's data-access objects. Interface-typed network sources come from Retrofit.create
 * on a supplied Retrofit, while the preference, string, flag and config sources are built directly
 * from Android types or from earlier results. Several methods feed each other: the
 * SharedPreferences from providePreferences becomes a StartUpFileStore and then an AppPreferences,
 * which the session, rental and watch-list builders take as input. The class keeps no state of its
 * own, and each call builds a new object from its arguments.
 */
package app.di3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import app.helpers.StringResources;

import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.ConfigDataSource;
import com.welmeren.common.data.datasources.EntitlementDataSource;
import com.welmeren.common.data.datasources.ExternalProductDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SolvoVoDataSource;
import com.welmeren.common.data.datasources.SolvoVoV3DataSource;
import com.welmeren.common.data.datasources.MoovDigitalDataSource;
import com.welmeren.common.data.datasources.PurchaseDataSource;
import com.welmeren.common.data.datasources.StartUpFileStore;
import com.welmeren.common.data.datasources.StreamDataSource;
import com.welmeren.common.data.datasources.StringResourceDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.datasources.YouboraDataSource;

import retrofit2.Retrofit;

import app.playback.RentalRepository;
import app.playback.WatchListManager;

import app.res.AppStrings;

import config.ConfigHolder;

import dao.AppDao;

public class ApiServiceModule {

    /**
     * Retrofit.create returns a proxy that implements the given interface from its annotations. A
     * null retrofit here throws NullPointerException, unlike in createExternalProductDataSource.
     */
    APIDataSource createApiDataSource(Retrofit retrofit) {
        return retrofit.create(APIDataSource.class);
    }

    UserSettingsDataSource createSessionDataSource(AppPreferences appDataSource, StringResources setting) {
        return new UserSettingsDataSource(appDataSource, setting);
    }

    AuthenticationDataSource createAuthenticationDataSource(Retrofit retrofit) {
        return retrofit.create(AuthenticationDataSource.class);
    }

    ConfigDataSource createDeviceDataSource(AppDao appDao) {
        return new ConfigDataSource(appDao);
    }

    EntitlementDataSource createEntitlementDataSource(Retrofit retrofit) {
        return retrofit.create(EntitlementDataSource.class);
    }

    ExternalProductDataSource createExternalProductDataSource(Retrofit retrofit) {
        // This is the only builder that accepts a null Retrofit: it returns null instead of
        // throwing, so its callers must handle a missing instance.
        return retrofit != null ? retrofit.create(ExternalProductDataSource.class) : null;
    }

    SolvoVoDataSource createSolvoVoDataSource(Retrofit retrofit) {
        return retrofit.create(SolvoVoDataSource.class);
    }

    SolvoVoV3DataSource createSolvoVoV3DataSource(Retrofit retrofit) {
        return retrofit.create(SolvoVoV3DataSource.class);
    }

    MoovDigitalDataSource createMoovDigitalDataSource(Retrofit retrofit) {
        return retrofit.create(MoovDigitalDataSource.class);
    }

    PurchaseDataSource createPurchaseDataSource(Retrofit retrofit) {
        return retrofit.create(PurchaseDataSource.class);
    }

    /**
     * Combines the raw SharedPreferences with the StartUpFileStore, which createPreferenceStore
     * builds from a SharedPreferences of the same type.
     */
    AppPreferences createDataSourceStore(SharedPreferences sharedPreferences, StartUpFileStore startUpFileStore) {
        return new AppPreferences(sharedPreferences, startUpFileStore);
    }
    StreamDataSource createStreamDataSource(Retrofit retrofit) {
        return retrofit.create(StreamDataSource.class);
    }

    StringResourceDataSource createResourceDataSource(Resources resources) {
        return new StringResourceDataSource(resources);
    }

    FeatureFlagDataSource createStringDataSource(Resources resources) {
        return new FeatureFlagDataSource(resources);
    }

    RentalRepository createPurchaseRepository(PurchaseDataSource dataSource, AppPreferences appDataSource, FeatureFlagDataSource featureFlagDataSource) {
        return new RentalRepository(dataSource, appDataSource, featureFlagDataSource);
    }

    SharedPreferences providePreferences(Context appContext) {
        // Opens the named preferences file in MODE_PRIVATE, so only this app can read it. Within
        // the process, every request for the same name returns the same SharedPreferences.
        return appContext.getSharedPreferences("TRACE_SHARED_PREFS_FILE", Context.MODE_PRIVATE);
    }

    StartUpFileStore createPreferenceStore(SharedPreferences preferences) {
        return new StartUpFileStore(preferences);
    }

    WatchListManager createTraceRepository(APIDataSource apiDataSource, AppPreferences appDataSource, StringResources setting, ConfigHolder eventHandler) {
        // The argument order differs from this method's parameters. StringResources goes first and
        // is also queried once for the watch-list key, whose raw string is passed as the fourth
        // argument.
        return new WatchListManager(setting, apiDataSource, appDataSource, setting.getRawString(AppStrings.WATCH_LIST_KEY), eventHandler);
    }

    YouboraDataSource createYouboraDataSource(Retrofit retrofit) {
        return retrofit.create(YouboraDataSource.class);
    }
}
