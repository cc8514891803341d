/*
 * Hosts a WebView that shows the web account pages (register, login, logout, account, TV pairing,
 * privacy, terms, cookies and password pages) and reports their outcome to the app. onAttach
 * injects the data sources, and onCreateView configures the WebView from the auth_step argument.
 * onViewCreated wires the key, chrome and page clients, then loads either a direct_url argument or
 * the URL built by loadAuthPage. Results come back two ways: success pages are echoed into the
 * console by injected script, which onConsoleMessage parses and broadcasts as mm_auth, and page
 * script calls JsBridge methods, which forward to the activity or listener. Both paths act only
 * while the current page shares scheme, host and port with base().
 */
package app.solvovo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.playback.AuthRepository;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmeren.common.data.datasources.AppPreferences;
import com.welmeren.common.data.datasources.FeatureFlagDataSource;
import com.welmeren.common.data.datasources.UserSettingsDataSource;
import com.welmeren.common.data.models.ClientConfigDataSource;
import com.welmeren.common.data.models.SettingType;
import com.welmeren.common.data.models.api.models.Setting;
import com.welmeren.common.data.models.base.ShowPayload;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.models.MmUser;

import app.res.AppStrings;
import app.di3.NetworkModule;

import app.databinding.WebViewBinding;

import app.helpers.AppUtils;

import java.util.List;

import logging.Logger;

import subscriptions.SubscriptionCatalog;
import subscriptions.SubscriptionEntry;

public class SolvoVoFragment extends Fragment {

    /**
     * These fields are filled by SolvoVoFragmentInjector during onAttach, and every method below
     * that reads them assumes injection has already run.
     */
    AuthRepository sessionDataSource;
    UserSettingsDataSource planDataSource;
    AppPreferences accountDataSource;
    ClientConfigDataSource configDataSource;
    FeatureFlagDataSource subscriptionDataSource;

    /**
     * This is the step code from the auth_step argument, read in onCreateView, where it decides
     * whether extra windows are allowed.
     */
    private int authStep;
    private String url = "";
    /**
     * Written on the UI thread in onPageStarted and read by isAuthPage from JsBridge calls, which
     * run on the WebView's JavaScript thread, hence volatile.
     */
    private volatile String currentPageUrl = "";
    /**
     * Set in onViewCreated; until then isAuthPage returns false.
     */
    private volatile Uri authBaseUri;
    private WebViewBinding binding;
    /**
     * Fallback receiver, used only when the hosting activity is not itself a SolvoVoListener.
     */
    private SolvoVoListener listener;

    /**
     * Packs the arguments that onCreateView and onViewCreated read, and a null payload is simply
     * left out. No direct_url is set here, so instances built this way always load through
     * loadAuthPage.
     */
    public static SolvoVoFragment newInstance(ShowPayload showPayload, int state, String periodSelector) {
        SolvoVoFragment fragment = new SolvoVoFragment();
        Bundle bundle = new Bundle();
        if (showPayload != null) {
            bundle.putParcelable("SHOW_PAYLOAD", showPayload);
        }

        bundle.putInt("auth_step", state);
        bundle.putString("period_selector", periodSelector);
        fragment.setArguments(bundle);

        return fragment;
    }

    public SolvoVoFragment() {}

