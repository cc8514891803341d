/*
 * Call-to-action view that shows a label beside either an icon or a spinner. The constructor reads
 * the label and two drawables from XML attributes and starts on the unchecked icon. setIsChecked
 * swaps between the two drawables, while setIsLoading only toggles which of the icon and the
 * progress bar is visible, so the checked state survives a loading phase.
 */
package com.welmeren.presentation.details

import com.welmeren.R
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.StyleableIds

class CtaProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private var checkedDrawable: Drawable? = null
    private var uncheckedDrawable: Drawable? = null
    private var textView: TextView? = null
    private lateinit var iconView: ImageView
    private lateinit var progressBar: ProgressBar
    /**
     * Readable from outside but written only by setIsLoading.
     */
    var isLoading: Boolean = false
        private set

    init {
        inflate(context, R.layout.details_content_cta_progress, this)
        iconView = findViewById(R.id.icon)
        progressBar = findViewById(R.id.progress)
        textView = findViewById(R.id.text)

        val styleableA = context.obtainStyledAttributes(attrs, StyleableIds.CtaProgress)

        // Styleable index 1 is the checked icon, index 2 the unchecked icon and index 0 the label
        // text.
        checkedDrawable = styleableA.getDrawable(1)
        uncheckedDrawable = styleableA.getDrawable(2)
        val text = styleableA.getString(0)

        iconView.setImageDrawable(uncheckedDrawable)
        textView?.text = text

        styleableA.recycle()
    }

    /**
     * Controls whether or not the ProgressBar is displayed, or the drawable.
     */
    fun setIsLoading(isLoading: Boolean) {
        this.isLoading = isLoading

        if (isLoading) {
            // GONE removes the hidden view from layout as well as from sight.
            iconView.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            iconView.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Marks the drawable as checked, or unchecked.
     */
    fun setIsChecked(checked: Boolean) {
        // A null drawable from a missing attribute simply clears the icon.
        if (checked) {
            iconView.setImageDrawable(checkedDrawable)
        } else {
            iconView.setImageDrawable(uncheckedDrawable)
        }
    }

    /**
     * Displays the provided [text].
     */
    fun setText(text: String) {
        textView?.text = text
    }
}
