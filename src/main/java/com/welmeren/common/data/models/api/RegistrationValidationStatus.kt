/*
 * Result of registration validation: a success flag and an optional error model.
 */
package com.welmeren.common.data.models.api

data class RegistrationValidationStatus(val success: Boolean, val error: ErrorUiModel?)
