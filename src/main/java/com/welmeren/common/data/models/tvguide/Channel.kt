/*
 * Holds a channel's identity, optional programme list and metadata, and finds the programme airing
 * at a given moment or the one after it. Each lookup converts the time to UTC, binary-searches the
 * programme list and passes the resulting index to a bounds-checked accessor, so any miss yields
 * null. The class is Parcelable, so writeToParcel and the nested Creator must handle fields in the
 * same order.
 */
package com.welmeren.common.data.models.tvguide

import android.os.Parcel
import android.os.Parcelable

import java.util.Collections

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

data class Channel(
    val id: String,
    private val programmes: ArrayList<Programme>?,
    private val name: String? = null,
    val logo: String? = null,
    private val genre: String? = "",
    private val imageUri: String,
    private val entitlements: List<String>? = ArrayList()
) : Parcelable {

    fun genre(): String? {
        return genre
    }

    fun getEntitlements(): List<String>? {
        return entitlements
    }

    fun id(): String {
        return id
    }

    fun name(): String? {
        return name
    }

    @JvmOverloads
    fun programmeLiveNow(dateTime: DateTime = DateTime.now()): Programme? =
        getProgrammeAt(getLiveProgrammeIndex(dateTime))

    fun programmeNext(): Programme? = getProgrammeAt(
        getNextProgrammeIndex()
    )

    fun programmes(): ArrayList<Programme>? {
        return programmes
    }

    private fun getLiveProgrammeIndex(): Int =
        getLiveProgrammeIndex(DateTime.now())

    /**
     * Returns null for any index outside the list. That covers negative binary-search misses, and
     * also a null or empty list, whose size counts as 0.
     */
    private fun getProgrammeAt(index: Int): Programme? {
        if (index >= 0 && index < (programmes()?.size ?: 0)) {
            return programmes()!![index]
        }

        return null
    }

    private fun getNextProgrammeIndex(): Int =
        getNextProgrammeIndex(DateTime.now())


    /**
     * The next index is the live index plus one. A live hit at 2 gives 3. A miss before every
     * programme makes binarySearch return -1 (insertion point 0), which gives 0, the first
     * programme.
     */
    private fun getNextProgrammeIndex(dateTime: DateTime): Int {
        val utcDate = dateTime.withZone(DateTimeZone.UTC)
        return getLiveProgrammeIndex(utcDate) + 1

    }

    /**
     * Collections.binarySearch needs the list already sorted by time. It returns the matching
     * index, or minus the insertion point minus one. A null list yields 0, which getProgrammeAt
     * still turns into null.
     */
    fun getLiveProgrammeIndex(dateTime: DateTime): Int {
        return if (programmes() != null) {
            Collections.binarySearch(
                programmes(),
                dateTime.withZone(DateTimeZone.UTC)
            )
        } else {
            0
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a 0/1 flag for whether programmes is null, then the count and each programme. This
     * lets the reader tell a null list from an empty one. The field order must match
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        if (programmes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(programmes.size)
            programmes.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(name)
        dest.writeString(logo)
        dest.writeString(genre)
        dest.writeString(imageUri)
        dest.writeStringList(entitlements)
    }

    class Creator : Parcelable.Creator<Channel> {
        override fun createFromParcel(`in`: Parcel): Channel {
            return Channel(
                `in`.readString()!!,
                if (`in`.readInt() == 0) {
                    null
                } else {
                    val size = `in`.readInt()
                    ArrayList<Programme>(size).apply {
                        repeat(size) {
                            add(Programme.CREATOR.createFromParcel(`in`))
                        }
                    }
                },
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString()!!,
                `in`.createStringArrayList()
            )
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = Creator()
    }
}
