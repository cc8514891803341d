package com.welmeren.common.data.models.api.models

/**
 * Wraps an optional live event Tile; event is null when not supplied.
 */
class LiveEventResponse(
    val event: Tile? = null
)
