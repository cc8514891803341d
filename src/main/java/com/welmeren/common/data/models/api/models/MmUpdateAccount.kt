/*
 * Holds the fields of an account update as a Gson-mapped object, with each property read and
 * written under its snake_case JSON key.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is mutable and nullable. The text fields default to null, and Gson leaves nulls
 * out by default when serializing. The two opt-in flags default to false, so they are written
 * unless set to null.
 */
data class MmUpdateAccount(
    @SerializedName(value = "first_name")
    var firstName: String? = null,
    @SerializedName(value = "last_name")
    var lastName: String? = null,
    @SerializedName(value = "email")
    var email: String? = null,
    @SerializedName(value = "phone_number")
    var phoneNumber: String? = null,
    @SerializedName(value = "current_password")
    var currentPassword: String? = null,
    @SerializedName(value = "password")
    var password: String? = null,
    @SerializedName(value = "password_confirmation")
    var passwordConfirmation: String? = null,
    @SerializedName(value = "marketing_opt_in")
    var marketingOptIn: Boolean? = false,
    @SerializedName(value = "newsletter_opt_in")
    var newsletterOptIn: Boolean? = false,
    @SerializedName(value = "county")
    var county: String? = null
)
