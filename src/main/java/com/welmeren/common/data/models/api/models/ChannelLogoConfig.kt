/*
 * Maps the Android tile channel-logo disable flag, which defaults to false.
 */
package com.welmeren.common.data.models.api.models

import com.google.gson.annotations.SerializedName

data class ChannelLogoConfig(@SerializedName("disable_tile_channel_logos_android") val disableTileChannelLogo: Boolean = false)
