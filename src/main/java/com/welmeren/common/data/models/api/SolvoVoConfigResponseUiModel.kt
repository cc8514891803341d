package com.welmeren.common.data.models.api

/**
 * A Map holds one SolvoVoConfigUiModel per key, so a repeated key keeps only one entry.
 */
data class SolvoVoConfigResponseUiModel(
    val data: Map<String, SolvoVoConfigUiModel>? = null
)
