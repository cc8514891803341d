/*
 * Supplies the objects that parameters are drawn from: the options, the app analytics and its app
 * params, and the core and its core params. A new list is built on every read.
 */
package com.npaw.analytics.app.params

import com.npaw.analytics.app.AppAnalytics
import com.npaw.core.CoreAnalytics
import com.npaw.core.options.AnalyticsOptions
import com.npaw.shared.core.params.repository.ParamsProviders

class AppParamsProvider(
    private val analyticsOptions: AnalyticsOptions,
    private val core: CoreAnalytics,
    private val appAnalytics: AppAnalytics,
) : ParamsProviders {

    override val providers: List<Any>
        get() = mutableListOf<Any>(
            analyticsOptions,
            appAnalytics,
            appAnalytics.appParams,
            core,
            core.coreParams,
        )
}
