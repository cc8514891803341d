/*
 * Flags whether to show the free tag for logged-in and logged-out users.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class ShowFreeTagSetting(
    @SerializedName("free_tag_logged_in")
    val whenLoggedIn: Boolean = false,
    @SerializedName("free_tag_logged_out")
    val whenLoggedOut: Boolean = true)
