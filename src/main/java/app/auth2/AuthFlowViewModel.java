package app.auth2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.billing.BillingCallback;
import app.helpers.AppUtils;
import app.helpers.StringResources;
import app.models.Plan;
import app.models.PlanItem;
import android.text.TextUtils;
import com.welmeren.common.data.models.api.models.rentals.Tvod;
import app.models.SubscriptionsV2;
import app.models.SubscriptionsV3;
import app.payment.PaymentRequest;
import app.playback.AuthRepository;
import app.playback.ReceiptRepository;

import billing.PurchaseInfo;

import com.android.vending.billing.IabResult;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.SolvoVoDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.SolvoVoForgotPinBody;
import com.welmeren.common.data.models.api.ErrorUiModel;
import com.welmeren.common.data.models.api.SolvoVoConfigResponseUiModel;
import com.welmeren.common.data.models.api.SolvoVoDeviceFlowActivateCode;
import com.welmeren.common.data.models.api.SolvoVoLoginRequestBody;
import com.welmeren.common.data.models.api.models.MmUser;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowCodeSubmissionStatus;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowModel;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import retrofit2.HttpException;

/**
 * The state the steps of one auth flow share: which step shows (flowEvents), the sign-in by
 * e-mail, by registration or by device code against the SolvoVo service, logout, and the plan the
 * user picked. The PIN screens keep the parental PIN and rating in AppPreferences themselves.
 */
public class AuthFlowViewModel extends ViewModel {

    public enum Step {
        LOGIN, LEGACY_LOGIN, REGISTER, REGISTER_VALIDATION, EMAIL_CHANGE_VALIDATION, TOOLBOX_LOGIN,
        REGISTER_SUCCESS, EMAIL_CHANGE_SUCCESS, DEVICE_FLOW_MOBILE, MANAGE_DEVICES, PARENTAL_CONTROL,
        PARENTAL_CONTROL_CREATE_PIN, PARENTAL_CONTROL_PIN_CREATED, PARENTAL_CONTROL_DELETE_PIN,
        PARENTAL_CONTROL_PIN_DELETED, PARENTAL_CONTROL_PIN_EMAIL, PARENTAL_CONTROL_PIN_EMAIL_CONFIRMATION,
        PARENTAL_CONTROL_FORGOT_PIN, PARENTAL_CONTROL_PIN_ENTRY, PARENTAL_CONTROL_MATURITY_RATING_PIN_ENTRY,
        PARENTAL_CONTROL_SET_MATURITY_RATING, PARENTAL_CONTROL_MATURITY_RATING_SET_SUCCESS, ACCOUNT_DETAILS,
        MANAGE_ACCOUNT, EDIT_ACCOUNT, CHANGE_PASSWORD, DELETE_ACCOUNT, UPSELL_PLAN, PICK_PLAN, DONE,
        PURCHASE_SUCCESS, FINISH_PURCHASE, FORGOT_PASSWORD, WEBVIEW_LOGIN, WEBVIEW_REGISTER,
        WEBVIEW_PICK_PLAN, WEBVIEW_DEVICE_FLOW, WEBVIEW_MANAGE_ACCOUNT, WEBVIEW_DELETE_ACCOUNT,
        WEBVIEW_TERMS, WEBVIEW_COOKIES, WEBVIEW_PRIVACY_POLICY, WEBVIEW_FORGOT_PASSWORD, TOOLBOX_WEBVIEW,
        LOGOUT, CONFIRM_LOGOUT
    }

