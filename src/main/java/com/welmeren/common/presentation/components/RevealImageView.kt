/*
 * Reveals each newly set drawable from the top down and hides the view with an upward wipe and
 * fade, both done by animating the view's clip bounds. setImageDrawable stores the drawable's
 * bounds in clipRect and starts showAnimator. Both animators read clipRect on every frame.
 * setVisibility sends INVISIBLE on an attached view to hideAnimator, and the real visibility
 * change waits until that animation ends. Any other visibility cancels the hide first. Detaching
 * cancels both animators.
 */
package com.welmeren.common.presentation.components

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.widget.AppCompatImageView

class RevealImageView : AppCompatImageView {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    val showAnimator = ValueAnimator()
    val hideAnimator = ValueAnimator()
    var clipRect = Rect()

    init {
        showAnimator.apply {
            interpolator = DecelerateInterpolator(1.1F)
            setFloatValues(0F, 1F)
            addUpdateListener {
                // The clip keeps the top of clipRect and grows its bottom with the fraction: a
                // bottom of 400 at fraction 0.5 clips at 200.
                clipBounds = Rect(
                    0,
                    clipRect.top,
                    width,
                    (clipRect.bottom * it.animatedFraction).toInt()
                )
            }
            duration = 300L
        }
        hideAnimator.apply {
            interpolator = DecelerateInterpolator()
            setFloatValues(0f, 1f)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) = Unit
                override fun onAnimationEnd(animation: Animator?) {
                    // Calling super skips the override, so the hide doesn't restart. Resetting
                    // alpha and clip bounds lets a later VISIBLE show the whole image at full opacity.
                    callSuperSetVisibility(INVISIBLE)
                    alpha = 1f
                    clipBounds = null
                }

                override fun onAnimationCancel(animation: Animator?) = Unit
                override fun onAnimationStart(animation: Animator?) = Unit
            })
            addUpdateListener {
                // The clip's top moves down by the fraction of clipRect's height while its bottom
                // stays fixed: top 0, height 400 and fraction 0.25 give a top of 100 and alpha
                // 0.75.
                clipBounds = Rect(
                    0,
                    (clipRect.top + it.animatedFraction * clipRect.height()).toInt(),
                    width,
                    clipRect.bottom
                )
                alpha = 1 - it.animatedFraction
            }
            duration = 500L
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        drawable?.run {
            clipRect = bounds
            // Null while the super constructor applies the source attribute.
            (showAnimator as ValueAnimator?)?.start()
        }
    }

    override fun setVisibility(visibility: Int) {
        // A detached view can't run the animation, so it goes straight to the else branch and
        // changes at once.
        if (visibility == INVISIBLE && isAttachedToWindow) {
            hideAnimator.start()
        } else {
            // When a hide is running, cancelling it still fires its end listener, which sets
            // INVISIBLE and resets alpha and clip. The super call that follows then applies the
            // requested visibility over that.
            hideAnimator.cancel()
            super.setVisibility(visibility)
        }
    }

    private fun callSuperSetVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    override fun onDetachedFromWindow() {
        // A hide that is cancelled here still ends, so a view detached mid-hide ends INVISIBLE at
        // full alpha with no clip.
        showAnimator.cancel()
        hideAnimator.cancel()
        super.onDetachedFromWindow()
    }
}
