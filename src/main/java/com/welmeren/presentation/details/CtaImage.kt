/*
 * Call-to-action view that inflates an icon-and-label layout and fills both from XML attributes.
 * It reads the drawable at styleable index 1 and the string at index 0. After construction only
 * the label can change, through setText.
 */
package com.welmeren.presentation.details

import com.welmeren.R
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.StyleableIds

class CtaImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var textView: TextView? = null

    init {
        inflate(context, R.layout.details_content_cta_image, this)
        textView = findViewById(R.id.text)

        val styleableA = context.obtainStyledAttributes(attrs, StyleableIds.CtaImage)

        val iconDrawable = styleableA.getDrawable(1)
        val text = styleableA.getString(0)

        findViewById<ImageView>(R.id.icon).setImageDrawable(iconDrawable)
        textView?.text = text

        // The TypedArray must be recycled once its values have been read.
        styleableA.recycle()
    }

    /**
     * Displays the provided [text].
     */
    fun setText(text: String) {
        textView?.text = text
    }
}
