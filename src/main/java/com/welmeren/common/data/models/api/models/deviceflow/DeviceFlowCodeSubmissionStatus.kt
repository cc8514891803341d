/*
 * Pairs a status string with a DeviceFlowError holding its message and cause.
 */
package com.welmeren.common.data.models.api.models.deviceflow

data class DeviceFlowCodeSubmissionStatus(
    val status: String,
    val error: DeviceFlowError
)
