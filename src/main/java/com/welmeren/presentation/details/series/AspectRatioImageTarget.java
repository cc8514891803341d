package com.welmeren.presentation.details.series;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.drawable.Drawable;

/**
 * Receives the loaded cover for a single holder and resizes its image view to fit.
 */
class AspectRatioImageTarget extends CustomTarget {
    final SeriesAdapter adapter;
    final SeriesAdapter.SeriesViewHolder holder;

    AspectRatioImageTarget(SeriesAdapter adapter, SeriesAdapter.SeriesViewHolder seriesViewHolder) {
        this.adapter = adapter;
        this.holder = seriesViewHolder;
    }

    // Sizes the cover width from its fixed height so the image keeps its aspect ratio
    public void onImageReady(Drawable resource, Transition transition) {
        // With a 200px height and a 1280×720 image, the width becomes 355px. A drawable whose
        // intrinsic height is not positive is treated as square.
        float aspectRatio = resource.getIntrinsicHeight() > 0 ? (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight() : 1.0f;
        holder.binding.coverImage.getLayoutParams().width = (int) (((float) holder.binding.coverImage.getLayoutParams().height) * aspectRatio);
        holder.binding.coverImage.setImageDrawable(resource);
    }

    /**
     * Clearing replaces the last drawable on the view with the given placeholder.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
        holder.binding.coverImage.setImageDrawable(drawable);
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        onImageReady((Drawable) obj, transition);
    }
}
