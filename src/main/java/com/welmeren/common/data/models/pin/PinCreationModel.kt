/*
 * Carries a nullable PIN and an email that defaults to null.
 */
package com.welmeren.common.data.models.pin

data class PinCreationModel(val pin: String?, val email: String? = null)
