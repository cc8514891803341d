package app.subscription.plans;

import androidx.lifecycle.ViewModel;

import app.auth2.AuthComponent;
import app.helpers.StringResources;
import app.models.SubscriptionsV2;

import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;

/**
 * The plans on offer to the plan screens of the auth flow, shared through the flow's dialog.
 */
public class PlanViewModel extends ViewModel {

    public StringResources resourceProvider;
    public UserSettingsDataSource userSettingsDataSource;
    public FeatureFlagDataSource featureFlags;

    public void inject(AuthComponent component) {
        component.inject(this);
    }

    public StringResources getResourceProvider() {
        return resourceProvider;
    }

    public SubscriptionState getSubscriptionState() {
        return new SubscriptionState(userSettingsDataSource.getApi());
    }

    /**
     * With the merged plan list, every plan is shown, including the other stores' ones.
     */
    public boolean showsAllPlans() {
        return featureFlags.isFeatureFlagLowerH();
    }

    /**
     * The plans as last stored.
     */
    public static final class SubscriptionState {
        private final SubscriptionsV2 subscriptions;

        SubscriptionState(SubscriptionsV2 subscriptions) {
            this.subscriptions = subscriptions;
        }

        public SubscriptionsV2 getSubscriptions() {
            return subscriptions;
        }
    }
}
