package com.welmeren.common.data.datasources;

import android.content.Context;

/**
 * Local facts read from the app's context.
 */
public class ContextDataSource {

    private final Context context;

    public ContextDataSource(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
