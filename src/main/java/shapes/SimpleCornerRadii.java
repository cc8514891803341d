/*
 * Rounds an image's corners through Glide, with a separate radius for each corner, and gives Glide
 * the identity it caches by. equals, hashCode and the disk cache key all use the four radii.
 * Instances with equal radii therefore share cached results, and different radii do not.
 */
package shapes;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounds each corner by its own radius in pixels: top left, top right, bottom right, bottom left.
 */
public class SimpleCornerRadii extends BitmapTransformation implements CornerRadii {

    /**
     * These are the class name's bytes in Glide's key charset. They are written first, so this key
     * differs from another transformation's key built from the same numbers.
     */
    private static final byte[] ID = "shapes.SimpleCornerRadii".getBytes(CHARSET);

    private final float topLeft;
    private final float topRight;
    private final float bottomRight;
    private final float bottomLeft;

    public SimpleCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored. For example, radii 8, 8, 0, 0 round only the top two
        // corners of the loaded bitmap.
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimpleCornerRadii)) {
            return false;
        }
        SimpleCornerRadii other = (SimpleCornerRadii) o;
        return topLeft == other.topLeft && topRight == other.topRight
                && bottomRight == other.bottomRight && bottomLeft == other.bottomLeft;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new float[]{topLeft, topRight, bottomRight, bottomLeft});
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Four floats of four bytes each fill the 16-byte buffer, in constructor order.
        messageDigest.update(ByteBuffer.allocate(16).putFloat(topLeft).putFloat(topRight)
                .putFloat(bottomRight).putFloat(bottomLeft).array());
    }
}