    /**
     * Builds url from the step code and loads it, so the view must exist and injection must be
     * done. Codes 5677 to 5681 put the shared query on a base() path, privacy, terms, cookies and
     * forgot-password use configured URLs, and 5686 uses a string resource. An unknown code leaves
     * url as it was, initially empty, and still loads it.
     */
    public void loadAuthPage(int authStep, String periodSelector) {
        String platform = AppUtils.getPlatform();
        // Optional pairs become empty strings when absent and so vanish from the query. Each
        // starts with & because it follows the device_identifier pair.
        String periodParam = TextUtils.isEmpty(periodSelector) ? "" : "&period_id=" + periodSelector;
        String regionParam = TextUtils.isEmpty(configDataSource.getRegionCode()) ? "" : "&region=" + configDataSource.getRegionCode().toLowerCase();
        // The access_token pair appears only when a stored token exists, and every other pair is
        // always present. Its value, like the others, is concatenated as is.
        String authParams = "platform=" + platform
                + (TextUtils.isEmpty(accountDataSource.getSolvoVoToken()) ? "" : "&access_token=" + accountDataSource.getSolvoVoToken()) + "&"
                + "api_key" + "=" + getResources().getString(AppStrings.api_key) + "&"
                + "company_uuid" + "=" + getResources().getString(AppStrings.companyUuid) + "&"
                + "cc" + "=" + accountDataSource.getCc() + "&" + "" +
                "" + "lang" + "=" + AppUtils.getLanguageCode() + "&"
                + "device_type" + "=" + Build.MODEL + "&"
                + "device_name" + "=" + Build.MODEL + "&"
                + "device_identifier" + "=" + accountDataSource.getUniqueInstallId()
                + periodParam
                + regionParam;

        switch (authStep) {
            case 5677: // register
            case 5678: // login
                // Register and login differ only in the path and flow value, e.g. 5678 gives
                // base()+"login?flow=login&responseType=token&platform=...".
                String step = authStep == 5677 ? "register" : "login";
                url = base() + step
                        + "?flow=" + step
                        + "&responseType=token&"
                        + authParams;
                break;
            case 5680: // account
                url = base() + "account?" + authParams;
                break;
            case 5679: // logout
                // A stored user id goes before the shared pairs, giving
                // base()+"?userId=ID&platform=..."; without one the query starts at platform.
                String userLoggingOut = "";
                if (!TextUtils.isEmpty(accountDataSource.getUserId())) {
                    userLoggingOut = "userId=" + accountDataSource.getUserId()+"&";
                }
                url = base() + "?"+ userLoggingOut + authParams;
                break;
            case 5681: // pair TV
                // The device page is used only if the start-up file's menu lists a PAIR_TV
                // setting. Otherwise pairTv stays empty and the URL is "?" followed by the shared
                // pairs.
                String pairTv = "";
                for (Setting settings : accountDataSource.getStartUpFile().getMenuSettings()) {
                    // Settings whose type maps to null are skipped.
                    SettingType settingType = SettingType.from(settings.getType());

                    if (settingType != null) {
                        if (settingType == SettingType.PAIR_TV) {
                            pairTv = base() + "device";
                            break;
                        }
                    }
                }

                url = pairTv + "?" + authParams;
                break;
            case 5683: // privacy
                // The app language is added only when the configured URL has no lang value. A URL
                // without a query gets "?lang=xx", one with a query gets "&lang=xx", and one
                // already carrying lang loads unchanged. An empty setting leaves url empty.
                if (!TextUtils.isEmpty(configDataSource.getPrivacyUrl())) {
                    Uri dataUri = Uri.parse(configDataSource.getPrivacyUrl());
                    String language = dataUri.getQueryParameter("lang");

                    if (TextUtils.isEmpty(language)) {
                        url = configDataSource.getPrivacyUrl() +
                                (dataUri.getQuery() == null ? "?lang=" : "&lang=") + AppUtils.getLanguageCode();
                    } else {
                        url = configDataSource.getPrivacyUrl();
                    }
                } else {
                    url = "";
                }
                break;
            case 5684: // terms
                // Same lang handling as the privacy case, applied to the terms URL.
                if (!TextUtils.isEmpty(configDataSource.getTermsUrl())) {
                    Uri dataUri = Uri.parse(configDataSource.getTermsUrl());
                    String language = dataUri.getQueryParameter("lang");

                    if (TextUtils.isEmpty(language)) {
                        url = configDataSource.getTermsUrl() +
                                (dataUri.getQuery() == null ? "?lang=" : "&lang=") + AppUtils.getLanguageCode();
                    } else {
                        url = configDataSource.getTermsUrl();
                    }
                } else {
                    url = "";
                }
                break;
            case 5682: // cookies
                // Same lang handling as the privacy case, applied to the cookies URL.
                if (!TextUtils.isEmpty(configDataSource.getCookiesUrl())) {
                    Uri dataUri = Uri.parse(configDataSource.getCookiesUrl());
                    String language = dataUri.getQueryParameter("lang");

                    if (TextUtils.isEmpty(language)) {
                        url = configDataSource.getCookiesUrl() +
                                (dataUri.getQuery() == null ? "?lang=" : "&lang=") + AppUtils.getLanguageCode();
                    } else {
                        url = configDataSource.getCookiesUrl();
                    }
                } else {
                    url = "";
                }
                break;
            case 5685: // forgot password
                // The configured link is used only when support links exist and hold a non-empty
                // one; otherwise an empty URL is loaded.
                if (configDataSource.getSupportLinks() != null && !TextUtils.isEmpty(configDataSource.getSupportLinks().getForgotPasswordUrl())) {
                    url = configDataSource.getSupportLinks().getForgotPasswordUrl();
                } else {
                    url = "";
                }
                break;
            case 5686:
                // This case uses a fixed string resource and adds none of the shared pairs.
                url = getResources().getString(AppStrings.resetPasswordUrl);
                break;
        }

        // This runs for every step, including those that left url empty.
        binding.webView.loadUrl(url);
    }

