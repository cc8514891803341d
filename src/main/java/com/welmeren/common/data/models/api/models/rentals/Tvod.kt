package com.welmeren.common.data.models.api.models.rentals

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One rental offer of a tile, with the store product that rents it; Tile keeps only those whose
 * provider is "google".
 */
data class Tvod(
    val provider: String? = null,
    @SerializedName("product_id") val productId: String? = null
) : Serializable
