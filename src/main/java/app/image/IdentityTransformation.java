/*
 * Glide transformation that returns its input unchanged, shared as one instance through
 * getInstance.
 */
package app.image;

import android.content.Context;

import java.security.MessageDigest;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public final class IdentityTransformation implements Transformation {
    private static final Transformation EMPTY = new IdentityTransformation();

    private IdentityTransformation() {
    }

    public static IdentityTransformation getInstance() {
        return (IdentityTransformation) EMPTY;
    }

    /**
     * Adds nothing to the disk cache key, so the cache key matches an untransformed load.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public Resource transform(Context context, Resource resource, int i, int i2) {
        // Context, width and height are ignored and the same resource object is returned.
        return resource;
    }
}
