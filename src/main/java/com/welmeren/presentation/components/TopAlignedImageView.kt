/*
 * Scales its drawable to fill the view's width, anchored at the top-left. The matrix is rebuilt in
 * setFrame whenever the frame is set, so any extra height is cut at the bottom and not centred.
 */
package com.welmeren.presentation.components

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

class TopAlignedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        scaleType = ImageView.ScaleType.MATRIX
    }

    /**
     * With no drawable the normal frame handling runs unchanged.
     */
    override fun setFrame(frameLeft: Int, frameTop: Int, frameRight: Int, frameBottom: Int): Boolean {


        if(drawable == null){
            return super.setFrame(frameLeft, frameTop, frameRight, frameBottom)
        }

        val originalWidth = drawable.intrinsicWidth.toFloat()
        val newWidth = (frameRight - frameLeft).toFloat()
        val iw = originalWidth

        // Example: a 200 px wide drawable in a 400 px frame gives scale 2. The offset (400 −
        // 200·2)/2 is 0, so the image starts at the left and top edges.
        val scale = newWidth / iw
        val m: Matrix = imageMatrix

        m.setScale(scale, scale, 0f, 0f)
        m.postTranslate((newWidth - iw * scale) / 2, 0f)

        setImageMatrix(m)

        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom)
    }

}
