/*
 * Runs the app's start-up sequence as a chain of asynchronous steps, each success handler starting
 * the next: start-up file, a language string, localised strings, regional config, settings,
 * optional analytics and auth config, then routeNextScreen. Routing picks, in order, an update
 * dialog, in-app plan loading followed by billing setup and a receipt check, authentication, or
 * markReady. Results reach the splash screen through LiveData and subjects, and failures go to
 * handleHttpError or handleRegionError. Collaborators arrive through package-private fields that
 * ViewInjector sets. Subclasses supply the minimum version and the settings-applied and
 * start-up-complete hooks.
 */
package app.startup;

import androidx.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.cards.BaseSessionViewModel;

import app.models.Plan;
import app.models.PlanItem;
import app.models.PlanProduct;
import app.models.SubscriptionsV2;
import app.models.SubscriptionsV3;
import app.models.UpdateDialogModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.BehaviorSubject;
import android.net.Uri;
import android.text.TextUtils;

import app.billing.BillingCallback;
import app.errors.RegionException;
import app.helpers.StringResources;
import app.helpers.AppUtils;
import app.payment.PaymentLauncher;
import app.res.AppKeys;
import app.res.AppStrings;
import billing.PurchaseInfo;

import com.android.vending.billing.IabResult;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.api.AddReceiptRequest;
import com.welmeren.common.data.models.api.IapPeriodV3;
import com.welmeren.common.data.models.api.IapPlanV3;
import com.welmeren.common.data.models.api.IapResponse;
import com.welmeren.common.data.models.api.IapResponseV3;
import com.welmeren.common.data.models.api.SolvoVoConfigResponseUiModel;
import com.welmeren.common.data.models.api.NewIapPeriod;
import com.welmeren.common.data.models.api.NewIapResponse;
import com.welmeren.common.data.models.api.ReceiptExistsResponse;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.RegionalConfig;
import com.welmeren.common.data.models.api.models.StartUpFile;
import com.welmeren.common.data.models.api.models.UpdateApp;
import com.welmeren.common.data.models.api.models.UserMigration;
import com.welmeren.common.data.models.api.models.UserMigrationSuccess;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;
import com.welmeren.common.data.models.base.SingleLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.HttpException;

import app.playback.StartupLoader;
import app.playback.AuthRepository;

public abstract class BaseStartupPresenter extends BaseSessionViewModel implements BaseSessionViewModel.CompletionCallback {

    /**
     * Null until routeNextScreen decides an update is required.
     */
    private UpdateDialogModel upgradeDialog = null;

    /**
     * These collaborators are package-private so ViewInjector in the same package can assign them.
     * The chain reads them, so they must be set before loadStartUpFile.
     */
    StartupLoader appRepository;

    protected UserSettingsDataSource userSettingsDataSource;
    FeatureFlagDataSource featureFlags;
    AuthRepository authRepository2;
    StringResources resources;
    public AppPreferences dataSource;

    /**
     * Receives true when the installed version is below getMinAppVersion().
     */
    private SingleLiveData updateAvailable = new SingleLiveData();

    /**
     * Within this class it is set to true only from onRegionAccessChecked: when the receipt is not
     * accepted, login is required and isFeatureFlagLowerO() is on.
     */
    private MutableLiveData subscriptionRequired = new MutableLiveData();

    private MutableLiveData settingsLoaded = new MutableLiveData();

    /**
     * A BehaviorSubject hands its latest value to each new subscriber, so a late observer still
     * sees that the views are up.
     */
    private final BehaviorSubject<Boolean> initSubject = BehaviorSubject.create();

    public final LoadingIndicator loadingIndicator = new LoadingIndicator();

    /**
     * This presenter is passed as the callback to requireAuthentication and loadAccounts. When
     * onComplete fires, the subclass hook runs before markReady.
     */
    @Override
    public void onComplete() {
        onStartupComplete();
        markReady();
    }

