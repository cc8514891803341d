/*
 * Text field that moves focus to the view named by nextFocusDownId when the down D-pad key is
 * pressed, and consumes that key.
 */
package com.welmeren.presentation.search

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText

class SearchTextInputEditText : TextInputEditText {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The target is looked up under the direct parent only, so it must be a view inside that
        // ViewGroup. Other keys, or no next-down id, go to the normal text-field handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && nextFocusDownId != View.NO_ID) {
            (parent as ViewGroup).findViewById<View>(nextFocusDownId)
                    .requestFocus()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
