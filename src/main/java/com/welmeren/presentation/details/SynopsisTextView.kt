/*
 * Text view that cuts a long synopsis down to a set number of lines and ends it with an ellipsis
 * and a bold, coloured label. Text changes not made by truncation store the full string and flag a
 * redo, and focus changes and setMaxLines flag one too. The next onDraw then runs truncateText,
 * which measures candidate strings with StaticLayout and swaps in the shortened span. The view is
 * focusable only while its text is truncated, and the label colour follows focus.
 */
package com.welmeren.presentation.details

import com.welmeren.R
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat.getColor

class SynopsisTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(
    context, attrs
) {
    private var fullText: String? = null
    private var needsTruncation = false
    /**
     * A value of -1 means no line limit, and truncateText then shows the full text.
     */
    private var maxLines = -1
    private var lineSpacingMultiplier = getLineSpacingMultiplier()
    private var lineSpacingExtra = getLineSpacingExtra()
    private var ellipsisText = "..."
    private var moreLabel = ""
    private var truncated = false
    /**
     * Set while truncateText assigns text, so that onTextChanged can tell its own update apart
     * from new text set by a caller.
     */
    private var updatingText = false

    private fun buildLayout(text: String?): Layout {
        // Measures with the content width. Truncation runs from onDraw, after layout, so the width
        // is known by then.
        val width = width - paddingLeft - paddingRight

        return StaticLayout(
            text,
            paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            lineSpacingMultiplier,
            lineSpacingExtra,
            false
        )
    }

    private fun buildSuffixSpan(string: String, suffix: String, color: Int): SpannableString {
        val newSpan = SpannableString(string)
        // The suffix must end the string. With ellipsis "... More" and label "More", offset is 8 -
        // 4 = 4, so colour and bold cover only "More".
        val offset = string.length - suffix.length
        newSpan.setSpan(
            ForegroundColorSpan(getColor(context, color)),
            offset, suffix.length + offset,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        newSpan.setSpan(StyleSpan(Typeface.BOLD), offset, suffix.length + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return newSpan
    }

    private fun truncateText() {
        val maxLines = maxLines

        var workingText = fullText
        var workingSpan: SpannableStringBuilder = SpannableStringBuilder(fullText)
        var layout: Layout? = null
        var truncated = false


        if (maxLines != -1) {
            layout = buildLayout(workingText)
        }

        if (layout != null && layout.lineCount > maxLines) {
            workingText = fullText!!.substring(
                0, layout.getLineEnd(maxLines - 1)
            ).trim { it <= ' ' }

            // Whole words come off the end until the text plus the ellipsis fits. Once no space
            // remains, the loop stops even if the text still overflows.
            while (buildLayout(workingText + ellipsisText).lineCount > maxLines) {
                val lastSpace = workingText!!.lastIndexOf(' ')
                if (lastSpace == -1) {
                    break
                }

                workingText = workingText.substring(0, lastSpace)
            }

            @ColorRes val color: Int =
                if (hasFocus()) R.color.av_details_background_hover else R.color.av_details_content_synopsis_suffix_color
            workingSpan = SpannableStringBuilder(workingText)
                .append(buildSuffixSpan(ellipsisText, moreLabel, color))

            truncated = true
        }

        if (workingText != text) {
            updatingText = true
            // Without this flag, onTextChanged would store the shortened span as fullText and flag
            // truncation again.
            try {
                text = workingSpan
            } finally {
                updatingText = false
            }
        }

        needsTruncation = false

        if (truncated != this.truncated) {
            this.truncated = truncated
            isFocusable = truncated
        }
    }

    override fun getMaxLines(): Int {
        return maxLines
    }

    override fun onDraw(canvas: Canvas) {
        if (needsTruncation) {
            // Clears any platform ellipsizing through super, because this class's own setEllipsize
            // ignores every call.
            super.setEllipsize(null)
            truncateText()
        }

        super.onDraw(canvas)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // Truncating again on the next draw recolours the label for the new focus state.
        needsTruncation = true

        super.onFocusChanged(focused, direction, previouslyFocusedRect)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        // Check whether we are invoked by truncateText or not
        if (!updatingText) {
            fullText = text.toString()
            needsTruncation = true
        }
    }

    // No-op the setEllipsize method
    override fun setEllipsize(where: TextUtils.TruncateAt) {
    }

    override fun setLineSpacing(add: Float, mult: Float) {
        lineSpacingExtra = add
        lineSpacingMultiplier = mult
        super.setLineSpacing(add, mult)
    }

    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(maxLines)

        this.maxLines = maxLines
        needsTruncation = true
    }

    fun isTruncated(): Boolean {
        return truncated
    }

    fun setTruncatedText(fullText: CharSequence?, maxLines: Int, moreLabel: String) {
        this.moreLabel = moreLabel
        this.ellipsisText = "... $moreLabel"
        // The limit is stored directly rather than through setMaxLines, so the base TextView line
        // limit stays as it was. setText then records fullText and flags truncation.
        this.maxLines = maxLines
        setText(fullText)
    }
}
