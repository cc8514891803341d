/*
 * Builds the app's repositories and loaders from data sources, preferences, string resources and
 * Retrofit builders. The class has no fields, and each method constructs a new object on every
 * call. The factories in this package wrap these methods and add the null check; for example,
 * EntitlementRepositoryFactory calls createEntitlementRepository. Some products depend on each
 * other: createAuthRepository needs a WatchListManager, a RentalRepository and a StartupLoader, so
 * all three must be resolvable before an AuthRepository can be built.
 */
package app.di3;

import app.events.StreamEventListener;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welmeren.common.data.datasources.APIDataSource;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.EntitlementDataSource;
import com.welmeren.common.data.datasources.ExternalProductDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SolvoVoDataSource;
import com.welmeren.common.data.datasources.SolvoVoRouterDataSource;
import com.welmeren.common.data.datasources.SolvoVoV3DataSource;
import com.welmeren.common.data.datasources.PurchaseDataSource;
import com.welmeren.common.data.datasources.StreamDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.datasources.YouboraDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

import retrofit2.Retrofit;

import app.download.DownloadRepository;

import app.helpers.StringResources;
import app.helpers.SystemServices;
import app.helpers.AppUtils;

import app.playback.AuthRepository;
import app.playback.CompetitionRepository;
import app.playback.EntitlementRepository;
import app.playback.ExternalProductRepository;
import app.playback.HeartBeatRepository;
import app.playback.HomeRepository;
import app.playback.PlayerStreamLoader;
import app.playback.PlaylistRepository;
import app.playback.ProfileRepository;
import app.playback.ReceiptRepository;
import app.playback.RentalRepository;
import app.playback.SearchRepository;
import app.playback.SeriesRepository;
import app.playback.ShowRepository;
import app.playback.StartupLoader;
import app.playback.WatchListManager;
import app.playback.YouboraTracker;

import app.profile.ProfileSource;

import app.res.AppStrings;

import config.ConfigHolder;

public class AppModule2 {
    public EntitlementRepository createEntitlementRepository(EntitlementDataSource source) {
        return new EntitlementRepository(source);
    }

    public ExternalProductRepository createExternalProductRepository(ExternalProductDataSource source) {
        return new ExternalProductRepository(source);
    }

    /**
     * The arguments are reordered: brands goes second and config third. A sixth argument is read
     * from config here with getRawString(AppStrings.RECEIPT_RESOURCE), so ReceiptRepository gets
     * both the StringResources object and one raw string taken from it at construction time.
     */
    public ReceiptRepository createPurchaseRepository(PurchaseDataSource source, StringResources config, FeatureFlagDataSource bootStrapRepository, UserSettingsDataSource brands, AppPreferences appPreferences) {
        return new ReceiptRepository(source, brands, config, bootStrapRepository, config.getRawString(AppStrings.RECEIPT_RESOURCE), appPreferences);
    }

    /**
     * Returns a SearchRepository built from the API data source alone.
     */
    public SearchRepository createApiAccessor(APIDataSource source) {
        return new SearchRepository(source);
    }

    /**
     * Returns a SeriesRepository; baseyUrl is the StringResources object, passed unchanged.
     */
    public SeriesRepository createApiSessionRepository(APIDataSource source, StringResources baseyUrl) {
        return new SeriesRepository(source, baseyUrl);
    }

    public ShowRepository createApiTrackingRepository(APIDataSource source, AppPreferences appPreferences, FirebaseAnalytics firebaseAnalytics, StringResources baseyUrl) {
        return new ShowRepository(source, appPreferences, firebaseAnalytics, baseyUrl);
    }

    /**
     * Returns a StartupLoader; apiBaseUrl is a plain String, so whichever String binding the graph
     * supplies reaches the loader as is.
     */
    public StartupLoader createApiBillingRepository(APIDataSource source, AppPreferences appPreferences, UserSettingsDataSource brands, String apiBaseUrl) {
        return new StartupLoader(source, appPreferences, brands, apiBaseUrl);
    }

