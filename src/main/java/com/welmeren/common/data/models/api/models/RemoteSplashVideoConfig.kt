/*
 * Pairs nullable splash video values for portrait and landscape layouts.
 */
package com.welmeren.common.data.models.api.models

data class RemoteSplashVideoConfig(
    val portrait: String?,
    val landscape: String?
)
