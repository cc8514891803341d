package app.playback

import com.welmeren.common.data.datasources.EntitlementDataSource

/**
 * Forwards every argument unchanged, nulls included, and does no checking of its own.
 */
class EntitlementRepository(
    private val entitlementDataSource: EntitlementDataSource
) {

    /**
     * Same as fetchIap, plus entity.
     */
    fun fetchIapV3(
        userId: String?,
        token: String?,
        userAgent: String?,
        deviceInfo: String?,
        appVersion: String?,
        entity: String?
    ): Q7.n_2<*> {
        return entitlementDataSource.getIapV3(
            userId,
            token,
            userAgent,
            deviceInfo,
            appVersion,
            entity
        )
    }

    fun fetchIap(
        userId: String?,
        token: String?,
        userAgent: String?,
        deviceInfo: String?,
        appVersion: String?
    ): Q7.n_2<*> {
        return entitlementDataSource.getIap(
            userId,
            token,
            userAgent,
            deviceInfo,
            appVersion
        )
    }
}
