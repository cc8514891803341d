/*
 * Holds one form field's settings (input type, keyboard, options, mandatory rule, selection
 * limits) together with the Views built to show the field and its error.
 */
package com.welmeren.common.data.models.api

import android.view.View

data class SolvoVoConfigSectionUiModel(
    val name: String? = null,
    val label: String? = null,
    val type: String? = null,
    val keyboard: String? = null,
    val options: Map<String, String>? = null,
    val description: String? = null,
    val isEnabled: Boolean? = false,
    val isMandatory: Boolean? = false,
    val mandatoryMessage: String?,
    val action: SolvoVoConfigAction?,
    val multiSelectLimits: MultiSelectLimits? = null,
    val characterCount: Int = 6,
    val qrCodeUrl: String?
) {
    /**
     * Properties declared in the body stay out of equals, hashCode and copy, and a transient field
     * is skipped by Gson by default.
     */
    @Transient
    var view: View? = null

    @Transient
    var errorView: View? = null
}
