/*
 * Static setters that write the fragment's package-private dependency fields; SolvoVoInjectorImpl
 * calls all five during inject. Each stores its argument without checks, because the caller has
 * already rejected nulls.
 */
package app.solvovo;

import app.playback.AuthRepository;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;

public abstract class SolvoVoFragmentInjector {

    public static void setPlanDataSource(SolvoVoFragment fragment, UserSettingsDataSource planDataSource) {
        fragment.planDataSource = planDataSource;
    }

    public static void setAccountDataSource(SolvoVoFragment fragment, AppPreferences appPreferences) {
        fragment.accountDataSource = appPreferences;
    }

    public static void setSessionDataSource(SolvoVoFragment fragment, AuthRepository authRepository) {
        fragment.sessionDataSource = authRepository;
    }

    public static void setConfigDataSource(SolvoVoFragment fragment, ClientConfigDataSource configDataSource) {
        fragment.configDataSource = configDataSource;
    }

    /**
     * The feature-flag source goes into the field named subscriptionDataSource, which
     * pushPlanPrices reads for its flag.
     */
    public static void setSubscriptionDataSource(SolvoVoFragment fragment, FeatureFlagDataSource featureFlagDataSource) {
        fragment.subscriptionDataSource = featureFlagDataSource;
    }
}