    /** The steps of the flow; the dialog shows the screen of the latest one. */
    public final BehaviorSubject<AuthEvent> flowEvents = BehaviorSubject.create();
    /** True closes the flow: pending requests stop and the flow is done. */
    public final PublishSubject<Boolean> closeEvents = PublishSubject.create();
    /** The device code to show, with its verification URL and expiry. */
    public final MutableLiveData<DeviceFlowModel> deviceFlowModelLive = new MutableLiveData<>();
    /** True once the device code was confirmed and the TV is signed in. */
    public final MutableLiveData<Boolean> purchaseLoading = new MutableLiveData<>();
    public final MutableLiveData<PaymentRequest> paymentRequests = new MutableLiveData<>();
    /** The plan (a Plan or a PlanItem) the user chose to buy. */
    public final MutableLiveData<Object> pendingPurchase = new MutableLiveData<>();
    public final MutableLiveData<ErrorUiModel> errors = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> marketingOptIn = new MutableLiveData<>();
    /** True once the forgotten PIN was reported to the service. */
    public final MutableLiveData<Boolean> webviewLoaded = new MutableLiveData<>();
    public final PlanOffer analyticsEvent = new PlanOffer();
    /** How the service took a TV's code entered on the phone. */
    public final MutableLiveData<DeviceFlowCodeSubmissionStatus> deviceCodeSubmissionStatus = new MutableLiveData<>();

    public AppPreferences sharedPrefDataSource;
    public UserSettingsDataSource accountManager;
    public FeatureFlagDataSource featureFlags;
    public StringResources resourceProvider;
    public ClientConfigDataSource clientConfig;
    /** The sign-in service's form pages, by slug; null until loaded. */
    public SolvoVoConfigResponseUiModel formConfig;
    AuthRepository authRepository;
    ReceiptRepository receiptRepository;

    /**
     * Hears of the store's purchase while the flow's payment runs: a purchase's receipt goes to
     * the receipts server, the subscriptions it answers are stored and the purchase succeeds. No
     * purchase (the store was not paid) leaves the plans as they are.
     */
    public final BillingCallback purchases = new BillingCallback() {
        @Override
        public void onPurchase(PurchaseInfo purchase) {
            super.onPurchase(purchase);
            if (purchase != null) {
                requests.add(receiptRepository.addPurchaseReceipt(sharedPrefDataSource.getUserId(), purchase, "Bearer " + sharedPrefDataSource.getSolvoVoToken())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriptions -> {
                            accountManager.setSubscriptions(subscriptions);
                            flowEvents.onNext(new AuthEvent(Step.PURCHASE_SUCCESS));
                        }, AuthFlowViewModel.this::showError));
            }
        }

        @Override
        public void onPlansLoaded(Map plans) {
        }

