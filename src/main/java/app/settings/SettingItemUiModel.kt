/*
 * Immutable row for the settings list; url defaults to an empty string.
 */
package app.settings

import com.welmeren.common.data.models.SettingType

data class SettingItemUiModel(val title: String, val settingType: SettingType, val url: String? = "")
