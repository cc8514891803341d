package com.welmeren.common.utils.glide;

import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;
import java.util.Set;

import q2.i_2;

import x2.g_2;
import x2.m_2;
import x2.n_2;
import x2.q_2;

public class ResizingUrlLoader extends y2.a_2 {

    ResizingUrlLoader(m_2 urlLoader) {
        super(urlLoader);
    }

    @Override
    public boolean a(Object model) {
        return isSupportedUrl((String) model);
    }

    @Override
    protected String f(Object model, int width, int height, i_2 options) {
        return buildUrl((String)model, width, height, options);
    }

    protected String buildUrl(String originalUrl, int width, int height, i_2 options) {
        return buildResizedUrl(originalUrl, width, height);
    }

    /**
     * Always true, so no String model is passed over by this loader.
     */
    public boolean isSupportedUrl(String originalUrl) {
        return true;
    }

    // Replaces any width/height query parameters with the requested size.
    private static String buildResizedUrl(String originalUrl, int width, int height) {
        Uri originalUri = Uri.parse(originalUrl);

        Uri.Builder builder = originalUri.buildUpon();

        String urlWidth = originalUri.getQueryParameter("width");
        // Only a non-empty width is removed. The first pass rebuilds the query, and height is then
        // checked against the original URI.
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

        qa.a_2.a("Glide image request: %s", newUri);

        return newUri.toString();
    }

    /**
     * Rebuilds the query without removeKey. A key that appears more than once keeps only its first
     * value.
     */
    private static Uri withoutQueryParameter(Uri uri, final String removeKey) {
        final Set<String> keys = uri.getQueryParameterNames();
        final Uri.Builder builder = uri.buildUpon().clearQuery();
        for (final String key : keys) {
            if (!key.equals(removeKey)) {
                builder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }

        return builder.build();
    }

    public static class Factory implements n_2 {

        @Override
        public m_2 b(q_2 factories) {
            // The wrapped loader is looked up from factories with g_2.class and InputStream.class.
            return new ResizingUrlLoader(factories.d(g_2.class, InputStream.class));
        }
    }
}
