/*
 * Optional title and subtitle; Serializable because LiveEventStatus holds it as a field.
 */
package com.welmeren.common.data.models.api.models

import java.io.Serializable

data class LiveEventStatusMessage(
    val title: String? = null,
    val subtitle: String? = null
) : Serializable
