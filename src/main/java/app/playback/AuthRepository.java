package app.playback;

import app.download.DownloadRepository;
import app.helpers.StringResources;
import app.models.Plan;
import app.models.SubscriptionsV2;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.AuthenticationDataSource;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SolvoVoRouterDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.models.rentals.Tvod;

import io.reactivex.Observable;

import java.util.List;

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

    /**
     * Whether content behind these entitlements, with these rental offers ("tvod"), can be bought
     * here: what the series screens ask as isPurchasable.
     */
    public boolean hasAccess(List<String> entitlements, List<?> rentals) {
        return isPurchasable(entitlements, rentals);
    }

    /**
     * Whether a plan on offer (the V2 plan list start-up loads) grants one of these entitlements.
     */
    public boolean hasPackageOffers(List<String> entitlements) {
        SubscriptionsV2 offers = userSettingsDataSource.getApi();
        if (offers != null && entitlements != null) {
            for (List<Plan> period : offers.getSubscriptionsMap().values()) {
                for (Plan plan : period) {
                    if (entitlements.contains(plan.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The plan to offer for content with these rental offers ("tvod"): the plans' entitlement;
     * "" while no plans are on offer.
     */
    public String findPlanUuid(List<?> rentals) {
        return userSettingsDataSource.getApi() != null ? userSettingsDataSource.getApi().getPlanId() : "";
    }

    /**
     * Whether a plan on offer unlocks content behind these entitlements.
     */
    public boolean isPurchasable(List<String> entitlements, List<?> rentals) {
        return hasPackageOffers(entitlements);
    }

    /**
     * The provider of the first rental option; "" when there is none.
     */
    public String getTvodName(List<?> rentals) {
        for (Object rental : rentals) {
            if (rental instanceof Tvod && ((Tvod) rental).getProvider() != null) {
                return ((Tvod) rental).getProvider();
            }
        }
        return "";
    }

    /**
     * The session's subscriptions, each time they change.
     */
    public Observable<List<ApiSubscription>> observeEntitlements() {
        return userSettingsDataSource.observeSubscriptions();
    }

    /**
     * Whether the user holds one of the entitlements of content that the given owner offers.
     */
    public boolean hasAccess(List<String> entitlements, String ownerId) {
        return userSettingsDataSource.hasEntitlement(entitlements);
    }
}
