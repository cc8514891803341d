package shapes;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Rounds an image's four corners when it loads.
 */
public interface CornerRadii extends Transformation<Bitmap> {
}
