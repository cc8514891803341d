/*
 * Forwards any focus change on this layout, gained or lost, to the child with id setting, then
 * runs the normal LinearLayout focus handling.
 */
package com.welmeren.presentation.main

import com.welmeren.R
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class ServiceAlertFocusGroup
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        findViewById<View>(R.id.setting).requestFocus()
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }
}