        @Override
        public void onError(IabResult result) {
            errors.setValue(new ErrorUiModel("", result.getMessage()));
        }
    };

    private AuthFlowSettings settings;
    private final CompositeDisposable requests = new CompositeDisposable();
    private final Disposable closeSubscription;

    public AuthFlowViewModel() {
        closeSubscription = closeEvents.subscribe(close -> {
            if (close) {
                cancelRequests();
                flowEvents.onNext(new AuthEvent(Step.DONE));
            }
        });
    }

    public void inject(AuthComponent component) {
        component.inject(this);
        formConfig = sharedPrefDataSource.getAuthConfig();
    }

    /**
     * Starts the flow at its first step, once the form pages are known: the settings' own step,
     * else login when signed out, the plans when the content's entitlements are not held, or done.
     * LOGOUT signs out and then ends the flow.
     */
    public void setParams(AuthFlowSettings settings) {
        this.settings = settings;
        if (formConfig != null) {
            start();
            return;
        }
        requests.add(authRepository.authService.getSolvoVoConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    sharedPrefDataSource.setAuthConfig(config);
                    formConfig = config;
                    start();
                }, error -> start()));
    }

    private void start() {
        Step first = settings.getFirstStep();
        if (first == Step.LOGOUT) {
            logout();
        } else if (first != null) {
            flowEvents.onNext(new AuthEvent(first));
        } else {
            flowEvents.onNext(accountManager.isLoggedIn() ? nextStep() : new AuthEvent(Step.LOGIN));
        }
    }

    /** After sign-in: the plans when the content needs entitlements the user lacks (free needs none), else done. */
    private AuthEvent nextStep() {
        List<String> entitlements = settings != null ? settings.getEntitlements() : null;
        boolean needsPlan = !AppUtils.hasAccessibleSubscription(entitlements) && !accountManager.hasEntitlement(entitlements);
        return new AuthEvent(needsPlan ? Step.PICK_PLAN : Step.DONE);
    }

    public void login(String email, String password) {
        loading.setValue(true);
        requests.add(service().login(new SolvoVoLoginRequestBody(email, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignedIn, this::showError));
    }

    /**
     * Sends the register form's fields; the new account comes back signed in. The last argument
     * has no use here.
     */
    public void register(String email, String password, Map<String, Object> fields, boolean flag) {
        loading.setValue(true);
        requests.add(service().register(fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSignedIn, this::showError));
    }

    private void onSignedIn(MmUser user) {
        storeSession(user.accessToken, user.refreshToken, user.userUuid, user.userHash);
        sharedPrefDataSource.setUserEmailCommit(user.email);
        sharedPrefDataSource.setUserName(user.name);
        sharedPrefDataSource.setTokenExpiresAt(user.tokenExpiresAt);
        loadSubscriptions(() -> {
            loading.setValue(false);
            flowEvents.onNext(nextStep());
        });
    }

    /** The signed-in user's subscriptions from the receipts server, as start-up loads them, then next. */
    private void loadSubscriptions(Runnable next) {
        requests.add(receiptRepository.verifyReceipt(sharedPrefDataSource.getUserId(), "Bearer " + sharedPrefDataSource.getSolvoVoToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriptions -> {
                    accountManager.setSubscriptions(subscriptions);
                    next.run();
                }, this::showError));
    }

    /**
     * The user the web page signed in or registered (it may call from its own thread): stored as
     * a sign-in here is.
     */
    public void loginWithMmToken(MmUser user, Step step) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> onSignedIn(user));
    }

    /**
     * After the web page signed the user out: the account's marketing opt-in is read again; a
     * session the service no longer takes is ended here too, and the flow is done.
     */
    public void fetchMarketingStatus() {
        requests.add(service().getUser("Bearer " + sharedPrefDataSource.getSolvoVoToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> marketingOptIn.setValue(user.marketingOptIn), error -> {
                    if (!(error instanceof HttpException) || ((HttpException) error).code() != 401) {
                        showError(error);
                        return;
                    }
                    storeSession("", "", "", "");
                    sharedPrefDataSource.setUserEmailCommit("");
                    accountManager.setSubscriptions(Collections.emptyList());
                    flowEvents.onNext(new AuthEvent(Step.DONE));
                }));
    }

    /** Enters a TV's code from this (signed-in) phone, which signs the TV in. */
    public void submitDeviceCode(String code) {
        requests.add(service().activateDeviceCode("Bearer " + sharedPrefDataSource.getSolvoVoToken(),
                        new SolvoVoDeviceFlowActivateCode(code, sharedPrefDataSource.getUserId(), sharedPrefDataSource.getDeviceId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> deviceCodeSubmissionStatus.setValue(reply.getDebug()), this::showError));
    }

    private void storeSession(String accessToken, String refreshToken, String userId, String userHash) {
        sharedPrefDataSource.setSolvoVoToken(accessToken);
        sharedPrefDataSource.setSolvoVoRefreshToken(refreshToken);
        sharedPrefDataSource.setUserId(userId);
        sharedPrefDataSource.setUserHash(userHash);
    }

    /**
     * Asks for a device code to show, then polls every interval until it is confirmed on another
     * screen (the TV is then signed in and purchaseLoading turns true) or expires (a new code is
     * asked for).
     */
    public void startAuthFlow(Step step) {
        cancelRequests();
        requests.add(service().getDeviceCode(sharedPrefDataSource.getDeviceId(), AppUtils.getPlatform())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                    deviceFlowModelLive.setValue(code);
                    pollDeviceCode(code, step);
                }, this::showError));
    }

    private void pollDeviceCode(DeviceFlowModel code, Step step) {
        requests.add(Observable.interval(code.getInterval(), TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .concatMap(tick -> service().checkDeviceCode(code.getDeviceCode()).subscribeOn(Schedulers.io()))
                .filter(reply -> !"pending".equals(reply.getStatus()))
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> onDeviceCodeChecked(reply, step), this::showError));
    }

    private void onDeviceCodeChecked(DeviceFlowResponse reply, Step step) {
        if (!"success".equals(reply.getStatus())) {
            startAuthFlow(step);
            return;
        }
        String accessToken = reply.getToken().getAccessToken();
        storeSession(accessToken, reply.getToken().getRefreshToken(), reply.getUserUuid(), reply.getUserHash());
        requests.add(service().getUser("Bearer " + accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    sharedPrefDataSource.setUserEmailCommit(user.email);
                    sharedPrefDataSource.setUserName(user.name);
                    loadSubscriptions(() -> purchaseLoading.setValue(true));
                }, this::showError));
    }

    public void cancelRequests() {
        requests.clear();
    }

    /**
     * Ends the session at the service (whatever it answers) and here, the user's subscriptions
     * with it, then the flow is done.
     */
    private void logout() {
        requests.add(authRepository.authService.getSolvoVoV3DataSource()
                .logout("Bearer " + sharedPrefDataSource.getSolvoVoToken())
                .map(reply -> true)
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done -> {
                    storeSession("", "", "", "");
                    sharedPrefDataSource.setUserEmailCommit("");
                    sharedPrefDataSource.setUserName("");
                    accountManager.setSubscriptions(Collections.emptyList());
                    flowEvents.onNext(new AuthEvent(Step.DONE));
                }));
    }

    public boolean isMarketingOptInDefault() {
        return sharedPrefDataSource.isMarketingOptIn();
    }

    /** Keeps the user's opt-in to updates; no service takes it. */
    public void listenActiveSubscription() {
        sharedPrefDataSource.setMarketingOptIn(true);
        marketingOptIn.setValue(true);
    }

    public void emitDone() {
        flowEvents.onNext(new AuthEvent(Step.DONE));
    }

    /** Reports the forgotten PIN to the service, which mails it to the PIN's e-mail. */
    public void fetchWebviewResponse() {
        requests.add(service().forgotPin("Bearer " + sharedPrefDataSource.getSolvoVoToken(),
                        new SolvoVoForgotPinBody(sharedPrefDataSource.getParentalControlPinEmail(), sharedPrefDataSource.getParentalControlPin()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> webviewLoaded.setValue(reply.isSuccessful()), this::showError));
    }

    /** The plans by period, less the plans whose entitlement the user already holds. */
    public Map<String, List<Plan>> filterSubscribed(SubscriptionsV2 subscriptions) {
        if (subscriptions == null) {
            return null;
        }
        List<String> held = accountManager.getPlans();
        Map<String, List<Plan>> plans = new LinkedHashMap<>();
        for (Map.Entry<String, List<Plan>> period : subscriptions.getSubscriptionsMap().entrySet()) {
            List<Plan> open = new ArrayList<>();
            for (Plan plan : period.getValue()) {
                if (!held.contains(plan.getName())) {
                    open.add(plan);
                }
            }
            if (!open.isEmpty()) {
                plans.put(period.getKey(), open);
            }
        }
        return plans;
    }

    /** The plan of each period, less the ones whose entitlement the user already holds. */
    public Map<String, PlanItem> filterSubscribed(Map<String, PlanItem> plans) {
        List<String> held = accountManager.getPlans();
        Map<String, PlanItem> open = new LinkedHashMap<>();
        for (Map.Entry<String, PlanItem> period : plans.entrySet()) {
            if (!held.contains(period.getValue().getName())) {
                open.put(period.getKey(), period.getValue());
            }
        }
        return open;
    }

    public void setPendingPurchase(Plan plan) {
        pendingPurchase.setValue(plan);
        paymentRequests.setValue(new PaymentRequest(plan.getProduct().getProductId()));
    }

    public void setPendingPurchase(PlanItem plan) {
        pendingPurchase.setValue(plan);
        paymentRequests.setValue(new PaymentRequest(plan.getProductId()));
    }

    /** The plan the web page picked, by its store product (it may call from its own thread). */
    public void handlePurchaseSource(String sku) {
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (featureFlags.isFeatureFlagJ()) {
                for (List<PlanItem> plans : accountManager.getAccountService().getSubscriptionsMap().values()) {
                    for (PlanItem plan : plans) {
                        if (plan.getProductId().equals(sku)) {
                            setPendingPurchase(plan);
                        }
                    }
                }
            } else {
                for (List<Plan> plans : accountManager.getApi().getSubscriptionsMap().values()) {
                    for (Plan plan : plans) {
                        if (plan.getProduct().getProductId().equals(sku)) {
                            setPendingPurchase(plan);
                        }
                    }
                }
            }
        });
    }

    public void skipPurchase() {
        flowEvents.onNext(new AuthEvent(Step.DONE));
    }

    private SolvoVoDataSource service() {
        return authRepository.authService.getSolvoVoDataSource();
    }

    /** The server's own message (its first field error, else its message) when it sent one. */
    private void showError(Throwable error) {
        String message = error.getLocalizedMessage();
        if (error instanceof HttpException && ((HttpException) error).response().errorBody() != null) {
            try {
                JSONObject body = new JSONObject(((HttpException) error).response().errorBody().string());
                JSONObject fields = body.optJSONObject("errors");
                message = fields != null && fields.keys().hasNext()
                        ? fields.getJSONArray(fields.keys().next()).getString(0) : body.optString("message", message);
            } catch (IOException | JSONException notJson) {
                // A reply that is not JSON leaves the error's own message.
            }
        }
        loading.setValue(false);
        errors.setValue(new ErrorUiModel("", message));
    }

    @Override
    protected void onCleared() {
        requests.dispose();
        closeSubscription.dispose();
    }

    /**
     * The plans on offer: the first plan of each period of the V3 list, or of the V2 list when
     * start-up loaded that one (flag J off). A product that grants no entitlement is a rental,
     * offered only with the content whose rental offers ("tvod") the flow carries.
     */
    public final class PlanOffer {
        public Map<String, PlanItem> getAvailablePlans() {
            SubscriptionsV3 subscriptions = accountManager.getAccountService();
            Map<String, PlanItem> plans = new LinkedHashMap<>();
            for (Map.Entry<String, List<PlanItem>> period : subscriptions.getSubscriptionsMap().entrySet()) {
                if (!period.getValue().isEmpty()) {
                    plans.put(period.getKey(), period.getValue().get(0));
                }
            }
            List<String> rentals = new ArrayList<>();
            if (settings != null && settings.getPackages() != null) {
                for (Object offer : settings.getPackages()) {
                    if (offer instanceof Tvod) {
                        rentals.add(((Tvod) offer).getProductId());
                    }
                }
            }
            if (plans.isEmpty() && accountManager.getApi() != null) {
                for (Map.Entry<String, List<Plan>> period : accountManager.getApi().getSubscriptionsMap().entrySet()) {
                    if (!period.getValue().isEmpty()) {
                        // the period's first plan, or its rental of the content the flow is for
                        Plan offered = period.getValue().get(0);
                        for (Plan plan : period.getValue()) {
                            if (rentals.contains(plan.getProduct().getProductId())) {
                                offered = plan;
                            }
                        }
                        plans.put(period.getKey(), PlanItem.fromPlan(offered));
                    }
                }
            }
            plans.values().removeIf(plan -> TextUtils.isEmpty(plan.getName()) && !rentals.contains(plan.getProductId()));
            return plans;
        }
    }
}
