/*
 * Describes one content tile as Gson fills it from JSON, with each @SerializedName giving the key.
 * Many keys land in private nullable Raw fields that are read through non-null getters, so callers
 * get an empty string instead of null. The other fields stay nullable, and callers must handle
 * null themselves. Most properties are read-only or have private setters, so after parsing only
 * liveEventStatus can be changed from outside. The tvod getter filters the stored list again on
 * every read instead of caching the result.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName
import com.welmeren.common.data.models.api.models.rentals.Tvod
import app.helpers.AppUtils
import java.io.Serializable
import java.util.Date

/**
 * Open so that it can be subclassed, and Serializable for Java serialization, which fails at
 * runtime if a non-null field holds a value whose type is not serializable.
 */
open class Tile : Serializable {

    /**
     * Each Raw field holds the JSON value, which may be null. Its public counterpart goes through
     * AppUtils.nullToEmpty and is typed as a non-null String.
     */
    val id: String
        get() = AppUtils.nullToEmpty(idRaw)
    @SerializedName("id")
    private val idRaw: String? = ""

    val title: String
        get() = AppUtils.nullToEmpty(titleRaw)
    @SerializedName("title")
    private val titleRaw: String? = ""

    val label: String
        get() = AppUtils.nullToEmpty(labelRaw)
    @SerializedName("label")
    private val labelRaw: String? = ""

    val image: String
        get() = AppUtils.nullToEmpty(imageRaw)
    @SerializedName("image")
    private val imageRaw: String? = ""

    val type: String
        get() = AppUtils.nullToEmpty(typeRaw)
    @SerializedName("type")
    private val typeRaw: String? = ""

    val assetType: String
        get() = AppUtils.nullToEmpty(assetTypeRaw)
    @SerializedName("asset_type")
    private val assetTypeRaw: String? = ""

    val language: String
        get() = AppUtils.nullToEmpty(languageRaw)
    @SerializedName("language")
    private val languageRaw: String? = ""

    /**
     * channelName and the plain fields after it have no Raw wrapper, so a JSON null reaches
     * callers unchanged.
     */
    @SerializedName("channel_name")
    val channelName: String? = ""

    val logo: String
        get() = AppUtils.nullToEmpty(logoRaw)
    @SerializedName("logo")
    private val logoRaw: String? = ""

    /**
     * A missing key keeps false, but an explicit JSON null sets null, so a plain null check is not
     * enough here.
     */
    @SerializedName("blackout")
    val isBlackout: Boolean? = false

    @SerializedName("replay_id")
    val replayId: String? = ""

    val logoPosition: String
        get() = AppUtils.nullToEmpty(logoPositionRaw)
    @SerializedName("logo_position")
    private val logoPositionRaw: String? = ""

    val synopsis: String? = ""

    val guidance: String? = ""

    val rating: String? = ""

    @SerializedName("rating_label")
    val ratingLabel: String? = ""

    @SerializedName("rating_img")
    val ratingImage: String? = ""

    val episode: String? = ""

    val episodes: String? = ""

    val artistName: String? = ""

    val moovDigitalId: String? = ""

    val downloadable: Int? = 0

    val channelTitle: String? = ""

    /**
     * Private setters mean these are assigned only by the parser through reflection; other code
     * can read them but not change them.
     */
    @SerializedName("series_id")
    var seriesId: String? = null
        private set

    @SerializedName("series_title")
    var seriesTitle: String? = null
        private set

    var season: Int? = null
        private set

    val episodeTitle: String
        get() = AppUtils.nullToEmpty(episodeTitleRaw)
    @SerializedName("episodeTitle")
    private val episodeTitleRaw: String? = ""

    val genre: String
        get() = AppUtils.nullToEmpty(genreRaw)
    /**
     * Mapped from the key "status" rather than its own name, and the only property here with a
     * public setter, so callers can replace it after parsing.
     */
    @SerializedName("status")
    var liveEventStatus: LiveEventStatus? = null
    @SerializedName("genre")
    private val genreRaw: String? = ""

    val playbackWarningMessage: String
        get() = AppUtils.nullToEmpty(playbackWarningMessageRaw)
    @SerializedName("play_warning_popup_message")
    private val playbackWarningMessageRaw: String? = ""

    val expiryReminder: String
        get() = AppUtils.nullToEmpty(expiryReminderRaw)
    @SerializedName("expiry_reminder")
    private val expiryReminderRaw: String? = ""

    var aired: Date? = null
        private set

    var start: Date? = null
        private set

    var end: Date? = null
        private set

    var duration: Long? = null
        private set

    val uvid: String? = ""

    /**
     * Returns the TVOD entries whose provider is "google", or null if no TVOD list is set
     */
    val tvod: List<Tvod>?
        get() = tvodRaw?.filter { it.provider.equals("google", true) }

    /**
     * Example: entries with providers "Google", "GOOGLE" and "apple" give tvod the first two,
     * because the match ignores case; an empty list gives an empty list.
     */
    @SerializedName("tvod")
    private var tvodRaw: List<Tvod>? = null

    @SerializedName("entitlements")
    var entitlements: List<String>? = null
        private set

    var venue: String? = null
        private set

    var description: String? = null
        private set

    var subtitle: String? = null
        private set

    var stream: Stream? = null
        private set

    val createdBy: String
        get() = AppUtils.nullToEmpty(createdByRaw)
    /**
     * Starts as null instead of "", but createdBy still reads as "" when the key is missing or
     * null.
     */
    @SerializedName("created_by_name")
    private var createdByRaw: String? = null

    val tagUrl: String
        get() = AppUtils.nullToEmpty(tagUrlRaw)
    @SerializedName("tag")
    private val tagUrlRaw: String? = ""

    val publishedUrl: String
        get() = AppUtils.nullToEmpty(publishedUrlRaw)
    @SerializedName("published_url")
    private var publishedUrlRaw: String? = null

    val tagPosition: String
        get() = AppUtils.nullToEmpty(tagPositionRaw)
    @SerializedName("tag_position")
    private val tagPositionRaw: String? = ""

    @SerializedName("showAll")
    private var showAllRaw: String? = null
    val showAll: String
        get() = AppUtils.nullToEmpty(showAllRaw)

    @SerializedName("external_id")
    val externalId: String? = ""
}
