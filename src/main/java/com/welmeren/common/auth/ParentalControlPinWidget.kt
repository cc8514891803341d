package com.welmeren.common.auth

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import app.helpers.AppUtils
import app.attrs.AttrIds
import app.resources.StyleableIds
import res.ColorIds

/**
 * A widget which allows a PIN to be entered. Desired max length of pin is set via xml.
 */
class ParentalControlPinWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = AttrIds.defStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {
    
    /**
     * Reused by every onDraw pass for the television boxes, so no rect is allocated per frame.
     */
    private val boxRect = RectF()
    private var textColor: Int = Color.BLACK
    private var backgroundColor: Int = ContextCompat.getColor(context, ColorIds.background)
    private val paint = Paint()
    private var maxLength: Int? = null
    
    init {
        val a = context.obtainStyledAttributes(
            attrs,
            StyleableIds.pinWidget,
            defStyleAttr,
            0
        )
        try {
            // This paint draws the boxes only. It uses pinTextColor, or the theme text color when
            // the attribute is unset.
            paint.color = a.getColor(
                StyleableIds.pinTextColor,
                ContextCompat.getColor(context, ColorIds.text)
            )
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the color throws.
            a.recycle()
        }
        textColor = Color.BLACK
        // Read once at construction from the LengthFilter that android:maxLength installs. Filters
        // changed later are not picked up. With no filter this stays null and onDraw stops after
        // the default EditText drawing.
        maxLength = filters.filterIsInstance<InputFilter.LengthFilter>().firstOrNull()?.max
        textColor = currentTextColor
        // The text paint of the EditText, not the paint used for the boxes
        super.getPaint().textAlign = Paint.Align.CENTER
        super.getPaint().isAntiAlias = true
        super.getPaint().strokeWidth = 5f
    }
    
    override fun onDraw(canvas: Canvas) {
        // Everything after this draws over the default output. The SRC fill below replaces it
        // outright, so only boxes and dots remain visible.
        super.onDraw(canvas)
        
        // Ensure we have a number of characters to draw
        val nChars = maxLength ?: return
        // A zero or negative length draws nothing more, which also keeps spaceBetween from
        // dividing by zero.
        if (nChars <= 0) return
        
        // The fill color follows the parent only when its background is a plain ColorDrawable.
        // Otherwise the last color seen, or the resource default, is kept.
        val parent = parent
        if (parent is View) {
            val viewBackground = parent.background
            if (viewBackground is ColorDrawable) {
                if (backgroundColor != viewBackground.color) {
                    backgroundColor = viewBackground.color
                }
            }
        }
        
        // Fill the bg with the parent's color to hide underlines etc
        canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC)
        
        // Calculate available space by subtracting the box sizes
        val extraSpace = width - (nChars * textSize)
        // And compute how much space will be between boxes
        val spaceBetween = extraSpace / nChars
        // Vertical space left over once the text size and padding are removed
        val yOffset =
            height - textSize - paddingTop - paddingBottom
        
        // Draw the boxes
        for (i in 0 until nChars) {
            // Offset for the boxes including spacing
            val xOffset = i * textSize + i * spaceBetween + (spaceBetween / 2)
            // Example: width 400, textSize 40 and 4 characters give spaceBetween 60, so boxes
            // start at x = 30, 130, 230 and so on. On television the boxes are rounded and span
            // the full height.
            if (AppUtils.isTelevision(context)) {
                boxRect.set(xOffset, 0f, xOffset + textSize, height.toFloat());
                canvas.drawRoundRect(boxRect, 20f, 20f, paint);
            } else {
                canvas.drawRect(
                    xOffset,
                    yOffset / 2f,
                    xOffset + textSize,
                    yOffset / 2f + textSize,
                    paint
                )
            }
        }
        val text = text
        // A null text counts as empty, so no dots are drawn.
        val nTypedNumbers = text?.length ?: 0
        // Draw the numbers
        for (i in 0 until nTypedNumbers) {
            // Offset for the numbers, with spacing but without padding
            val xOffset = i * spaceBetween + i * textSize + (textSize / 2)
            // The text paint is center aligned and the x is offset by spaceBetween / 2, so each
            // dot sits at its box's center: 50, 150 in the example above.
            canvas.drawText(
                "•",
                xOffset + spaceBetween / 2,
                yOffset / 2f + textSize / 2f - (super.getPaint().descent() + super.getPaint().ascent()) / 2f,
                super.getPaint()
            )
        }
    }
}
