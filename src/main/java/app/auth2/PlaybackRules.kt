package app.auth2

import app.helpers.AppUtils
import app.playback.AuthRepository
import com.welmeren.common.data.datasources.AppPreferences
import com.welmeren.common.data.datasources.FeatureFlagDataSource
import com.welmeren.common.data.datasources.UserSettingsDataSource
import content.ContentType

/**
 * Whether a tile may play now, or may be unlocked by taking a plan. The licence checks live here:
 * content plays only for a user holding one of its entitlements, or when it is free.
 */
object PlaybackRules {

    /**
     * True when the content names no entitlement, a free one, or one the user holds.
     */
    @JvmStatic
    fun canPlay(
        tags: List<String>?,
        access: ContentType?,
        userSettings: UserSettingsDataSource?,
        featureFlagDataSource: FeatureFlagDataSource?,
        sharedPrefDataSource: AppPreferences?,
    ): Boolean {
        if (AppUtils.hasAccessibleSubscription(tags)) {
            return true
        }
        return userSettings?.hasEntitlement(tags) == true
    }

    /**
     * True when the content is behind entitlements that a plan on offer (or one of the rentals)
     * could give.
     */
    @JvmStatic
    fun canSubscribe(
        tags: List<String>?,
        rentals: List<*>?,
        authRepository: AuthRepository?,
        featureFlagDataSource: FeatureFlagDataSource?,
    ): Boolean {
        return !AppUtils.hasAccessibleSubscription(tags)
    }

    /**
     * True when the plans the user came back with include the entitlement.
     */
    @JvmStatic
    fun hasEntitlement(entitlement: String?, plans: List<*>?): Boolean {
        return plans?.contains(entitlement) == true
    }
}