    /**
     * Bypasses step-based building; onViewCreated uses it for the direct_url argument.
     */
    public void loadUrl(String url) {
        binding.webView.loadUrl(url);
    }

    public void setListener(SolvoVoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SolvoVoComponent.builder()
            .setModule(SSApplication.getAppComponent(context))
            .build()
            .inject(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = WebViewBinding.inflate(inflater);
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The WebView reports a fixed desktop browser user agent instead of its default.
        binding.webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/117.0.0.0 Safari/537.36");
        binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        binding.webView.getSettings().setDomStorageEnabled(true);

        // This requires arguments to be set, as newInstance does; without them getArguments
        // returns null and this line throws.
        authStep = getArguments().getInt("auth_step");

        // terms, cookies and privacy pages don't open extra windows
        if (authStep != 5684 &&
                authStep != 5682 &&
                authStep != 5683) {
            // With multiple windows on, window.open and target=_blank links reach onCreateWindow
            // below instead of loading in place.
            binding.webView.getSettings().setSupportMultipleWindows(true);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        binding.webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Captured once here, and isAuthPage compares against this value rather than calling
        // base() again.
        authBaseUri = Uri.parse(base());

        binding.webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back is consumed only on key-up, when there is history and the current URL does
                // not contain base()+"pack". In every other case false lets the key reach the
                // activity, e.g. on base()+"packages" back is not consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK &&
                        keyEvent.getAction() == KeyEvent.ACTION_UP
                        && binding.webView.canGoBack() && !binding.webView.getUrl().contains(base() + "pack")) {
                    binding.webView.goBack();

                    return true;
                }

                return false;
            }
        });

        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Every console message lands here. Only those starting with the
                // solvovo_token_coming marker, which the scripts injected in onPageFinished print,
                // lead to a result.
                String receivedMessage = consoleMessage.message();

                // messages carrying the auth token are kept out of the log
                if (receivedMessage == null || !receivedMessage.startsWith("solvovo_token_coming")) {
                    Logger.log("consoleMessage: " + receivedMessage);
                }

                // An empty message is consumed with no further action.
                if ("".equals(receivedMessage)) {
                    return true;
                }

                if (!TextUtils.isEmpty(receivedMessage)) {
                    if (receivedMessage.startsWith("solvovo_token_coming")) {
                        // A token message from a page off the auth origin is ignored, and nothing
                        // is closed.
                        if (!isAuthPage()) {
                            return true;
                        }

                        // Removes the marker, leaving a kind digit followed by the page's body
                        // text. For example, "solvovo_token_coming1{...}" gives mm_login_success
                        // and parses "{...}" as an MmUser. Any other digit leaves the status empty
                        // but still parses and broadcasts.
                        String token = receivedMessage.replace("solvovo_token_coming", "");
                        String status = "";

                        if (token.charAt(0) == '1') {
                            status = "mm_login_success";
                        } else if (token.charAt(0) == '2') {
                            status = "mm_register_success";
                        }

                        try {
                            MmUser solvoVoToken = new Gson().fromJson(token.substring(1), MmUser.class);

                            // The success broadcast is addressed to this app's package, and the
                            // error broadcasts carry only the status.
                            getContext().sendBroadcast(new Intent("mm_auth")
                                    .setPackage(getContext().getPackageName())
                                    .putExtra("mm_status", status)
                                    .putExtra("mm_token", solvoVoToken));
                        } catch (Exception e) {
                            // A body that does not parse as MmUser turns into an mm_error
                            // broadcast.
                            e.printStackTrace();
                            getContext().sendBroadcast(new Intent("mm_auth").putExtra("mm_status","mm_error"));
                        }
                    } else {
                        // Any other non-empty console output is consumed and changes nothing.
                        return true;
                    }
                } else {
                    // Only a null message reaches this branch, since an empty one returned
                    // earlier.
                    getContext().sendBroadcast(new Intent("mm_auth").putExtra("mm_status", "mm_error"));
                }

                // Reached after a token message or a null message: it hides the page and finishes
                // the host activity, so one result ends the flow.
                binding.webView.setVisibility(View.GONE);
                getActivity().finish();

                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(getContext());

                newWebView.setLayoutParams(binding.webView.getLayoutParams());

                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                newWebView.getSettings().setSupportMultipleWindows(true);

                view.addView(newWebView);
                // WebView loads the popup into the new view only after it is set on the transport
                // and the message is sent.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);

                        return true;
                    }
                });

                return true;
            }
        });

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // mailto: and tel: links go to an external app through ACTION_VIEW, and if no app
                // handles them the tap is logged and dropped. Every other URL reloads in this same
                // WebView, and returning true stops the default handling.
                if (request.getUrl().toString().startsWith("mailto:") || request.getUrl().toString().startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(request.getUrl().toString());
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The URL is recorded before the page loads, so bridge calls are judged against
                // the page now loading. A null URL becomes empty, which isAuthPage treats as not
                // an auth page.
                currentPageUrl = url == null ? "" : url;
                super.onPageStarted(view, url, favicon);
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
                // Prices are pushed after every page finishes, whichever page it is.
                pushPlanPrices();

                // Success pages are read by printing the marker, a kind digit (1 for login, 2 for
                // register) and document.body.innerText to the console for onConsoleMessage. Login
                // and register success match anywhere in the URL, logout-success only exactly.
                if (url.contains(base() + "login-success")) {
                    view.loadUrl("javascript:console.log('solvovo_token_coming' + '1' + document.body.innerText);");
                } else if (url.contains(base() + "register-success")) {
                    view.loadUrl("javascript:console.log('solvovo_token_coming' + '2' + document.body.innerText);");
                } else if (url.equals(base() + "logout-success")) {
                    // Logout needs no page data: it broadcasts mm_logout and finishes the
                    // activity.
                    binding.webView.setVisibility(View.GONE);

                    getContext().sendBroadcast(new Intent("mm_auth").putExtra("mm_status","mm_logout"));
                    getActivity().finish();
                }
            }
        };

        binding.webView.setWebViewClient(webViewClient);
        // Page script reaches JsBridge as window.AndroidCallbacks.
        binding.webView.addJavascriptInterface(new JsBridge(), "AndroidCallbacks");

        String periodSelector = getArguments().getString("period_selector");
        // A non-empty direct_url takes precedence over the step-based URL.
        String directURL = getArguments().getString("direct_url", null);

        if (!TextUtils.isEmpty(directURL)) {
            loadUrl(directURL);
        } else {
            loadAuthPage(authStep, periodSelector);
        }
    }

    /** The web pages' base: the baseUrl path resolved against the start-up URL, as for the servers. */
    private String base() {
        // The app component is looked up on each call, so a context must be attached.
        return NetworkModule.serverUrl(SSApplication.getAppComponent(getContext()).stringResources(), AppStrings.baseUrl);
    }

    private boolean isAuthPage() {
        // Each volatile field is read once, so every check sees the same pair of values.
        Uri base = authBaseUri;
        String pageUrl = currentPageUrl;
        if (base == null || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * Sends the current plan prices to the page as an updatePricesEvent, and the feature flag
     * picks which catalog supplies them. A null catalog sends nothing.
     */
    private void pushPlanPrices() {
        JsonObject planPricesObj = new JsonObject();

        // detail starts as an empty array that addPlanEntry appends to.
        planPricesObj.add("detail", new JsonArray());

        if (subscriptionDataSource.isFeatureFlagJ()) {
            SubscriptionCatalog subscriptions = planDataSource.getAccountService();

            addPlanEntries(subscriptions, planPricesObj);
        } else {
            SubscriptionCatalog subscriptions = planDataSource.getApi();

            addPlanEntries(subscriptions, planPricesObj);
        }
    }

    private void addPlanEntries(SubscriptionCatalog subscriptions, JsonObject planPricesObj) {
        if (subscriptions != null) {
            // Flattens every entry list of every key into one array. The event is sent once after
            // the walk, even when the catalog holds no entries and detail stays empty.
            for (String key : subscriptions.map().keySet()) {
                List<SubscriptionEntry> subscriptionEntries = subscriptions.map().get(key);

                for (SubscriptionEntry subscriptionEntry : subscriptionEntries) {
                    addPlanEntry(planPricesObj, subscriptionEntry.plan().sku(), subscriptionEntry.plan().price());
                }
            }

            dispatchPriceUpdate(planPricesObj);
        }
    }

    /**
     * Each entry becomes {"plan_sku":..., "plan_price":...} in the detail array.
     */
    private void addPlanEntry(JsonObject planPricesObj, String planSKU, String planPrice) {
        JsonObject planPriceObj = new JsonObject();

        planPriceObj.addProperty("plan_sku", planSKU);
        planPriceObj.addProperty("plan_price", planPrice);

        planPricesObj.get("detail").getAsJsonArray().add(planPriceObj);
    }

    private void dispatchPriceUpdate(JsonObject planPricesObj) {
        // The JSON object is the CustomEvent init, so page listeners read the list from
        // event.detail, e.g. window.dispatchEvent(new CustomEvent("updatePricesEvent",
        // {"detail":[...]})).
        String command = "new CustomEvent(\"updatePricesEvent\", " + planPricesObj.toString() + ")";
        String dispatchScript = "(function() { window.dispatchEvent(" + command + "); })();";
        // The script's return value is ignored.
        binding.webView.evaluateJavascript(dispatchScript, value -> {});
    }

    /**
     * Page script calls these methods on a WebView background thread, not the UI thread. Each
     * result method first checks isAuthPage. If the check passes, it notifies the activity when
     * the activity implements SolvoVoListener, otherwise the set listener, otherwise no one.
     */
    private class JsBridge {
        @JavascriptInterface
        public void planPicked(String planSKU) {
            Logger.log("eventFiredByTheWebview: planPicked");
            if (!isAuthPage()) {
                return;
            }

            if (getActivity() instanceof SolvoVoListener) {
                ((SolvoVoListener) getActivity()).onPlanPicked(planSKU);
            } else if (listener != null) {
                listener.onPlanPicked(planSKU);
            }
        }

        @JavascriptInterface
        public void userLogout() {
            Logger.log("eventFiredByTheWebview: userLogout");
            if (!isAuthPage()) {
                return;
            }

            if (getActivity() instanceof SolvoVoListener) {
                ((SolvoVoListener) getActivity()).onLogout();
            } else if (listener != null) {
                listener.onLogout();
            }
        }

        @JavascriptInterface
        public void testCallback(String isItWorking) {
            // Only logs: it makes no origin check and notifies no one.
            Logger.log("callbackInvoked: " + isItWorking);
        }

        @JavascriptInterface
        public void userRegistered(String jsonData) {
            Logger.log("eventFiredByTheWebview: register");
            if (!isAuthPage()) {
                return;
            }
            try {
                // Any parse failure goes to onError instead of onRegistered.
                MmUser token = new Gson().fromJson(jsonData, MmUser.class);
                if (getActivity() instanceof SolvoVoListener) {
                    ((SolvoVoListener) getActivity()).onRegistered(token);
                } else if (listener != null) {
                    listener.onRegistered(token);
                }
            } catch (Exception e){
                if (getActivity() instanceof SolvoVoListener) {
                    ((SolvoVoListener) getActivity()).onError(e);
                } else if (listener != null) {
                    listener.onError(e);
                }
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void userLoggedIn(String jsonData) {
            Logger.log("eventFiredByTheWebview: login");
            if (!isAuthPage()) {
                return;
            }
            try {
                MmUser token = new Gson().fromJson(jsonData, MmUser.class);
                // A reply without an accessToken counts as failure, and its message field becomes
                // the text passed to onError. If that field is missing, the lookup itself throws,
                // and that exception goes to onError.
                if (token.accessToken == null) {
                    // The service's error reply, not a user: its message is the error.
                    throw new Exception(new Gson().fromJson(jsonData, JsonObject.class).get("message").getAsString());
                }
                if (getActivity() instanceof SolvoVoListener) {
                    ((SolvoVoListener) getActivity()).onLoggedIn(token);
                } else if (listener != null) {
                    listener.onLoggedIn(token);
                }
            } catch (Exception e){
                if (getActivity() instanceof SolvoVoListener) {
                    ((SolvoVoListener) getActivity()).onError(e);
                } else if (listener != null) {
                    listener.onError(e);
                }

                e.printStackTrace();
            }
        }
    }
}
