/*
 * Holds user-flow order and login-requirement flags read by Gson.
 */
package com.welmeren.common.data.models.solvovo

import com.google.gson.annotations.SerializedName

data class UserFlowAuthSteps(
    @SerializedName("pack_selection_first")
    val showPackSelectionFirst: Boolean = true,
    @SerializedName("login_first")
    val showLoginFirst: Boolean = false,
    @SerializedName("live_content_require_login")
    private val _liveContentRequiresLogin: Boolean? = true,
    @SerializedName("ondemand_content_require_login")
    private val _vodContentRequiresLogin: Boolean? = true
) {
    /**
     * An explicit JSON null falls back to true, so live content then requires login.
     */
    val liveContentRequiresLogin: Boolean
        get() = _liveContentRequiresLogin ?: true


    /**
     * Same null-to-true rule for on-demand content.
     */
    val vodContentRequiresLogin: Boolean
        get() = _vodContentRequiresLogin ?: true

}
