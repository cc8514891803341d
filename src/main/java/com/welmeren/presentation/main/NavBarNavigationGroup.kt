/*
 * Forwards any focus change on this layout, gained or lost, to the child with id
 * browse_headers_dock, then runs the normal focus handling.
 */
package com.welmeren.presentation.main

import com.welmeren.R
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class NavBarNavigationGroup
    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        findViewById<View>(R.id.browse_headers_dock).requestFocus()

        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }
}
