/*
 * Draws an integer in a text view that rolls vertically to a new value. setTargetValue records the
 * requested number and posts animateTo, which runs a ValueAnimator over a pixel scroll offset
 * counted in steps of 1.5 view heights. Each animation frame stores the offset and invalidates.
 * onDraw then turns the offset back into the nearest whole value and a baseline, clips the canvas,
 * and draws the number before the text view draws its own text.
 */
package com.welmeren.presentation.live

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatTextView
import com.bfbs.player.R

/**
 * An implementation of a digital clock-like component.
 */
class DigitalClock(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * Paint for the rolling number only; its colour, size and bold face are fixed in init, apart
     * from the text view's own paint.
     */
    private val paint = Paint()
    /**
     * Pixel offset written by the animator; value n rests at n times 1.5 times the view height.
     */
    private var scrollOffset = 0
    /**
     * Value last derived in onDraw; animateTo starts the next roll from it, so an interrupted roll
     * restarts from the digit on screen, not from the mid-way offset.
     */
    private var currentValue = 0
    private var baseY = 0f
    /**
     * Last requested value, compared in setTargetValue to drop repeated requests.
     */
    private var targetValue = 0
    private var animator: ValueAnimator? = null

    // Derives the shown value and its baseline from the current scroll offset.
    private fun updatePosition(lineHeight: Int) {
        val increasedLineHeight = (1.5f * lineHeight.toFloat()).toInt()
        // Rounds to the nearest step: with height 40 the step is 60, so offset 90 gives (90 + 30)
        // / 60 = 2 and offset 89 gives 1.
        val value = (this.scrollOffset + increasedLineHeight / 2) / increasedLineHeight
        this.currentValue = value
        // At a resting offset the baseline lands at half the measured height (step 60, height 40,
        // offset 60: 60 - 30 - 10 = 20); from offset 60 to 89 it rises to -9, then value 2 enters
        // at 50 and settles at 20 by offset 120, so numbers scroll upward.
        this.baseY = (increasedLineHeight - (increasedLineHeight / 2 + this.scrollOffset) % increasedLineHeight - (increasedLineHeight - measuredHeight) / 2).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        updatePosition(height)

        canvas.save()

        val textSize = textSize.toInt()
        // Cuts off a bottom band of padding plus the text size and a fifth of it (textSize 50
        // removes 60 px plus padding), hiding the rolling number there.
        canvas.clipRect(
            0, 0, width, height - paddingBottom - (textSize + textSize / LINE_HEIGHT_MULTIPLIER)
        )

        // Subtracting half of ascent plus descent centres the glyphs vertically on baseY.
        canvas.drawText(currentValue.toString(), width / 2f, baseY - (paint.descent() + paint.ascent()) / 2 - paddingBottom, paint)

        canvas.restore()
        // Runs after restore, so the inherited text is drawn unclipped over the number.
        super.onDraw(canvas)
    }

    init {
        val typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        paint.isAntiAlias = true
        paint.color = currentTextColor
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = resources.getDimensionPixelSize(R.dimen.text_large).toFloat()
        paint.typeface = typeface

        currentValue = 0
        // Keeps the baseline above the view until the first onDraw recomputes it.
        baseY = (-100).toFloat()
        invalidate()
    }

    /**
     * Set the value to which the view should scroll to.
     *
     * @param shouldDisplay the value to show
     */
    fun setTargetValue(shouldDisplay: Int) {
        // A target of 0 is always animated. Any other target equal to the current target is ignored.
        if (shouldDisplay == 0 || shouldDisplay != targetValue) {
            targetValue = shouldDisplay
            val digitalClock = this
            // Posted to the view's message queue, so animateTo runs on the UI thread after the
            // current message.
            post { animateTo(digitalClock, shouldDisplay) }
            return
        }
    }

    companion object {
        private const val LINE_HEIGHT_MULTIPLIER = 5
        private const val ANIM_DURATION = 300L
        private const val ANIM_DELAY = 100L

        private fun animateTo(clock: DigitalClock, value: Int) {
            // Cancelling first leaves only one animator writing scrollOffset.
            clock.animator?.cancel()
            val valueAnimator = ValueAnimator()
            clock.animator = valueAnimator
            // Matches the 1.5 step in updatePosition, so an end offset of heightMultiple times n
            // decodes back to n when height equals measuredHeight.
            val heightMultiple = (clock.measuredHeight * 1.5).toInt()
            valueAnimator.setIntValues(heightMultiple * clock.currentValue, heightMultiple * value)
            valueAnimator.duration = ANIM_DURATION
            valueAnimator.interpolator = DecelerateInterpolator()
            valueAnimator.addUpdateListener {
                clock.scrollOffset = it.animatedValue as Int
                clock.postInvalidate()
            }
            valueAnimator.startDelay = ANIM_DELAY
            valueAnimator.start()
        }
    }
}
