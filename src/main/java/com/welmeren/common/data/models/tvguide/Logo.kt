/*
 * Parcels only the url, as one string: writeToParcel writes it and CREATOR reads it back into a
 * new Logo, so both sides must keep the same single read and write.
 */
package com.welmeren.common.data.models.tvguide

import android.os.Parcel
import android.os.Parcelable

/**
 * A programme's logo image.
 */
data class Logo(val url: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Logo> = object : Parcelable.Creator<Logo> {
            override fun createFromParcel(source: Parcel): Logo = Logo(source.readString())

            override fun newArray(size: Int): Array<Logo?> = arrayOfNulls(size)
        }
    }
}
