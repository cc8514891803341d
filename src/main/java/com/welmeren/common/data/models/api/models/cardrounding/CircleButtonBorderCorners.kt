package com.welmeren.common.data.models.api.models.cardrounding

/**
 * Circle buttons take the corners of the button style; with no button style each is ROUNDED.
 */
class CircleButtonBorderCorners(private val buttonStyle: ButtonBorderCorners?) {

    fun toList(): List<BorderRounding> {
        return (buttonStyle ?: ButtonBorderCorners()).toList()
    }
}
