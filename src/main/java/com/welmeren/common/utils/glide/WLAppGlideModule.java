package com.welmeren.common.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import java.io.InputStream;

public final class WLAppGlideModule extends H2.a_2 {

    // Registers the loader that adds the requested size to String image URLs.
    @Override
    public void a(Context context, Glide glide, Registry registry) {

        // Registered for String models, and ResizingUrlLoader accepts every String, so each String
        // URL Glide loads is rewritten with the requested size.
        registry.o(String.class, InputStream.class, new ResizingUrlLoader.Factory());

    }

    @Override
    public void b(Context context, GlideBuilder builder) {
        super.b(context, builder);
    }
}
