/*
 * Bundles the assetKey, contentSourceId and videoId strings, all required and non-null.
 */
package com.welmeren.common.data.models.api.models.streaming

data class GoogleDai(
    val assetKey: String,
    val contentSourceId: String,
    val videoId: String
)
