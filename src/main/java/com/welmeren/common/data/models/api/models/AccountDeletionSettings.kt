/*
 * Maps the account_deletion_status flag; it defaults to false but still admits null.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class AccountDeletionSettings(
    @SerializedName("account_deletion_status")
    val accountDeletionEnabled: Boolean? = false
)
