/*
 * Gson model of one form input: display text, input kind and keyboard, a string-to-string options
 * map, enabled and mandatory flags with a message, plus an optional action, selection limits and a
 * QR code URL.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

/**
 * Only action and qrCodeUrl lack defaults, so Kotlin callers must pass both; omitted flags default
 * to false and characterCount to 6.
 */
data class SolvoVoConfigSection(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("keyboard")
    val keyboard: String? = null,
    @SerializedName("options")
    val options: Map<String, String>? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("enable")
    val isEnabled: Boolean? = false,
    @SerializedName("mandatory")
    val isMandatory: Boolean? = false,
    @SerializedName("mandatory_message")
    val mandatoryMessage: String? = null,
    @SerializedName("action")
    val action: SolvoVoConfigAction?,
    @SerializedName("multi_select_limit")
    val multiSelectLimits: MultiSelectLimits? = null,
    @SerializedName("character_count")
    val characterCount: Int? = 6,
    @SerializedName("qr_code_url")
    val qrCodeUrl: String?
)
