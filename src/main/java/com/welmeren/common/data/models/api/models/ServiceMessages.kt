/*
 * Wraps an optional Messages value, read from JSON under "messages", so it can travel between
 * Android components as a Parcelable. writeToParcel writes a 0 or 1 presence flag before the
 * nested Messages, and CREATOR must read them back in that same order.
 */
package com.welmeren.common.data.models.api.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class ServiceMessages(@SerializedName("messages")
                            val messages: Messages?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceMessages> = object : Parcelable.Creator<ServiceMessages> {
            override fun createFromParcel(parcel: Parcel): ServiceMessages {
                // A 0 flag means null was written; any other value counts as present and is passed
                // to the Messages creator.
                return ServiceMessages(if (parcel.readInt() == 0) null else parcelableCreator<Messages>().createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<ServiceMessages?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (messages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            messages.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
