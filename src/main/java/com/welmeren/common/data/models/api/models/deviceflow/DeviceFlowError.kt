package com.welmeren.common.data.models.api.models.deviceflow

/**
 * Error response data class for the Device Flow API
 *
 * Contains an error message and its cause.
 *
 */
data class DeviceFlowError(
    val message: String,
    val cause: String
)
