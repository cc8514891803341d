package app.image;

import com.bumptech.glide.request.RequestOptions;

/**
 * Options for one image request, such as the corner transformation.
 */
public class ImageOptions extends RequestOptions {
}
