/*
 * Glide model loader for String image URLs that writes the size Glide requests for the target into
 * the URL as width and height query parameters. Glide calls handles to choose the loader, then
 * getUrl with the target size; getUrl goes through buildUrl to buildResizedUrl. BaseGlideUrlLoader
 * then passes the rewritten URL to the wrapped GlideUrl-to-InputStream loader that Factory looks
 * up, and WLAppGlideModule registers Factory.
 */
package com.welmeren.common.utils.glide;

import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import timber.log.Timber;

public class ResizingUrlLoader extends BaseGlideUrlLoader {

    ResizingUrlLoader(ModelLoader urlLoader) {
        super(urlLoader);
    }

    @Override
    public boolean handles(Object model) {
        // isSupportedUrl returns true, so this loader claims every String model it is offered.
        return isSupportedUrl((String) model);
    }

    @Override
    protected String getUrl(Object model, int width, int height, Options options) {
        return buildUrl((String)model, width, height, options);
    }

    /**
     * Subclasses can override this to build URLs differently; the default ignores options.
     */
    protected String buildUrl(String originalUrl, int width, int height, Options options) {
        return buildResizedUrl(originalUrl, width, height);
    }

    public boolean isSupportedUrl(String originalUrl) {
        return true;
    }

    // Replaces any width/height query parameters with the requested size.
    private static String buildResizedUrl(String originalUrl, int width, int height) {
        // Example: "img.jpg?width=50&q=1" requested at 300x200 loses its width, keeps q and
        // becomes "img.jpg?q=1&width=300&height=200". A width or height whose value is empty is
        // not removed, and the new value is appended after it.
        Uri originalUri = Uri.parse(originalUrl);

        Uri.Builder builder = originalUri.buildUpon();

        String urlWidth = originalUri.getQueryParameter("width");
        if (!TextUtils.isEmpty(urlWidth)) {
            builder = withoutQueryParameter(builder.build(), "width").buildUpon();
        }

        String urlHeight = originalUri.getQueryParameter("height");
        if (!TextUtils.isEmpty(urlHeight)) {
            builder = withoutQueryParameter(builder.build(), "height").buildUpon();
        }

        Uri newUri = builder.appendQueryParameter("width", "" + width)
                .appendQueryParameter("height", "" + height)
                .build();

        Timber.d("Glide image request: %s", newUri);

        return newUri.toString();
    }

    private static Uri withoutQueryParameter(Uri uri, final String removeKey) {
        // Names keep the order of their first appearance, but getQueryParameter returns only the
        // first value, so a repeated key such as a=1&a=2 comes back as a=1.
        final Set<String> keys = uri.getQueryParameterNames();
        final Uri.Builder builder = uri.buildUpon().clearQuery();
        for (final String key : keys) {
            if (!key.equals(removeKey)) {
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }

        return builder.build();
    }

    public static class Factory implements ModelLoaderFactory {

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory factories) {
            // The wrapped loader is looked up from factories with GlideUrl.class and InputStream.class.
            return new ResizingUrlLoader(factories.build(GlideUrl.class, InputStream.class));
        }
    }
}
