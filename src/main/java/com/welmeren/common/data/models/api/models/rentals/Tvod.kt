package com.welmeren.common.data.models.api.models.rentals

import java.io.Serializable

/**
 * One rental offer of a tile; Tile keeps only those whose provider is "google".
 */
data class Tvod(val provider: String? = null) : Serializable
