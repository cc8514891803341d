/*
 * Holds the display data for one competition and makes it Parcelable, so it can travel in an
 * Intent or Bundle. writeToParcel and createFromParcel must handle the fields in the same order,
 * and all fields are nullable so that missing values survive the round trip.
 */
package com.welmeren.common.presentation.models

import android.os.Parcel
import android.os.Parcelable

data class CompetitionUiModel(
    val id: String?,
    val name: String?,
    val channel: String?,
    val mediaTypes: List<String>?,
    val publishFromDate: String?,
    val publishEndDate: String?,
    val entryType: String?,
    val terms: String?,
    val backgroundImage: String?,
    val editorialPromoImage: String?,
    val competitionPagePromoImage: String?,
    val introHeader: String?,
    val introBody: String?,
    val thankYouBody: String?
) : Parcelable {

    // The competition screen reads these fields under its own names.
    val title get() = name
    /**
     * These are getters with no backing fields, so they always mirror the constructor values. They
     * are not written to the Parcel and take no part in the data class's equals or copy.
     */
    val description get() = introBody
    val coverImage get() = competitionPagePromoImage
    val contentTypes get() = mediaTypes
    val submissionType get() = entryType

    /**
     * Writes the fields in constructor order. mediaTypes goes in as a string list, so a null list
     * comes back null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(channel)
        parcel.writeStringList(mediaTypes)
        parcel.writeString(publishFromDate)
        parcel.writeString(publishEndDate)
        parcel.writeString(entryType)
        parcel.writeString(terms)
        parcel.writeString(backgroundImage)
        parcel.writeString(editorialPromoImage)
        parcel.writeString(competitionPagePromoImage)
        parcel.writeString(introHeader)
        parcel.writeString(introBody)
        parcel.writeString(thankYouBody)
    }

    /**
     * Zero means the Parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that it compiles to the static CREATOR field the Android
     * Parcelable machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<CompetitionUiModel> {
        override fun createFromParcel(parcel: Parcel): CompetitionUiModel {
            // Arguments are positional and must follow the write order; swapping two strings would
            // silently exchange their values.
            return CompetitionUiModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CompetitionUiModel?> {
            return arrayOfNulls(size)
        }
    }
}
