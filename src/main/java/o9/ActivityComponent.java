package o9;

import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.ReferralDataSource;
import com.welmeren.presentation.settings.referrals.ReferAFriendActivity;
import com.welmeren.presentation.settings.referrals.ReferCodeFragment;
import com.welmeren.presentation.settings.referrals.ReferUserListFragment;

import app.helpers.StringResources;

/**
 * The refer-a-friend screens' component: the referral service and the signed-in user's token for
 * their view models, the strings for their fragments.
 */
public interface ActivityComponent extends app.di2.ActivityComponent {

    void inject(ReferAFriendActivity activity);

    void inject(ReferCodeFragment fragment);

    void inject(ReferUserListFragment fragment);

    ReferralDataSource referralDataSource();

    AppPreferences appPreferences();

    StringResources strings();
}
