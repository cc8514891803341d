/*
 * Maps string keys to IapPeriodV3 entries; data stays null when absent.
 */
package com.welmeren.common.data.models.api

data class IapResponseV3(
    val data: Map<String, IapPeriodV3>? = null
)
