package components;

import app.di2.ActivityComponent;

import com.welmeren.presentation.webview.WebViewActivity;

/**
 * The web page screen's component.
 */
public interface WebViewActivityComponent extends ActivityComponent {

    void inject(WebViewActivity activity);
}
