/*
 * Supplies the fast-data configuration by returning whatever the given CoreAnalytics currently
 * holds in its fastDataConfig property.
 */
package com.npaw.core.fastdata.repository

import com.npaw.core.CoreAnalytics
import com.npaw.core.consumers.nqs.fastdata.FastDataConfig

class FastDataConfigRepositoryImpl(
    private val coreAnalytics: CoreAnalytics
) : FastDataConfigRepository {

    override fun getFastDataConfig(): FastDataConfig {
        return coreAnalytics.fastDataConfig
    }
}
