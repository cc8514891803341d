/*
 * Pairs an optional live event state string with an optional, Serializable message.
 */
package com.welmeren.common.data.models.api.models

import java.io.Serializable

data class LiveEventStatus(
    val state: String? = null,
    val message: LiveEventStatusMessage? = null
) : Serializable
