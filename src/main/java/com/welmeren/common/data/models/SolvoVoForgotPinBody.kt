/*
 * Request body carrying an email and a PIN, which Gson serializes under the keys email and pin.
 */
package com.welmeren.common.data.models

import com.google.gson.annotations.SerializedName

data class SolvoVoForgotPinBody(
    @SerializedName("email") val email: String,
    @SerializedName("pin") val pin: String
) {
    override fun toString(): String {
        return "SolvoVoForgotPinBody(" +
                "email=$email, " +
                "pin=$pin" +
                ")"
    }
}
