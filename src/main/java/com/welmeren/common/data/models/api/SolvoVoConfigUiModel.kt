/*
 * Describes one config page: its title texts, submit button label, the slug of the next page and
 * the field sections it shows.
 */
package com.welmeren.common.data.models.api

data class SolvoVoConfigUiModel(
    val title: String? = null,
    val subtitle: String? = null,
    val nextPageSlug: String? = null,
    val submitButtonTitle: String? = null,
    val data: List<SolvoVoConfigSectionUiModel>? = null
)
