/*
 * Talks to the purchase backend to verify, add, check and revalidate store receipts, choosing
 * between a newer and a legacy endpoint set by a feature flag read once at construction. Each
 * network-backed public method returns an Observable subscribed on the io scheduler. Each reply
 * passes through a parse step that turns an unsuccessful HTTP reply into an Exception carrying the
 * message built by extractErrorMessage. Adding a receipt also runs the payment launcher for the
 * purchase token and clears the stored billing state when it reports true; on the new path the
 * receipt is then verified again. A free-access flag short-circuits verification with a fixed
 * subscription.
 */
package app.playback;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.ObservableSource;
import android.text.TextUtils;

import app.helpers.StringResources;
import app.payment.PaymentLauncher;
import app.res.AppStrings;
import billing.PurchaseInfo;

import com.welmeren.common.data.datasources.PurchaseDataSource;
import com.welmeren.common.data.models.api.AddReceiptRequest;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.NewAddReceiptRequest;
import com.welmeren.common.data.models.api.ReceiptExistsResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ReceiptRepository {

    private PurchaseDataSource purchaseDataSource;
    private com.welmeren.common.data.datasources.UserSettingsDataSource sessionStore;
    private StringResources strings;
    private com.welmeren.common.data.datasources.FeatureFlagDataSource appSettings;
    /**
     * Read from the feature flag once in the constructor, so a later flag change only reaches
     * repositories built afterwards; every public method branches on it.
     */
    private final boolean useNewReceipts;
    private final String packageName;
    private com.welmeren.common.data.datasources.AppPreferences userSession;


    public ReceiptRepository(PurchaseDataSource purchaseDataSource,
                             com.welmeren.common.data.datasources.UserSettingsDataSource sessionStore,
                             StringResources strings,
                             com.welmeren.common.data.datasources.FeatureFlagDataSource appSettings,
                             String packageName,
                             com.welmeren.common.data.datasources.AppPreferences userSession) {
        this.purchaseDataSource = purchaseDataSource;
        this.sessionStore = sessionStore;
        this.strings = strings;
        this.appSettings = appSettings;
        this.useNewReceipts = appSettings.isNewReceiptApiEnabled();
        this.packageName = packageName;
        this.userSession = userSession;
    }

    /**
     * Builds the text shown for a failed reply, starting from the default error string. If the
     * error body is JSON with a non-empty "errors" object, each value is stringified, stripped of
     * quote and square-bracket characters and put on its own line, so
     * {"errors":{"email":["taken"]}} yields "taken\n". Otherwise a top-level "message" is used. An
     * empty or absent body keeps the default, and a non-JSON body throws JSONException.
     */
    private String extractErrorMessage(Response response) throws IOException, JSONException {
        String message = strings.getString(AppStrings.defaultMobileErrorV2);
        String errorBody = "";
        if (response.errorBody() != null) {
            // string() consumes the OkHttp body stream, so it is read once here and the local copy
            // is reused below.
            errorBody = response.errorBody().string();
        }

        if (!TextUtils.isEmpty(errorBody)) {
            JSONObject errorJson = new JSONObject(errorBody);
            // messages in the errors object, one per line
            if (errorJson.has("errors") && errorJson.getJSONObject("errors").keys().hasNext()) {
                StringBuilder errorMessages = new StringBuilder();
                Iterator<String> keys = errorJson.getJSONObject("errors").keys();
                while (keys.hasNext()) {
                    errorMessages.append(errorJson.getJSONObject("errors").
                            get(keys.next()).toString().replaceAll("[\"\\]\\[]", ""))
                            .append("\n");
                }
                message = errorMessages.toString();
            } else if (errorJson.has("message")) {
                message = errorJson.get("message").toString();
            }
        }
        return message;
    }

    @SneakyThrows
    private List<ApiSubscription> parseVerifyLegacyResponse(Response<List<ApiSubscription>> response) throws IOException, JSONException {
        if (!response.isSuccessful()) {
            throw new Exception(extractErrorMessage(response));
        }
        return response.body();
    }

    @SneakyThrows
    private List<ApiSubscription> parseVerifyNewResponse(Response<List<ApiSubscription>> response) throws IOException, JSONException {
        if (!response.isSuccessful()) {
            throw new Exception(extractErrorMessage(response));
        }
        return response.body();
    }

    /**
     * Called once the payment launcher has reported for the purchase token: drops the cached
     * billing state when it returned true, then starts a fresh verification whose result replaces
     * the launcher's value in the stream.
     */
    private ObservableSource<List<ApiSubscription>> clearCacheAndVerify(String receipt, String token, Boolean cleared) {
        if (cleared) {
            sessionStore.setBillingState(null);
        }
        return verifyReceipt(receipt, token);
    }

    /**
     * On success this blocks the io thread until the payment launcher and the follow-up
     * verifyReceipt emit, and returns the verified subscriptions rather than the add reply's own
     * body. An error from either is rethrown here by blockingFirst.
     */
    @SneakyThrows
    private List<ApiSubscription> parseAddNewResponse(PurchaseInfo startUpDetails, String receipt, String token, Response<List<ApiSubscription>> response) throws IOException, JSONException {
        if (!response.isSuccessful()) {
            throw new Exception(extractErrorMessage(response));
        }
        return PaymentLauncher.getInstance()
                .process(startUpDetails.getToken())
                .asObservable()
                .flatMap(cleared -> clearCacheAndVerify(receipt, token, cleared))
                .blockingFirst();
    }

    private Response<List<ApiSubscription>> passThroughClearingCache(Response<List<ApiSubscription>> response, Boolean cleared) {
        if (cleared) {
            sessionStore.setBillingState(null);
        }
        return response;
    }

    /**
     * Runs the payment launcher for the purchase token and re-emits the original add reply once it
     * reports, clearing billing state first when it returned true.
     */
    private ObservableSource<Response<List<ApiSubscription>>> clearCacheThenMap(PurchaseInfo startUpDetails, Response<List<ApiSubscription>> response) {
        return PaymentLauncher.getInstance()
                .process(startUpDetails.getToken())
                .asObservable()
                .map(cleared -> passThroughClearingCache(response, cleared));
    }

    @SneakyThrows
    private List<ApiSubscription> parseAddLegacyResponse(Response<List<ApiSubscription>> response) throws IOException, JSONException {
        if (!response.isSuccessful()) {
            throw new Exception(extractErrorMessage(response));
        }
        return response.body();
    }

    @SneakyThrows
    private List<ApiSubscription> parseRevalidateNewResponse(Response<List<ApiSubscription>> response) throws IOException, JSONException {
        if (!response.isSuccessful()) {
            throw new Exception(extractErrorMessage(response));
        }
        return response.body();
    }

    @SneakyThrows
    private List<ApiSubscription> parseRevalidateLegacyResponse(Response<List<ApiSubscription>> response) throws IOException, JSONException {
        if (!response.isSuccessful()) {
            throw new Exception(extractErrorMessage(response));
        }
        return response.body();
    }

    /**
     * With free access on, no network call is made and a single fixed subscription is emitted. The
     * new path also sends the package name and the session's auth provider; the legacy path sends
     * the platform "android" with token and receipt in the opposite order.
     */
    public Observable<List<ApiSubscription>> verifyReceipt(String receipt, String token) {
        if (appSettings.isFreeAccessEnabled()) {
            return Observable.just(Collections.singletonList(new ApiSubscription("examplevendor", "free", "free", "31-12-2030")));
        }
        if (useNewReceipts) {
            String smlSourceIdentifier = userSession.getSmlAuthProvider();

            return purchaseDataSource.verifyNewReceipt(packageName, receipt, token, smlSourceIdentifier)
                    .map(this::parseVerifyNewResponse)
                    .subscribeOn(Schedulers.io());
        } else {
            return purchaseDataSource.verifyLegacyReceipt(token, receipt, "android")
                    .map(this::parseVerifyLegacyResponse)
                    .subscribeOn(Schedulers.io());
        }
    }

    public Observable<List<ApiSubscription>> addPurchaseReceipt(String receipt, PurchaseInfo startUpDetails, String token) {
            if (useNewReceipts) {
                NewAddReceiptRequest request = new NewAddReceiptRequest(startUpDetails);
                // The new endpoint takes the store name "google" and the purchase wrapped in
                // NewAddReceiptRequest.
                return purchaseDataSource.postAddNewPurchaseReceipt(packageName, receipt, "google", token, request)
                        .map(response -> parseAddNewResponse(startUpDetails, receipt, token, response))
                        .subscribeOn(Schedulers.io());
            } else {
                AddReceiptRequest request = new AddReceiptRequest(startUpDetails);
                // In the legacy order the payment launcher and cache clear run for every reply,
                // successful or not, before the parse step throws on failure.
                return purchaseDataSource.postAddLegacyPurchaseReceipt(receipt, request, "android", token)
                        .flatMap(response -> clearCacheThenMap(startUpDetails, response))
                        .map(response -> parseAddLegacyResponse(response))
                        .subscribeOn(Schedulers.io());
            }
    }

    public Observable<ReceiptExistsResponse> checkReceiptExists(String receipt, AddReceiptRequest request, String token) {
        // With the new API no existence check is made: true is emitted at once, so callers treat
        // the receipt as already present.
        if (useNewReceipts) {
            return Observable.just(new ReceiptExistsResponse(true));
        } else {
            return purchaseDataSource.postReceiptExists(receipt, request, "android", token)
                    .subscribeOn(Schedulers.io());
        }
    }

    public Observable<List<ApiSubscription>> revalidateReceipts(String mRestoredToken, String token) {
        if (useNewReceipts) {
            // The new endpoint takes the package name first; the legacy one takes the token first
            // and the platform last.
            return purchaseDataSource.revalidateReceiptsNew(packageName, mRestoredToken, token)
                    .map(this::parseRevalidateNewResponse)
                    .subscribeOn(Schedulers.io());
        } else {
            return purchaseDataSource.revalidateReceiptsLegacy(token, mRestoredToken, "android")
                    .map(this::parseRevalidateLegacyResponse)
                    .subscribeOn(Schedulers.io());
        }
    }

}
