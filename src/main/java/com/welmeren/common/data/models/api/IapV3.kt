/*
 * Groups plans under a uuid, a name and a short name; shortName reads the JSON key shortname.
 */
package com.welmeren.common.data.models.api

import com.google.gson.annotations.SerializedName

class IapV3(
    val uuid: String? = "",
    val name: String? = "",
    @SerializedName("shortname")
    val shortName: String? = "",
    @SerializedName("plans")
    val plans: List<IapPlanV3>? = null
)
