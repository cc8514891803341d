/*
 * Holds a streaming ad configuration read from JSON, with SerializedName annotations binding keys
 * such as google-dai, csai, ssai, pause and banner to property names; ssai nests another IMAAd of
 * the same shape.
 */
package com.welmeren.common.data.models.api.models.streaming

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * type, prefix, session and postBody have no defaults, so callers of the constructor must pass
 * them; every other property falls back to null.
 */
data class IMAAd(
    val provider: String? = null,
    val source: String? = null,
    val vast: String? = null,
    val url: String? = null,
    @SerializedName("google-dai")
    val googleDai: GoogleDai? = null,
    val type: String?,
    val prefix: String?,
    val session: String?,
    val postBody: JsonObject?,
    val liveStreamEventId: String? = null,
    val region: String? = null,
    val projectNumber: String? = null,
    val networkCode: String? = null,
    val customAssetKey: String? = null,
    val oAuthToken: VideoStitcherOAuthToken? = null,
    @SerializedName("midrollAdTagParameters")
    val midrollAdTagParameters: Map<String, String>? = null,
    @SerializedName("csai")
    val clientAds: ClientAds? = null,
    @SerializedName("ssai")
    val ssaiAds: IMAAd? = null,
    @SerializedName("pause")
    val pauseVastAdTag: PauseVastAdTag? = null,
    @SerializedName("banner")
    val bannerVastAdTag: BannerVastAdTag? = null
)
