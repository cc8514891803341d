package app.playback;

import app.download.DownloadRepository;
import app.helpers.StringResources;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SolvoVoRouterDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

/**
 * Sign-in and the session that follows it. authService is the sign-in service ("MM auth") the
 * start-up chain reads its config from.
 */
public class AuthRepository {

    private final AuthenticationDataSource authenticationDataSource;
    public final SolvoVoRouterDataSource authService;
    private final AppPreferences appPreferences;
    private final UserSettingsDataSource userSettingsDataSource;
    private final StringResources resources;
    private final String clientId;
    private final WatchListManager watchListManager;
    private final RentalRepository rentalRepository;
    private final DownloadRepository downloadRepository;
    private final FeatureFlagDataSource featureFlagDataSource;
    private final StartupLoader startupLoader;

    public AuthRepository(AuthenticationDataSource authenticationDataSource, SolvoVoRouterDataSource authService,
                          AppPreferences appPreferences, UserSettingsDataSource userSettingsDataSource,
                          StringResources resources, String clientId, WatchListManager watchListManager,
                          RentalRepository rentalRepository, DownloadRepository downloadRepository,
                          FeatureFlagDataSource featureFlagDataSource, StartupLoader startupLoader) {
        this.authenticationDataSource = authenticationDataSource;
        this.authService = authService;
        this.appPreferences = appPreferences;
        this.userSettingsDataSource = userSettingsDataSource;
        this.resources = resources;
        this.clientId = clientId;
        this.watchListManager = watchListManager;
        this.rentalRepository = rentalRepository;
        this.downloadRepository = downloadRepository;
        this.featureFlagDataSource = featureFlagDataSource;
        this.startupLoader = startupLoader;
    }
}
