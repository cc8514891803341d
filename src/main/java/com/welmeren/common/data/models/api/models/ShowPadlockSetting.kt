/*
 * Flags whether to show the lock tag for logged-in and logged-out users.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class ShowPadlockSetting(
    @SerializedName("lock_tag_logged_in")
    val whenLoggedIn: Boolean = true,
    @SerializedName("lock_tag_logged_out")
    val whenLoggedOut: Boolean = false)
