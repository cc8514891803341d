package com.welmeren.common.data.models.api.models

import java.io.Serializable

/**
 * The "stream" object of a tile; it travels with the tile through Serializable and parcels.
 */
class Stream : Serializable
