package com.welmeren.presentation.webview;

import dagger.internal.Preconditions;

import app.di2.AppComponent;
import components.WebViewActivityComponent;

/**
 * Generated-style component for the web page screen; the screen has no fields of its own to
 * inject (the app component fills its base's).
 */
public abstract class DaggerWebViewActivityComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appComponent;

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public WebViewActivityComponent build() {
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new WebViewActivityComponentImpl();
        }

        private Builder() {}
    }

    private static final class WebViewActivityComponentImpl implements WebViewActivityComponent {
        @Override
        public void inject(WebViewActivity activity) {
        }
    }
}
