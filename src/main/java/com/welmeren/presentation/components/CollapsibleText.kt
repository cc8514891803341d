/*
 * Shows text cut to a set number of lines and animates the view's own height between that
 * collapsed size and the full text height on each click. Attributes are read first and give the
 * text, colour and line limit. After inflation the text view and, on phones only, a bottom fade
 * strip are added and the animator is wired up. Each new text re-runs resetCollapsedHeight, which
 * measures the full height after layout and feeds both heights to the one shared animator. The
 * expanded flag chooses between start and reverse, and the update listener reads the same flag.
 */
package com.welmeren.presentation.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bfbs.player.R
import app.helpers.AppUtils as DeviceUtils

/**
 * Text limited to a few lines that expands to its full height when clicked.
 */
class CollapsibleText(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Pixel height of the collapsed state; the animator's start value.
     */
    private var collapsedHeight = 0
    private var collapsedLines = 2
    private var expanded = false

    private val fadeContainer = FrameLayout(context)
    private val textView = AppCompatTextView(context)
    private val heightAnimator = ValueAnimator()
    private val isTablet:Boolean

    init {
        readAttributes(attrs, 0)

        isTablet = context.resources.getBoolean(R.bool.is_tablet)
        // When the attribute is not set, the value is 1 on a tablet and 2 in every other case.
        // A set attribute value is kept.
        if (collapsedLines == -1) collapsedLines = if (isTablet) 1 else 2
    }

    /**
     * Width is capped at the current width, so the text wraps as on screen. Height is unbounded,
     * so the result is the height of every line.
     */
    private fun measureViewHeight(view: View): Int {
        view.apply {
            measure(MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED)
        }
        return view.measuredHeight
    }

    private fun readAttributes(attrs: AttributeSet, defStyleAttr: Int) {

        // Index 1 gives the text, index 2 the colour (white when unset) and index 0 the line
        // limit, with -1 as the unset marker handled in init.
        with(context.obtainStyledAttributes(attrs, R.styleable.CollapsibleText, defStyleAttr, 0)) {


            textView.run {
                text = getString(1)
                setTextColor(getInt(2, Color.WHITE))
            }
            collapsedLines = getInt(0, -1)

            recycle()
        }
    }

    /**
     * Linear gradient from transparent into the window background colour, so the last visible line
     * fades into the page.
     */
    private fun createFadeDrawable() = GradientDrawable().apply {
        colors = intArrayOf(Color.TRANSPARENT, ContextCompat.getColor(context, R.color.windowBackground))
        gradientType = GradientDrawable.LINEAR_GRADIENT
        shape = GradientDrawable.RECTANGLE
        setSize(-1, 150)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The text view is added here, after inflation, so it sits beneath any fade view added
        // next.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(textView, layoutParams)


        if(!isTablet)
            addFadeView()

        textView.ellipsize = TextUtils.TruncateAt.END
        resetCollapsedHeight()

        heightAnimator.duration = 200
        // Runs while the flag says collapsed, which is during the reverse run. It lifts the line
        // limit so the text stays drawn as the height shrinks.
        heightAnimator.addUpdateListener {
            if (!expanded) {
                textView.maxLines = Int.MAX_VALUE
            }
            this@CollapsibleText.layoutParams.height = it.animatedValue as Int
            requestLayout()
        }

        heightAnimator.addListener(object : AnimatorListenerAdapter() {
            // Only the reverse (collapsing) run puts the line limit back, once the height has
            // reached its collapsed value.
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                if (isReverse) {
                    textView.maxLines = collapsedLines
                }
            }
        })

        // The first click plays collapsed to full height; the next click plays it backwards. The
        // flag flips after the call.
        setOnClickListener {
            if (expanded) {
                heightAnimator.reverse()
            } else {
                heightAnimator.start()
            }
            expanded = !expanded
        }
    }

    fun setText(text: String) {
        textView.text = text
        resetCollapsedHeight()
    }

    fun addFadeView(){
        // The strip is 30 dp tall and pinned to the parent's bottom edge.
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtils.dpToPx(30))
        lp.bottomToBottom = 0

        fadeContainer.background = createFadeDrawable()
        addView(fadeContainer, lp)

    }

    fun setText(spanned: Spanned) {
        textView.text = spanned
        resetCollapsedHeight()
    }

    /**
     * Example: lineHeight 40 with 2 lines gives 80 + 8 = 88 px. It also resets the view to
     * collapsed.
     */
    private fun resetCollapsedHeight() {
        collapsedHeight = (textView.lineHeight * collapsedLines) + (textView.lineHeight * 0.2).toInt()
        expanded = false

        // Posted so it runs after layout, when the text view has a width to measure against. The
        // line limit is lifted only for the measurement, and 50 px are added to the end height.
        post {
            textView.maxLines = Int.MAX_VALUE
            layoutParams.height = collapsedHeight
            requestLayout()
            invalidate()
            val animEndHeight = measureViewHeight(textView) + 50
            heightAnimator.setIntValues(collapsedHeight, animEndHeight)
            textView.maxLines = collapsedLines
        }
    }
}
