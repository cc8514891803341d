/*
 * Groups the corner-rounding styles for each kind of element, and each one defaults to all-rounded
 * corners when its key is absent. The raw button style is exposed through buttonStyle, and every
 * read of it also rebuilds circleButtonBorderCorners from the current raw value.
 */
package com.welmeren.common.data.models.api.models.cardrounding

import com.google.gson.annotations.SerializedName

data class AssetStyling(
    @SerializedName("button_style")
    private val _buttonStyle: ButtonBorderCorners? = null,
    @SerializedName("navigation_button_style")
    val navigationButtonStyle: NavigationButtonBorderCorners = NavigationButtonBorderCorners(),
    @SerializedName("thumbnail_style")
    val thumbnailStyle: CardBorderCorners = CardBorderCorners(),
    @SerializedName("channel_logo_style")
    val channelLogoStyle: ChannelLogoBorderCorners = ChannelLogoBorderCorners(),
    @SerializedName("tv_guide_cell_style")
    val tvGuideCellStyle: TvGuideCellBorderCorners = TvGuideCellBorderCorners(),
    @SerializedName("tags_style")
    val tagsStyle: LabelBorderCorners = LabelBorderCorners(),
    @SerializedName("event_card_style")
    val eventCardStyle: CardBorderCorners = CardBorderCorners(),
    @SerializedName("popup_overlay_style")
    val popupOverlayStyle: PopupBorderCorners = PopupBorderCorners()
) {
    /**
     * If the fields are filled by reflection after construction, this first value came from the
     * constructor argument and not the parsed one; a read of buttonStyle brings it up to date.
     */
    var circleButtonBorderCorners: CircleButtonBorderCorners = CircleButtonBorderCorners(_buttonStyle)
    val buttonStyle: ButtonBorderCorners
        get() {
            // This runs even when _buttonStyle is null; only the returned value falls back to an
            // all-rounded ButtonBorderCorners.
            circleButtonBorderCorners = CircleButtonBorderCorners(_buttonStyle)
            return _buttonStyle ?: ButtonBorderCorners()
        }
}
