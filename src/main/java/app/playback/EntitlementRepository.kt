/*
 * Passes in-app purchase entitlement lookups straight through to EntitlementDataSource, with no
 * scheduler, mapping or error handling, so callers choose the thread and handle failures.
 */
package app.playback

import io.reactivex.Observable

import com.welmeren.common.data.models.api.IapResponseV3
import com.welmeren.common.data.models.api.NewIapResponse

import com.welmeren.common.data.datasources.EntitlementDataSource

class EntitlementRepository(
    private val entitlementDataSource: EntitlementDataSource
) {

    /**
     * Sends the same request fields as fetchIap plus an entity value, and returns the V3 response
     * model.
     */
    fun fetchIapV3(
        userId: String?,
        token: String?,
        userAgent: String?,
        deviceInfo: String?,
        appVersion: String?,
        entity: String?
    ): Observable<IapResponseV3> {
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
    ): Observable<NewIapResponse> {
        return entitlementDataSource.getIap(
            userId,
            token,
            userAgent,
            deviceInfo,
            appVersion
        )
    }
}
