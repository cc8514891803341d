package com.welmeren.common.data.models.api.models.deviceflow

/**
 * Debug information returned when checking a device flow code
 *
 * Wraps the data reported for the checked code.
 *
 */
data class CheckDeviceFlowCodeDebug(
    var data: CheckDeviceFlowCodeData?
)
