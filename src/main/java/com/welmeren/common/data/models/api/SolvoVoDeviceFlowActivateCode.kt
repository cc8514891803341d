/*
 * Groups the user code, user uuid and device identifier used to activate a device flow code.
 */
package com.welmeren.common.data.models.api

data class SolvoVoDeviceFlowActivateCode(
    val user_code: String,
    val user_uuid: String,
    val device_identifier: String
)
