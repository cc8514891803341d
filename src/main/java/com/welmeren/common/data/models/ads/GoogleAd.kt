/*
 * Ad settings that Gson reads from snake_case keys; the class is Serializable, so it can go
 * through Java serialization.
 */
package com.welmeren.common.data.models.ads

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Absent keys keep the empty-string defaults, while the nullable types let an explicit JSON null
 * through.
 */
data class GoogleAd(
    val type: String? = "",
    @SerializedName("ad_tag")
    val adTag: String? = "",
    @SerializedName("ad_size")
    val adSize: String? = "",
    @SerializedName("ad_unit_size")
    val adUnitSize: String? = ""
) : Serializable {
    override fun toString(): String {
        return "GoogleAd(" +
                "type=$type, " +
                "adTag=$adTag, " +
                "adSize=$adSize, " +
                "adUnitSize=$adUnitSize" +
                ")"
    }
}
