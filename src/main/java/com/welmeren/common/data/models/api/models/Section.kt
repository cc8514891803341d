/*
 * Describes one content section parsed by Gson: a typed tile list with display settings, ads and
 * entitlements. Gson writes the backing fields by reflection past the private setters, while the
 * getters apply fallbacks on read, so stored nulls surface as defaults.
 */
package com.welmeren.common.data.models.api.models

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.welmeren.common.data.models.ads.GoogleAd
import java.io.Serializable
import app.helpers.AppUtils.nullToEmpty

class Section<T : Tile?> : Serializable {

    var title: String? = null
        get() = nullToEmpty(field)
        private set

    var id: String? = null
        get() = nullToEmpty(field)
        private set

    var type: String? = null
        get() = nullToEmpty(field)
        private set

    @SerializedName("content_disclaimer")
    var disclaimer : String? = null
        get() = nullToEmpty(field)
        private set

    var image: String? = null
        get() = nullToEmpty(field)
        private set

    var showAll: String? = null
        get() = nullToEmpty(field)
        private set

    /**
     * A null or empty image type falls back on read, so a section sent with image_type "" reports
     * 16:9.
     */
    @SerializedName("image_type")
    var imageType: String? = null
        get() = if (TextUtils.isEmpty(field)) {
            "16:9"
        } else field
        private set

    @SerializedName("channel_type")
    var channelType: String? = null
        get() = nullToEmpty(field)
        private set

    @SerializedName("tag_position")
    var tagPosition: String? = null
        get() = nullToEmpty(field)
        private set

    @SerializedName("tag")
    var tag: String? = null
        get() = nullToEmpty(field)
        private set

    @SerializedName("npaw_path")
    var npawPath: String? = null
        get() = nullToEmpty(field)
        private set

    /**
     * Unlike the string fields, episodes has no fallback and stays null when absent.
     */
    @SerializedName("episodes")

    var episodes: Int? = null
        private set


    @SerializedName("ads")
    val googleAds = emptyList<GoogleAd>()
    /**
     * This is the only string field here with a public setter, so callers may assign it after
     * parsing.
     */
    var categoryTitle: String? = null
        get() = nullToEmpty(field)


    var url: String? = null
        get() = nullToEmpty(field)
        private set

    var logo: String? = null
        get() = nullToEmpty(field)
        private set

    /**
     * When Gson stores null, each read returns a new empty list.
     */
    val tiles: List<T>? = ArrayList()
        get() = field ?: ArrayList()
    var displayType: String? = null
        get() = nullToEmpty(field)
    private set

    /**
     * Absent or null values read back as true here and as false for showPlay.
     */
    val showTitle: Boolean? = true
        get() = field ?: true

    val showPlay: Boolean? = false
        get() = field ?: false

    @SerializedName("entitlements")
    var entitlements: List<String>? = null
        private set
}
