/*
 * Glide application module, found through the @GlideModule annotation, that adds ResizingUrlLoader
 * to Glide's registry and leaves the builder at AppGlideModule's defaults.
 */
package com.welmeren.common.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
public final class WLAppGlideModule extends AppGlideModule {

    // Registers the loader that adds the requested size to String image URLs.
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

        // prepend puts this factory ahead of Glide's built-in String loaders, so it is tried first
        // for String models.
        registry.prepend(String.class, InputStream.class, new ResizingUrlLoader.Factory());

    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }
}
