/*
 * An EditText that draws its own content as a row of equal slots, one per character its length
 * filter allows, with a line under each slot. The slot count is read once at construction. The
 * onDraw method then paints over the default text rendering and lays out glyphs and underlines
 * from that count, the view width and the text size.
 */
package com.welmeren.auth

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.bfbs.player.R

class DeviceFlowPinWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : androidx.appcompat.widget.AppCompatEditText(
    context,
    attrs,
    defStyleAttr
) {

	private val inactiveLinePaint = Paint().apply {
		color = ContextCompat.getColor(context, R.color.color_dark_20)
		strokeWidth = 5f
		style = Paint.Style.STROKE
		textAlign = Paint.Align.CENTER
	}
	private val backgroundPaint = Paint().apply {
		color = ContextCompat.getColor(context, R.color.color_light_100)
	}
	private var maxLength: Int? = null
	private var textColor: Int = Color.BLACK

	init {
		val inputFilter = filters.filterIsInstance(InputFilter.LengthFilter::class.java)
		// Null when no LengthFilter is present at construction, in which case onDraw draws only
		// the default EditText.
		maxLength = inputFilter.firstOrNull()?.max
		textColor = currentTextColor

		paint.textAlign = Paint.Align.CENTER
		paint.isAntiAlias = true
		paint.strokeWidth = 5f
	}

	// Draws each entered character centred in its own slot, with an underline per slot.
	override fun onDraw(canvas: Canvas?) {
		super.onDraw(canvas)
		// Parses as (maxLength ?: return) > 0, so drawing stops after super.onDraw when there is
		// no filter, and nothing is added when the limit is zero.
		if (maxLength ?: return > 0) {
			// Covering the padded area hides the text drawn by super.onDraw before the slots are
			// drawn.
			canvas?.drawRect(
				paddingStart.toFloat(), paddingTop.toFloat(), (width - paddingEnd).toFloat(), (height - paddingBottom).toFloat(),
				backgroundPaint
			)
			// Each slot is textSize wide, with its share of the spare width as a gap. For example,
			// width 600, textSize 60 and 6 slots give (600-360)/6 = 40, so slot i starts at
			// i*100+20 and its glyph is centred at i*100+50.
			val numCharacterSpaceWidth: Float =
				(width.toFloat() - textSize * maxLength!!) / maxLength!!
			for (i in 0 until (text?.length ?: 0)) {
				canvas?.drawText(
					text?.get(i).toString(),
					i * textSize + numCharacterSpaceWidth / 2 + i * numCharacterSpaceWidth + textSize / 2,
					height.toFloat() - paddingBottom - 20,
					paint
				)
			}

			for (i in 0 until maxLength!!) {
				val indicatorStartXPos: Float =
					i * textSize + numCharacterSpaceWidth / 2 + i * numCharacterSpaceWidth
				// Filled slots get their underline from the text paint; the rest use the dimmer
				// inactive paint.
				val indicatorPaint: Paint = if (i + 1 <= (text?.length ?: 0)) {
					paint
				} else {
					inactiveLinePaint
				}
				canvas?.drawLine(
					indicatorStartXPos,
					height.toFloat() - paddingBottom - 10,
					indicatorStartXPos + textSize,
					height.toFloat() - paddingBottom - 10,
					indicatorPaint
				)
			}
		}
	}
}