    private Observable<Boolean> verifyReceipt(PurchaseInfo purchase) {
        // The stored token is sent as a Bearer authorization value, and the response is reduced to
        // its receipt-exists flag.
        String authToken = "Bearer " + dataSource.getSolvoVoToken();
        return purchaseRepository.checkReceiptExists(dataSource.getUserId(), new AddReceiptRequest(purchase), authToken)
                .map(v -> ((ReceiptExistsResponse)v).getReceiptExists());
    }

    private void checkReceipt(PurchaseInfo purchase) {
        addDisposable(verifyReceipt(purchase)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRegionAccessChecked, this::onStartupError));
    }

    private ObservableSource<String> fetchSplashData(StartUpFile file) {
        return appRepository.fetchRegionOrCountry();
    }

    private void mergeAllPlans(Map map, List list) {
        // Collects every period's plans under the single key "AllPlans", in call order. For
        // example, monthly [A] then yearly [B] give {AllPlans=[A, B]}.
        List allPlans = map.get("AllPlans") != null ? (List) map.get("AllPlans") : new ArrayList<>();
        allPlans.addAll(list);
        map.put("AllPlans", allPlans);
    }

    private void initBilling(List productIds) {
        // With no product IDs the billing library is never set up, and the flow goes straight to
        // authentication.
        if (productIds.isEmpty()) {
            requireAuthentication(this);
        } else {
            PaymentLauncher.setup(getResourceProvider().getContext(), AppKeys.BILLING, productIds);

            PaymentLauncher.setCallback(new BillingCallback() {
                @Override
                public void onPurchase(PurchaseInfo purchase) {
                    super.onPurchase(purchase);
                    // The billing state is stored even when purchase is null. A purchase leads to
                    // the receipt check, and no purchase leads to authentication.
                    userSettingsDataSource.setBillingState(purchase);
                    if (purchase != null) {
                        checkReceipt(purchase);
                    } else {
                        requireAuthentication(BaseStartupPresenter.this);
                    }
                }

                @Override
                public void onPlansLoaded(Map cmsBillingPlans) {
                    // isFeatureFlagJ() picks which stored subscription model receives the store's
                    // plan details. The model is read, updated and written back.
                    if (featureFlags.isFeatureFlagJ()) {
                        SubscriptionsV3 subscriptions = userSettingsDataSource.getAccountService();
                        subscriptions.applyStorePlans(cmsBillingPlans);
                        userSettingsDataSource.setAccountService(subscriptions);
                    } else {
                        SubscriptionsV2 subscriptions = userSettingsDataSource.getApi();
                        subscriptions.applyStorePlans(cmsBillingPlans);
                        userSettingsDataSource.setApi(subscriptions);
                    }
                }

                @Override
                public void onError(IabResult result) {
                    // A billing failure emits false on the logout subject and posts the result's
                    // message as the screen's error.
                    getLogoutSubject().onNext(false);
                    getErrorMessage().postValue(result.getMessage());
                }
            });

            PaymentLauncher.start(getResourceProvider().getRawString(AppStrings.billing_key), false);
        }
    }

    /**
     * The request path is service followed by billingUrl, and the combiner keeps only the IAP
     * response, dropping the timer's value. combineLatest emits nothing until both sources have
     * produced a value.
     */
    private void loadIapV3Plans(String billingUrl, String service, String group, String token, String realm) {
        // The region code is lower-cased, or left empty when none is stored, before it is sent
        // with the IAP request.
        String regionCode = !TextUtils.isEmpty(clientConfigDataSource.getRegionCode())
                ? clientConfigDataSource.getRegionCode().toLowerCase() : "";
        // the timer delays the result by at least one second
        addDisposable(Observable.combineLatest(contentRepository
                                .fetchIapV3(realm, service + billingUrl, group, token, dataSource.getCc(), regionCode),
                        Observable.timer(1000, TimeUnit.MILLISECONDS),
                        (mockIap, timer) -> mockIap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onIapV3Loaded, this::handleHttpError));
    }

    /**
     * Works like the V3 loader but sends no plan group. The settings given to Observable.just are
     * read when this method runs, not when the IAP response arrives, and are paired with that
     * response in an IapResponse.
     */
    private void loadNewIaps(String billingUrl, String service, String token, String realm) {
        String regionCode = !TextUtils.isEmpty(clientConfigDataSource.getRegionCode())
                ? clientConfigDataSource.getRegionCode().toLowerCase() : "";
        // the timer delays the result by at least one second
        addDisposable(Observable.combineLatest(
                                Observable.just(userSettingsDataSource.getSettings()),
                                contentRepository
                                        .fetchIap(realm, service + billingUrl, token, dataSource.getCc(), regionCode),
                                Observable.timer(1000, TimeUnit.MILLISECONDS),
                                (settings, mockIap, timer) -> new IapResponse((SettingsResponse) settings, (NewIapResponse) mockIap))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNewIapLoaded, this::handleHttpError));
    }

    private void onIapV3Loaded(IapResponseV3 response) {
        // When the response has no data, the stored account service is kept and billing starts
        // with its product IDs.
        if (response.getData() != null) {

            List<Map.Entry<String, IapPeriodV3>> list = new ArrayList<Map.Entry<String, IapPeriodV3>>(response.getData().entrySet());

            // Entries are ordered by the sortOrder of their first plan, so sortOrders 2 then 1
            // come out as 1, 2. An entry with no plans or no sortOrder compares equal to every
            // other entry, so its place depends on the input order and the stable sort.
            Collections.sort(list, (Map.Entry<String, IapPeriodV3> o1, Map.Entry<String, IapPeriodV3> o2) -> {
                IapPlanV3 iapPlanV3One = o1.getValue().getIap() != null
                        && o1.getValue().getIap().getPlans() != null
                        && !o1.getValue().getIap().getPlans().isEmpty()
                        ? o1.getValue().getIap().getPlans().get(0) : null;

                IapPlanV3 iapPlanV3Two = o2.getValue().getIap() != null
                        && o2.getValue().getIap().getPlans() != null
                        && !o2.getValue().getIap().getPlans().isEmpty()
                        ? o2.getValue().getIap().getPlans().get(0) : null;

                if (iapPlanV3One != null && iapPlanV3One.getSortOrder() != null
                        && iapPlanV3Two != null && iapPlanV3Two.getSortOrder() != null) {
                    return iapPlanV3One.getSortOrder().compareTo(iapPlanV3Two.getSortOrder());
                }

                return 0;
            });

            // A LinkedHashMap keeps the sorted order, which the plans map and SubscriptionsV3 then
            // inherit.
            Map<String, IapPeriodV3> billingPlanResponses = new LinkedHashMap<>();
            for (Map.Entry<String, IapPeriodV3> billingV3 : list) {
                billingPlanResponses.put(billingV3.getKey(), billingV3.getValue());
            }

            Map billingPlans = new LinkedHashMap();
            for (String key : billingPlanResponses.keySet()) {
                // Each plan is read back from the original response by key; the sorted map holds
                // the same values.
                billingPlans.put(key, PlanItem.fromIap(response.getData().get(key).getIap()));
            }
            SubscriptionsV3 subscriptions = new SubscriptionsV3(billingPlans, resources);
            userSettingsDataSource.setAccountService(subscriptions);
        }

        initBilling(userSettingsDataSource.getAccountService().getProductIds());
    }

    private void onNewIapLoaded(IapResponse response) {
        NewIapResponse mockIap = response.getNewIapResponse();
        // With no data the stored SubscriptionsV2 is kept, and billing uses its product IDs.
        if (mockIap.getData() != null) {

            List productIds = new ArrayList();

            List<Map.Entry<String, NewIapPeriod>> list = new ArrayList<Map.Entry<String, NewIapPeriod>>(mockIap.getData().entrySet());

            // Sorted by displayOrder, ascending. Every entry needs a non-null displayOrder, or the
            // comparison throws NullPointerException.
            Collections.sort(list, (Map.Entry<String, NewIapPeriod> firstEntry, Map.Entry<String, NewIapPeriod> secondEntry) ->
                    firstEntry.getValue().getDisplayOrder().compareTo(secondEntry.getValue().getDisplayOrder()));

            Map<String, NewIapPeriod> billingPlanResponses = new LinkedHashMap<>();
            for (Map.Entry<String, NewIapPeriod> billingV3 : list) {
                billingPlanResponses.put(billingV3.getKey(), billingV3.getValue());
            }

            Map billingPlans = new LinkedHashMap();
            for (String key : billingPlanResponses.keySet()) {
                List plans = Plan.fromIaps(mockIap.getData().get(key).getIaps(), resources);
                // With isFeatureFlagLowerH() on, every period's plans are merged into one
                // "AllPlans" list in display order. Otherwise each period key keeps its own list.
                if (featureFlags.isFeatureFlagLowerH()) {
                    mergeAllPlans(billingPlans, plans);
                } else {
                    billingPlans.put(key, plans);
                }
                for (Plan plan : (List<Plan>) plans) {
                    productIds.add(((PlanProduct) plan.getProduct()).getProductId());
                }
            }
            SubscriptionsV2 subscriptions = new SubscriptionsV2(billingPlans, resources);
            userSettingsDataSource.setApi(subscriptions);
        }
        initBilling(userSettingsDataSource.getApi().getProductIds());
    }

    private void fetchCountryConfig(String language) {
        // The resource cache is cleared before the localised strings for the new language are
        // fetched.
        resources.clearCache();
        addDisposable(appRepository.fetchLocalisedStrings(language)
                .subscribe(this::onCountryChanged, this::handleHttpError));
    }

    private void loadSettings() {
        addDisposable(appRepository.fetchSettings()
                .subscribe(this::onSettingsLoaded, this::handleHttpError));

    }

    private void loadRegionalConfig() {
        // Errors go to handleRegionError instead of handleHttpError, so that a 403 can be reported
        // as a region restriction.
        addDisposable(appRepository.fetchRegionalConfig()
                .subscribe(this::onRegionalConfigLoaded, this::handleRegionError));
    }

    /**
     * Analytics load only when the flag is exactly TRUE; null counts as disabled. Either path
     * continues to checkSolvoVoRequired().
     */
    private void startYouboraAnalytics(SettingsResponse settings) {
        if (Boolean.TRUE.equals(settings.getYouboraAppAnalytics().getYouboraAppAnalyticsEnabled())) {
            String sdkVersion = AppUtils.getPlatformName(resources.getContext(), false);
            addDisposable(favouritesRepository.fetchAppAnalytics(sdkVersion)
                    .subscribe(this::onYouboraLoaded, this::onYouboraError));
        } else {
            checkSolvoVoRequired();
        }
    }

    private void onCountryChanged(String text) {
        loadRegionalConfig();
    }

    private void onRegionalConfigLoaded(RegionalConfig regionalConfig) {
        loadSettings();
    }

    private boolean isUpdateRequired() {
        // Compares the installed version code with the subclass minimum. For example, 120 against
        // a minimum of 125 requires an update, while 125 does not.
        return AppUtils.getVersionCode(resources.getContext()) < getMinAppVersion();
    }

    private void handleRegionError(Throwable throwable) {
        // Only an HTTP 403 becomes a RegionException with a fixed message. Any other failure
        // becomes a RuntimeException carrying the localised region_error string.
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 403) {
            handleHttpError(new RegionException("Sorry this app is not allowed in your region."));
        } else {
            handleHttpError(new RuntimeException(resources.getString(AppStrings.region_error)));
        }
    }

    private void onSettingsLoaded(SettingsResponse settings) {
        // Settings are stored before analytics starts. When neither analytics nor the auth config
        // is fetched, the chain runs synchronously through routeNextScreen before
        // onSettingsApplied is called and before settingsLoaded is posted.
        dataSource.setSettingsResponse(settings);
        startYouboraAnalytics(settings);
        onSettingsApplied();
        settingsLoaded.postValue(true);
    }

    private void onYouboraLoaded(YouboraAnalyticsResponse oAuthResponse) {
        dataSource.setYouboraAnalyticsResponse(oAuthResponse);
        checkSolvoVoRequired();
    }

    private void onYouboraError(Throwable throwable) {
        // The chain continues before the error is printed, so a failed analytics fetch does not
        // stop start-up.
        checkSolvoVoRequired();
        throwable.printStackTrace();
    }

    private void checkSolvoVoRequired() {
        // The auth config is fetched only when isFeatureFlagLowerN() and isFeatureFlagH() are both
        // on. Otherwise routing starts at once.
        if (featureFlags.isFeatureFlagLowerN() && featureFlags.isFeatureFlagH()) {
            addDisposable(authRepository2.authService.getSolvoVoConfig()
                    .subscribe(this::onSolvoVoLoaded, this::handleHttpError));
        } else {
            routeNextScreen();
        }
    }

    private void onSolvoVoLoaded(SolvoVoConfigResponseUiModel solvoVoConfigResponseUiModel) {
        dataSource.setAuthConfig(solvoVoConfigResponseUiModel);
        routeNextScreen();
    }

    private void routeNextScreen() {
        // Checks run in a fixed order: a required update wins over plan loading, plan loading wins
        // over authentication, and markReady is the fallback.
        if (isUpdateRequired()) {
            UpdateApp updateApp = userSettingsDataSource.getSettings().getUpdateApp();
            // The dialog model is built from the stored settings' update text plus the store URL
            // and region. It is set before updateAvailable is posted, so an observer calling
            // getUpgradeDialog finds it filled.
            upgradeDialog = new UpdateDialogModel(
                    updateApp.getTitle(),
                    updateApp.getSubtitle(),
                    updateApp.getButtontext(),
                    updateApp.getImageUrl(),
                    appRepository.getStoreUrl(),
                    appRepository.getRegion());
            updateAvailable.postValue(true);
        } else if (featureFlags.isFeatureFlagLowerM()) {
            // isFeatureFlagLowerM() turns on plan loading. isFeatureFlagJ() then picks the V3
            // endpoint, which takes a plan group, or else the older IAP endpoint.
            String billingUrl = resources.getRawString(AppStrings.iap_url);
            String service = resources.getRawString(AppStrings.iap_path);
            String group = AppUtils.getNotAvailableText(resources);
            String token = AppUtils.getPlatform();
            String realm = resources.getRawString(AppStrings.iap_realm);
            if (featureFlags.isFeatureFlagJ()) {
                loadIapV3Plans(billingUrl, service, group, token, realm);
            } else {
                loadNewIaps(billingUrl, service, token, realm);
            }
        } else if (featureFlags.isFeatureFlagLowerN()) {
            requireAuthentication(this);
        } else {
            markReady();
        }
    }

    private void onStartupError(Throwable throwable) {
        throwable.printStackTrace();

        // setValue, unlike postValue, must run on the main thread; checkReceipt switches to it
        // before calling here.
        getErrorEvent().setValue(throwable);
        markReady();
    }

    private void onRegionAccessChecked(Boolean accepted) {
        // There are five outcomes. Not accepted with no login required leads to authentication.
        // Not accepted with login required posts subscription-required when isFeatureFlagLowerO()
        // is on, and marks ready otherwise. Accepted with no login required loads accounts with
        // this presenter as the callback. Accepted with login required marks ready.
        if (!accepted) {
            if (!isLoginRequired()) {
                requireAuthentication(this);
            } else if (featureFlags.isFeatureFlagLowerO()) {
                getSubscriptionRequired().postValue(true);
            } else {
                markReady();
            }
        } else {
            if (!isLoginRequired()) {
                loadAccounts(dataSource.getUserId(), this);
            } else {
                markReady();
            }
        }
    }

    public void reloadStartup() {
        // Clears the previous error with null, then restarts the whole chain from the start-up
        // file.
        getErrorEvent().postValue(null);

        loadStartUpFile();
    }

    public void loadStartUpFile() {
        addDisposable(appRepository.fetchStartUpFile()
                .flatMap(file -> fetchSplashData((StartUpFile) file))
                .subscribe(language -> fetchCountryConfig((String) language), this::handleHttpError));
    }

    public Uri getSplashVideoUri(boolean isLandscape) {
        // Portrait is the default. The video must already be in the app's files directory, or null
        // is returned.
        String fileName = "splash_portrait.mp4";
        if (isLandscape) {
            fileName = "splash_landscape.mp4";
        }
        File file = new File(resources.getContext().getFilesDir(), fileName);
        if (file.exists()) {
            // The Uri is parsed from the bare file path, ending for example in
            // "files/splash_portrait.mp4", with no file scheme.
            return Uri.parse(file.toURI().getPath());
        }
        return null;
    }

    public SingleLiveData getUpdateAvailable() {
        return updateAvailable;
    }

    public MutableLiveData getSubscriptionRequired() {
        return subscriptionRequired;
    }

    public MutableLiveData<Boolean> getSettingsLoaded() {
        return settingsLoaded;
    }

    /**
     * The start-up screen says here that its views are up.
     */
    public BehaviorSubject<Boolean> getInitSubject() {
        return initSubject;
    }

    /**
     * What the start-up screen shows while the rest of the chain loads, once settings are in.
     */
    public String getLoadingMessage() {
        return resources.getString(AppStrings.startup_loading);
    }

    /**
     * Turns the screen's loading status on.
     */
    public class LoadingIndicator {
        public void start() {
            // postValue lets this be called from a background thread.
            loadingStatus.postValue(true);
        }
    }

    public String getSupportEmail2() {
        // Returns an empty string when no support links are stored or the email is empty.
        if (clientConfigDataSource.getSupportLinks() != null && !TextUtils.isEmpty(clientConfigDataSource.getSupportLinks().getSupportEmail())) {
            return clientConfigDataSource.getSupportLinks().getSupportEmail();
        }
        return "";
    }

    protected abstract void onStartupComplete();

    protected abstract void onSettingsApplied();

    /**
     * Compared with the installed version code in isUpdateRequired.
     */
    protected abstract int getMinAppVersion();

    public UpdateDialogModel getUpgradeDialog() {
        return upgradeDialog;
    }

    public UserMigration localizeUserMigration() {
        // Overwrites the stored settings object's own migration text in place with localised
        // strings and returns that same object.
        UserMigration userMigration = userSettingsDataSource.getSettings().getUserMigration();
        userMigration.setTitle(resources.getString(AppStrings.migration_title));
        userMigration.setSubTitle(resources.getString(AppStrings.migration_subtitle));
        userMigration.setMigrationDescription(resources.getString(AppStrings.migration_description));
        userMigration.setMigrationButtonText(resources.getString(AppStrings.migration_button));

        return userMigration;
    }

    public UserMigrationSuccess localizeUserMigrationSuccess() {
        // Does the same in-place localisation as localizeUserMigration, for the success screen.
        UserMigrationSuccess userMigrationSuccess = userSettingsDataSource.getSettings().getUserMigrationSuccess();
        userMigrationSuccess.setTitle(resources.getString(AppStrings.migration_success_title));
        userMigrationSuccess.setSubTitle(resources.getString(AppStrings.migration_success_subtitle));
        userMigrationSuccess.setDescription(resources.getString(AppStrings.migration_success_description));
        userMigrationSuccess.setButtonText(resources.getString(AppStrings.migration_success_button));

        return userMigrationSuccess;
    }
}
