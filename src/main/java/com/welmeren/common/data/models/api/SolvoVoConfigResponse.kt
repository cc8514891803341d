/*
 * Gson wrapper that reads the JSON array under key response into a list of configs, with string
 * key constants in its companion object.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

/**
 * The data list is null when the response key is absent.
 */
data class SolvoVoConfigResponse(
    @SerializedName("response")
    val data: List<SolvoVoConfig>? = null
) {
        /**
         * These are compile-time constants, so every use gets the literal inlined where it is
         * referenced.
         */
        companion object {
            const val DEVICE_FLOW_PIN_ENTRY_KEY = "device_flow_pin_entry"

            const val ACCOUNT_ENTRY_KEY = "account"

            const val REGISTER_ENTRY_KEY = "register"

            const val FORGOT_PASSWORD_KEY = "forgot_password"

            const val FORGOT_PASSWORD_VALIDATION_KEY = "forgot_password_validation"

            const val CHANGE_PASSWORD_KEY = "change_password"

            const val CHANGE_PASSWORD_VALIDATION_KEY = "change_password_validation"

        }
}
