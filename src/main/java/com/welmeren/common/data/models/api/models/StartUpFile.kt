/*
 * Carries start-up settings; getMenuSettings returns a new empty list when no menu settings were
 * given.
 */
package com.welmeren.common.data.models.api.models

data class StartUpFile(val webSignUp: String? = "", private val avodCodes: List<String>? = null, private val menuSettings: List<Setting>? = null) {

    fun getMenuSettings(): List<Setting> = menuSettings ?: ArrayList<Setting>()
}
