/*
 * Maps the channel_changer JSON flag to a non-null Boolean that defaults to false.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class ChannelChanger(@SerializedName("channel_changer") val channelChangerEnabled: Boolean = false)
