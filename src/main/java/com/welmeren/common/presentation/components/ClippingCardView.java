/*
 * Clips the card's own drawing to the outline of its shape appearance. onSizeChanged rebuilds the
 * clip path from the new size and the current shape model, and onDraw applies that path before the
 * superclass draws. The path stays empty until the first size change.
 */
package com.welmeren.common.presentation.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;

import com.google.android.material.shape.ShapeAppearancePathProvider;

public class ClippingCardView extends MaterialCardView {

    private ShapeAppearancePathProvider clipPathBuilder = new ShapeAppearancePathProvider();
    private Path clipPath = new Path();
    private RectF clipBounds = new RectF(0, 0, 0, 0);

    public ClippingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is set before super.onDraw, so everything the superclass draws here is confined
        // to the outline.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        clipBounds.right = w;
        clipBounds.bottom = h;
        // Bounds run from (0,0) to (w,h), and the 1.0 scale builds the outline at the view's full
        // size.
        clipPathBuilder.calculatePath(getShapeAppearanceModel(), 1.0f, clipBounds, clipPath);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