    /**
     * youboraTracker moves to the second constructor position and the other arguments shift after
     * it. The parameter order of this method therefore differs from the order PlayerStreamLoader
     * receives.
     */
    public PlayerStreamLoader createStreamPlayback(StreamDataSource source, StringResources baseyUrl, FeatureFlagDataSource bootStrapRepository, UserSettingsDataSource brands, YouboraTracker youboraTracker, ConfigHolder stringDataSource, AppPreferences appPreferences, StreamEventListener streamEventListener) {
        return new PlayerStreamLoader(source, youboraTracker, baseyUrl, bootStrapRepository, brands, stringDataSource, appPreferences, streamEventListener);
    }

    /**
     * Passes all eight arguments in the same order they arrive; clientName is a plain String.
     */
    public YouboraTracker createYouboraTracker(Context context, SystemServices systemServices, YouboraDataSource youboraDataSource, StringResources baseyUrl, AppPreferences appPreferences, ClientConfigDataSource clientConfigDataSource, UserSettingsDataSource brands, String clientName) {
        return new YouboraTracker(context, systemServices, youboraDataSource, baseyUrl, appPreferences, clientConfigDataSource, brands, clientName);
    }

    /**
     * The parameter named receiptRepository is a RentalRepository, not the ReceiptRepository built
     * by createPurchaseRepository above. All eleven arguments keep their order.
     */
    public AuthRepository createAuthRepository(AuthenticationDataSource authenticationDataSource, SolvoVoRouterDataSource solvoVoRouterDataSource, AppPreferences appPreferences, UserSettingsDataSource brands, StringResources baseyUrl, String clientId, WatchListManager watchListManager, RentalRepository receiptRepository, DownloadRepository downloadRepository, FeatureFlagDataSource bootStrapRepository, StartupLoader startupLoader) {
        return new AuthRepository(authenticationDataSource, solvoVoRouterDataSource, appPreferences, brands, baseyUrl, clientId, watchListManager, receiptRepository, downloadRepository, bootStrapRepository, startupLoader);
    }

    /**
     * Built from a Retrofit.Builder rather than a data source; here baseyUrl precedes
     * appPreferences.
     */
    public CompetitionRepository createFeatureRepository(Retrofit.Builder builder, StringResources baseyUrl, AppPreferences appPreferences) {
        return new CompetitionRepository(builder, baseyUrl, appPreferences);
    }

    /**
     * Also built from a Retrofit.Builder, but appPreferences precedes baseyUrl, the reverse of
     * createFeatureRepository.
     */
    public HeartBeatRepository createBillingRepository(Retrofit.Builder builder, AppPreferences appPreferences, StringResources baseyUrl) {
        return new HeartBeatRepository(builder, appPreferences, baseyUrl);
    }

    public ProfileRepository createProfileRepository(APIDataSource source) {
        return new ProfileRepository(source);
    }

    public SolvoVoRouterDataSource createSolvoVoDataSource(ProfileSource profileSource, SolvoVoDataSource solvoVoDataSource, SolvoVoV3DataSource solvoVoV3DataSource, AppPreferences appPreferences, StringResources baseyUrl, Context context) {
        // The platform name is computed once from context with the flag false, so the router data
        // source receives that String rather than the Context.
        return new SolvoVoRouterDataSource(profileSource, solvoVoDataSource, solvoVoV3DataSource, appPreferences, baseyUrl, AppUtils.getPlatformName(context, false));
    }

    /**
     * Returns a PlaylistRepository built from the API data source alone.
     */
    public PlaylistRepository createSubscriptionRepository(APIDataSource source) {
        return new PlaylistRepository(source);
    }

    /**
     * Returns a HomeRepository, which PlaybackModule.createPlayer takes as its contentRepository.
     */
    public HomeRepository createContentRepository(APIDataSource source, StringResources baseyUrl) {
        return new HomeRepository(source, baseyUrl);
    }
}
