/*
 * Pairs two required responses; as a plain class, it compares by reference.
 */
package com.welmeren.common.data.models.api

class IapResponse(
    val settingsResponse: SettingsResponse,
    val newIapResponse: NewIapResponse
)
