/*
 * Models one TV guide programme. It is filled by Gson through the serialized names, built from a
 * tile UI model, or created as an off-air placeholder for a channel and a time range. Its start
 * and end times drive the time checks: whether it is live or finished, how far through it is, and
 * how it compares with an instant. It is passed between Android components as a Parcelable, and
 * writeToParcel and CREATOR must handle the same fields in the same order.
 */
package com.welmeren.common.data.models.tvguide

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.welmeren.common.presentation.models.TileItemUiModel
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

data class Programme(
    var requestBody: String? = null,
    @SerializedName("id")
    override var id: String = "",
    var category: String? = null,
    var channelId: Int = 0,
    var title: String? = null,
    var subtitle: String? = null,
    var end: DateTime? = null,
    var start: DateTime? = null,
    var thumbnail: String? = null,
    var synopsis: String? = null,
    private var logoJVM: Logo? = null,
    override var channel: Channel? = null,
    @SerializedName("blackout")
    var isBlackout: Boolean = false,
    private var providerProgrammeId: String? = null,
    @SerializedName("recordable")
    var isRecordable: Boolean = false,
    @SerializedName("series_id")
    private var seriesId: String? = null,
    @SerializedName("series_title")
    private var seriesTitle: String? = null,
    @SerializedName("season_number")
    private var season: Int? = null,
    @SerializedName("episode_number")
    private var episode: Int? = null,
    var isRecorded: Boolean = false,
    var tileItemUiModel: TileItemUiModel? = null
) : Show(), Comparable<DateTime> {

    var entitlements: List<String>? = null

    /**
     * These three flags have private setters and nothing in the class assigns them, so they keep
     * their false defaults.
     */
    override var isRecording: Boolean = false
        private set

    override var isCatchup: Boolean = false
        private set

    override var isChannel: Boolean = false
        private set

    override val isShow: Boolean = true

    /**
     * The programme is its own show, so callers handling a generic Show can reach the Programme
     * without a cast.
     */
    override val show: Programme = this

    /**
     * Copies fields from the tile model one by one and keeps the model itself in tileItemUiModel.
     * The tags cast is unchecked, so element types are not verified here.
     */
    constructor(showUiModel: TileItemUiModel) : this() {
        id = showUiModel.url
        title = showUiModel.ageRating
        start = showUiModel.startTime
        end = showUiModel.expiresAt
        thumbnail = showUiModel.host
        synopsis = showUiModel.rating
        entitlements = showUiModel.tags as List<String>?
        tileItemUiModel = showUiModel
        isBlackout = showUiModel.isEnabled
    }

    /**
     * Stores only the channel's id, converted to Int. The channel property itself stays null.
     */
    constructor(channel: Channel, startTime: DateTime, endTime: DateTime, title: String) : this(
        channelId = channel.id.toInt(),
        title = title,
        end = endTime,
        start = startTime
    )

    override fun id(): String = id
    fun channel() = channel
    override fun category() = category
    override fun channelId() = channelId
    override fun episode() = episode
    override fun season() = season
    /**
     * Uses a strict comparison, so a programme whose end equals the current instant is not
     * finished yet and isLive still returns true.
     */
    fun isFinished(): Boolean {
        return endDateTimeUTC().isBefore(DateTime.now(DateTimeZone.UTC))
    }

    /**
     * Taken as endInMillis minus startInMillis. For example, values 1000 and 3601000 give 3600000.
     */
    val duration: Long
        get() = endInMillis() - startInMillis()

    override fun getAirAt() = startDateTime()

    override fun start() = start
    override fun end() = end
    /**
     * Both boundaries count as on air. For a programme from 10:00 to 11:00, both 10:00 and 11:00
     * return true and 11:01 returns false.
     */
    private fun isInAirAt(time: DateTime): Boolean {
        return (startDateTimeUTC().isBefore(time)
                && endDateTimeUTC().isAfter(time)
                || startDateTimeUTC() == time
                || endDateTimeUTC() == time)
    }

    private fun startDateTimeUTC(): DateTime {
        return startDateTime().withZone(DateTimeZone.UTC)
    }

    private fun endDateTimeUTC(): DateTime {
        return endDateTime().withZone(DateTimeZone.UTC)
    }

    fun isLive(): Boolean {
        val time = DateTime.now(DateTimeZone.UTC)
        return isInAirAt(time)
    }

    override fun getAvailableUntil(): DateTime? = null
    fun providerProgrammeId() = providerProgrammeId
    override fun title(): String? = title

    fun synopsis() = synopsis
    override fun subtitle(): String? = subtitle
    override fun showDescription() = synopsis()
    override fun thumbnail(): String? = thumbnail

    /**
     * Multiplies the value from TvGuideUtils.normalize by 100 and truncates the result. For
     * example, 0.257 becomes 25.
     */
    fun progressPercentage(): Int {
        val currentTime = DateTime.now().millis.toFloat()
        val startTime = this.startInMillis().toFloat()
        val endTime = this.endInMillis().toFloat()

        val percentage = TvGuideUtils.normalize(currentTime - startTime, endTime - startTime)
        return (percentage * 100).toInt()
    }

    fun seriesId() = seriesId
    fun seriesTitle() = seriesTitle

    /**
     * This is the only way to change logoJVM after construction. The field is otherwise used only
     * by the parcel code.
     */
    fun setLogo(logo: Logo?) {
        logoJVM = logo
    }

    companion object {
        fun createOffAirProgramme(
            channel: Channel,
            startTime: DateTime,
            endTime: DateTime,
            title: String
        ): Programme {
            return Programme(channel, startTime, endTime, title)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Programme> = object : Parcelable.Creator<Programme> {
            override fun createFromParcel(source: Parcel): Programme {
                // The arguments are positional and follow the primary constructor's order, and the
                // reads mirror the writes in writeToParcel exactly. For each nullable object or
                // Int, a flag is read first and the value only when that flag is non-zero.
                return Programme(
                    source.readString(),
                    source.readString()!!,
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readSerializable() as DateTime?,
                    source.readSerializable() as DateTime?,
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else Logo.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else Channel.CREATOR.createFromParcel(source),
                    source.readInt() != 0,
                    source.readString(),
                    source.readInt() != 0,
                    source.readString(),
                    source.readString(),
                    if (source.readInt() == 0) null else source.readInt(),
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readInt() != 0,
                    source.readParcelable(Programme::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Programme?> {
                return arrayOfNulls(size)
            }
        }
    }

    // -1 if the programme ended before the given time, 1 if it starts after it, otherwise 0
    override fun compareTo(other: DateTime): Int {
        // The end check comes first. An instant equal to the end, or equal to the start, falls
        // through to 0.
        return when {
            endDateTimeUTC().isBefore(other) -> -1
            startDateTimeUTC().isAfter(other) -> 1
            else -> 0
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Inside with(dest), bare calls and `this` refer to the Parcel. Only the constructor
     * properties are written, so entitlements comes back null after a round trip through a parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(requestBody)
        writeString(id)
        writeString(category)
        writeInt(channelId)
        writeString(title)
        writeString(subtitle)
        writeSerializable(end)
        writeSerializable(start)
        writeString(thumbnail)
        writeString(synopsis)
        // Writes a 0 or 1 presence flag before each nullable value, so the reader knows whether a
        // payload follows.
        if (logoJVM == null) {
            writeInt(0)
        } else {
            writeInt(1)
            logoJVM!!.writeToParcel(this, flags)
        }
        if (channel == null) {
            writeInt(0)
        } else {
            writeInt(1)
            channel!!.writeToParcel(this, flags)
        }
        writeInt((if (isBlackout) 1 else 0))
        writeString(providerProgrammeId)
        writeInt((if (isRecordable) 1 else 0))
        writeString(seriesId)
        writeString(seriesTitle)
        if (season == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(season!!)
        }
        if (episode == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(episode!!)
        }
        writeInt((if (isRecorded) 1 else 0))
        // Written last because CREATOR reads it last with readParcelable.
        writeParcelable(tileItemUiModel, flags)
    }
}
