/*
 * Describes one rental as read from JSON: identity, type, title, image, raw expiry string,
 * redeemed and lifetime flags, and entitlement strings.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class RentalModel(
    var id: String? = null,
    var type: String? = null,
    var title: String? = null,
    var image: String? = null,
    @SerializedName("expires_at")
    var expiryDate: String? = null,
    var redeemed: Boolean? = false,
    var entitlements: List<String>? = null,
    var lifetime: Boolean? = false
)
