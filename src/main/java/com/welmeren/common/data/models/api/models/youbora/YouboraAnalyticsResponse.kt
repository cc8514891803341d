/*
 * Holds one analytics payload as a Gson-mapped data class whose JSON keys are dotted names, such
 * as "content.title" or "content.customDimension.1", mapped onto flat Kotlin properties through
 * SerializedName. Almost every property is nullable and has a default, so any key missing from the
 * JSON can be left out. The three secondary constructors build partial payloads from only a few
 * known values. It implements Serializable, so an instance can be passed through Java
 * serialization.
 */
package com.welmeren.common.data.models.api.models.youbora

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Most string fields default to an empty string, while contentDuration, contentMetadata,
 * nielsenAnalytics and gamStreamId default to null and contentIsLive to false. Only
 * contentResource and gamStreamId are var, so these two can still be set after the object is
 * built.
 */
data class YouboraAnalyticsResponse(
    val username: String? = "",
    @SerializedName("content.title")
    val contentTitle: String? = "",
    @SerializedName("content.program")
    val contentProgram: String? = "",
    @SerializedName("content.duration")
    val contentDuration: Double? = null,
    @SerializedName("content.isLive")
    val contentIsLive: Boolean? = false,
    @SerializedName("content.resource")
    var contentResource: String? = "",
    @SerializedName("content.metadata")
    val contentMetadata: YouboraContentMetadata? = null,
    @SerializedName("content.streamingProtocol")
    val contentStreamingProtocol: String? = "",
    @SerializedName("content.season")
    val contentSeason: String? = "",
    @SerializedName("content.channel")
    val contentChannel: String? = "",
    @SerializedName("content.id")
    val contentId: String? = "",
    @SerializedName("content.type")
    val contentType: String? = "",
    @SerializedName("content.genre")
    val contentGenre: String? = "",
    @SerializedName("content.contractedResolution")
    val contentContractedResolution: String? = "",
    @SerializedName("app.name")
    val appName: String? = "",
    @SerializedName("app.releaseVersion")
    val appReleaseVersion: String? = "",
    @SerializedName("content.customDimension.1")
    val contentCustomDimension1: String? = "",
    @SerializedName("content.customDimension.2")
    val contentCustomDimension2: String? = "",
    @SerializedName("content.customDimension.3")
    val contentCustomDimension3: String? = "",
    @SerializedName("content.customDimension.4")
    val contentCustomDimension4: String? = "",
    @SerializedName("content.customDimension.5")
    val contentCustomDimension5: String? = "",
    @SerializedName("content.customDimension.6")
    val contentCustomDimension6: String? = "",
    @SerializedName("content.customDimension.7")
    val contentCustomDimension7: String? = "",
    @SerializedName("content.customDimension.8")
    val contentCustomDimension8: String? = "",
    @SerializedName("content.customDimension.9")
    val contentCustomDimension9: String? = "",
    @SerializedName("content.customDimension.10")
    val contentCustomDimension10: String? = "",
    @SerializedName("content.customDimension.11")
    val contentCustomDimension11: String? = "",
    @SerializedName("content.customDimension.12")
    val contentCustomDimension12: String? = "",
    @SerializedName("content.customDimension.13")
    val contentCustomDimension13: String? = "",
    @SerializedName("content.customDimension.14")
    val contentCustomDimension14: String? = "",
    @SerializedName("content.customDimension.15")
    val contentCustomDimension15: String? = "",
    @SerializedName("content.customDimension.16")
    val contentCustomDimension16: String? = "",
    @SerializedName("content.customDimension.17")
    val contentCustomDimension17: String? = "",
    @SerializedName("content.customDimension.18")
    val contentCustomDimension18: String? = "",
    @SerializedName("content.customDimension.19")
    val contentCustomDimension19: String? = "",
    @SerializedName("content.customDimension.20")
    val contentCustomDimension20: String? = "",
    @SerializedName("nielsen_analytics")
    val nielsenAnalytics: NielsenAnalyticsMetadata? = null,
    var gamStreamId: String? = null,
) : Serializable {
    // Kotlin picks the one-String secondary constructor here over the primary one, because that
    // choice needs no default arguments. So this gives every default plus contentResource = "",
    // which Gson can use as a no-arg constructor.
    constructor() : this("")

    // Only the stream address is set, so a call with "x" gives contentResource "x" and all other
    // defaults.
    constructor(streamUrl: String) : this(
        contentResource = streamUrl
    )

    // Passing null here stores null, not the empty-string default. For example, (null, "T", "d")
    // gives contentCustomDimension1 = null, contentTitle = "T" and contentCustomDimension9 = "d".
    constructor(dimension1: String?, title: String?, dimension9: String?) : this(
        contentTitle = title,
        contentCustomDimension1 = dimension1,
        contentCustomDimension9 = dimension9
    )
}
