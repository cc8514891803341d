package com.welmeren.common.data.datasources;

import android.text.TextUtils;

import app.helpers.StringResources;
import app.models.SubscriptionsV2;
import app.models.SubscriptionsV3;

import billing.PurchaseInfo;

import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.MinimumAppVersionSettings;
import com.welmeren.common.data.models.api.models.PlayNext;
import com.welmeren.common.data.models.api.models.StartUpPopUp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The signed-in user's session and the server settings that go with it: whether there is a
 * session, the user's subscriptions and the entitlements they give.
 */
public class UserSettingsDataSource {

    private final AppPreferences preferences;
    private final StringResources resources;
    private PurchaseInfo billingState;
    private final BehaviorSubject<List<PurchaseInfo>> purchaseSubject =
            BehaviorSubject.createDefault(Collections.emptyList());
    private final BehaviorSubject<List<ApiSubscription>> subscriptionsSubject =
            BehaviorSubject.createDefault(Collections.emptyList());

    public UserSettingsDataSource(AppPreferences preferences, StringResources resources) {
        this.preferences = preferences;
        this.resources = resources;
    }

    public SettingsResponse getSettings() {
        return preferences.getSettingsResponse();
    }

    public MinimumAppVersionSettings getMinimumAppVersionSettings() {
        SettingsResponse settings = getSettings();
        return settings != null ? settings.getMinimumAppVersionSettings() : new MinimumAppVersionSettings();
    }

    /**
     * Null until settings have been stored.
     */
    public PlayNext getPlayNext() {
        SettingsResponse settings = getSettings();
        return settings != null ? settings.getPlayNext() : null;
    }

    /**
     * The store that holds the signed-in user's id and tokens.
     */
    public AppPreferences getSessionManager() {
        return preferences;
    }

    /**
     * A session exists while a sign-in token is stored.
     */
    public boolean hasSession() {
        return !TextUtils.isEmpty(preferences.getSolvoVoToken());
    }

    public boolean isLoggedIn() {
        return hasSession();
    }

    /**
     * The entitlements the user's subscriptions give.
     */
    public List<String> getPlans() {
        List<String> plans = new ArrayList<>();
        for (ApiSubscription subscription : getSubscriptions()) {
            plans.add(subscription.getEntitlementName());
        }
        return plans;
    }

    /**
     * The store purchase waiting for its receipt to be accepted; null when there is none.
     */
    public void setBillingState(PurchaseInfo purchase) {
        this.billingState = purchase;
    }

    /**
     * The V3 plans on offer, as last stored.
     */
    public SubscriptionsV3 getAccountService() {
        return preferences.getSubscriptionsV3(resources);
    }

    public void setAccountService(SubscriptionsV3 subscriptions) {
        preferences.setSubscriptionsV3(subscriptions);
    }

    /**
     * The V2 plans on offer, as last stored.
     */
    public SubscriptionsV2 getApi() {
        return preferences.getSubscriptions(resources);
    }

    public void setApi(SubscriptionsV2 subscriptions) {
        preferences.setSubscriptions(subscriptions);
    }

    public List<ApiSubscription> getSubscriptions() {
        return subscriptionsSubject.getValue();
    }

    /**
     * The user's subscriptions as the receipts server last gave them.
     */
    public void setSubscriptions(List<ApiSubscription> subscriptions) {
        subscriptionsSubject.onNext(subscriptions);
    }

    /**
     * True when one of the user's subscriptions grants one of the given entitlements.
     */
    public boolean hasEntitlement(List<String> entitlements) {
        if (entitlements == null) {
            return false;
        }
        for (ApiSubscription subscription : getSubscriptions()) {
            if (entitlements.contains(subscription.getEntitlementName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The user's subscriptions, now and as they change.
     */
    public Observable<List<ApiSubscription>> observeSubscriptions() {
        return subscriptionsSubject;
    }

    /**
     * Emits once the settings are in, with the user's subscriptions, and again as they change.
     */
    public Observable<List> getConfigUpdates() {
        return subscriptionsSubject.filter(subscriptions -> isConfigLoaded()).map(subscriptions -> (List) subscriptions);
    }

    /**
     * The user's subscriptions, now and as they change, for what depends on the plans.
     */
    public Observable<List> getPlanUpdates() {
        return subscriptionsSubject.map(subscriptions -> (List) subscriptions);
    }

    /**
     * Whether plans are on offer.
     */
    public boolean hasPlans() {
        return getApi() != null && !getApi().getProductIds().isEmpty();
    }

    public boolean isSubscribed() {
        return !getSubscriptions().isEmpty();
    }

    /**
     * Whether the server settings have been stored.
     */
    public boolean isConfigLoaded() {
        return getSettings() != null;
    }

    /**
     * True when none of the user's subscriptions gives more than free content.
     */
    public boolean hasOnlyFreeEntitlements() {
        for (ApiSubscription subscription : getSubscriptions()) {
            String name = subscription.getEntitlementName();
            if (name == null || !name.toLowerCase().contains("free")) {
                return false;
            }
        }
        return true;
    }

    /**
     * The start-up pop-up the settings describe; null until settings have been stored.
     */
    public StartUpPopUp getStartUpPopUp() {
        return getSettings() != null ? getSettings().getStartUpPopUp() : null;
    }

    /**
     * True when one of the user's subscriptions grants one of the given entitlements.
     */
    public boolean hasSubscription(List<String> entitlements) {
        return hasEntitlement(entitlements);
    }

    /**
     * The user's subscriptions as the API gives them.
     */
    public List<ApiSubscription> getApiSubscriptions() {
        return getSubscriptions();
    }

    /**
     * Emits the user's purchases (store receipts accepted), now and as they change.
     */
    public Observable<List<PurchaseInfo>> getPurchaseSubject() {
        return purchaseSubject;
    }

    /**
     * The signed-in user's account; null without a session.
     */
    public Account getAccount() {
        return hasSession() ? new Account(preferences.getUserId()) : null;
    }

    /**
     * The signed-in user's account, by its id.
     */
    public static class Account {
        private final String accountId;

        Account(String accountId) {
            this.accountId = accountId;
        }

        public String getAccountId() {
            return accountId;
        }
    }
}
