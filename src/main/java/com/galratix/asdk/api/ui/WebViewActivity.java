/*
 * Base Activity that shows one web page in a WebView and reports loading progress and failures in
 * the surrounding layout. A subclass supplies the address through getUrl, may fill the map from
 * getPostParameters, and then calls startBrowser. startBrowser posts that map as a form body when
 * it has entries, and otherwise issues a GET carrying the custom headers. onCreateInternal must
 * run before startBrowser, since it sets the webView field and installs the clients from the two
 * overridable factories. The inner WebViewClient toggles the base class's progress bar and the
 * error page, and loads page-initiated navigations in this same WebView with the same headers.
 */
package com.galratix.asdk.api.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.galratix.asdk.R;
import com.galratix.asdk.core.CoreSetting;
import com.galratix.asdk.core.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Webページを表示します。
 */
public abstract class WebViewActivity extends DmmBaseActivity {
    /** [ PRIVATE ] カスタムヘッダー SDKバージョン */
    private final static String CUSTOM_HEADER_SDK_VERSION = "4.1.1";

    /**
     * [ PRIVATE ] WebView
     */
    private WebView webView;

    /** [ PRIVATE ] POSTパラメータ */
    private Map<String, Object> postParameters = new HashMap<String, Object>();

    /**
     * [ PRIVATE ] カスタムヘッダーを取得
     * @return カスタムヘッダー
     */
    private Map<String, String> getCustomHeader() {
        // The OS release string and the default locale in its toString form, for example "13" and
        // "ja_JP".
        String os = Build.VERSION.RELEASE;
        String country = Locale.getDefault().toString();
        // Joins five parts with single spaces: package name constant, SDK version, OS name
        // constant, release, locale; with release 13 and locale ja_JP the value ends in "4.1.1
        // Android 13 ja_JP".
        StringBuilder sb = new StringBuilder();
        sb.append(CoreSetting.CUSTOM_HEADER_PACKAGE_NAME);
        sb.append(" ");
        sb.append(WebViewActivity.CUSTOM_HEADER_SDK_VERSION);
        sb.append(" ");
        sb.append(CoreSetting.CUSTOM_HEADER_OS_NAME);
        sb.append(" ");
        sb.append(os);
        sb.append(" ");
        sb.append(country);

        Log.d("com.galratix.asdk.api.ui", sb.toString());

        // A new map is built on each call, so every GET and every overridden navigation recomputes
        // the locale and sends both header entries.
        Map<String, String> customHeader = new HashMap<String, String>();
        customHeader.put(CoreSetting.CUSTOM_HEADER_KEY, sb.toString());
        customHeader.put(CoreSetting.CUSTOM_HEADER_SP_KEY, CoreSetting.CUSTOM_HEADER_SP_VALUE);
        return customHeader;
    }

    /**
     * POSTパラメータを取得します。
     * @return POSTパラメータ
     */
    public Map<String, Object> getPostParameters() {
        // Returns the field itself, not a copy, so entries a caller puts here before startBrowser
        // decide between POST and GET and become the form body.
        return this.postParameters;
    }

    /**
     * 表示するWebページのURLを取得します。
     * @return URL
     */
    protected abstract String getUrl();

    /**
     * {@link WebView}を取得します。
     * @return {@link WebView}
     */
    protected WebView getWebView() {
        return this.webView;
    }

    /**
     * （継承先用）{@link WebChromeClient}を作成して返します。
     * @return 新しい{@link WebChromeClient}.
     */
    protected WebChromeClient newWebChromeClient() {
        // Called once, from onCreateInternal; an override that returns a plain WebChromeClient
        // loses the progress bar updates done by the inner class.
        return new DmmWebChromeClient();
    }

    /**
     * （継承先用）{@link WebViewClient}を作成して返します。
     * @return 新しい{@link WebViewClient}.
     */
    protected WebViewClient newWebViewClient() {
        // Called once, from onCreateInternal; an override that does not extend the inner client
        // loses the progress bar toggling, the error page and the header-carrying navigation.
        return new DmmWebViewClient();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        // The layout must provide the web_view, web_view_error_page and
        // web_view_error_button_reload ids that the following lines look up.
        this.setContentView(R.layout.activity_web_view);

        this.webView = this.findViewById(R.id.web_view);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        this.webView.setWebViewClient(this.newWebViewClient());
        this.webView.setWebChromeClient(this.newWebChromeClient());
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        this.webView.setVerticalScrollbarOverlay(true);

        ((Button) this.findViewById(R.id.web_view_error_button_reload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error page is hidden before reloading; if the reload fails again,
                // onReceivedError shows it again.
                WebViewActivity.this.findViewById(R.id.web_view_error_page).setVisibility(View.GONE);

                // Any exception from clearView is printed and swallowed so that the reload below
                // still runs.
                try {
                    WebViewActivity.this.webView.clearView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                WebViewActivity.this.webView.reload();
            }
        });

        // On recreation the WebView's saved back/forward state is restored here; nothing in this
        // method loads getUrl, that is left to startBrowser.
        if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's history into the same bundle that onCreateInternal later passes to
        // restoreState.
        this.webView.saveState(outState);
    }

    /**
     * この{@link WebViewActivity}が表すURLをロードします。{@link #getUrl()}からURLが取得されます。
     */
    protected void startBrowser() {
        String url = this.getUrl();

        Log.d("com.galratix.asdk.api.ui", "URL:" + url);
        // Any entry at all switches to POST; an empty map sends a GET.
        if (this.postParameters.size() > 0) {
            // Uri.Builder is used only for form encoding: entries a="1 2" and b="x&y" give
            // a=1%202&b=x%26y, in the HashMap's iteration order, and each value is sent as its
            // toString.
            Uri.Builder builder = new Uri.Builder();
            for (Map.Entry<String, Object> e : this.postParameters.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue().toString());
            }

            Uri uri = builder.build();
            // The encoded query string has no leading question mark, which matches a form body.
            String post = uri.getEncodedQuery();
            Log.d("com.galratix.asdk.api.ui", "POST: " + post);
            try {
                // postUrl takes no header map, so the custom headers are not sent on this path;
                // UTF-8 is a charset every Java platform supports.
                this.webView.postUrl(url, post.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Log.d("com.galratix.asdk.api.ui", "GET");
            // The GET path is the only initial load that carries the custom headers.
            this.webView.loadUrl(url, this.getCustomHeader());
        }
    }

    /**
     * WebViewClientに付随するUIメソッドを提供します。
     */
    protected class DmmWebChromeClient extends WebChromeClient {
        /**
         * Most overrides in this class only call super, so their behaviour stays WebChromeClient's
         * default; only the console and progress callbacks add work.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            return super.getDefaultVideoPoster();
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void getVisitedHistory(ValueCallback<String[]> callback) {
            super.getVisitedHistory(callback);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            super.onConsoleMessage(message, lineNumber, sourceID);

            // Legacy three-argument overload; it logs in the same source[line] message format as
            // the ConsoleMessage overload below.
            Log.d("com.galratix.asdk.api.ui", sourceID + "[" + lineNumber + "] " + message);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d("com.galratix.asdk.api.ui", consoleMessage.sourceId() + "[" + consoleMessage.lineNumber()
                    + "] " + consoleMessage.message());
            // Returning true marks the message as handled by this client.
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota,
                    quotaUpdater);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                final JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onJsTimeout() {
            return super.onJsTimeout();
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // The progress value, 0 to 100, is copied straight to the base class's progress bar.
            super.onProgressChanged(view, progress);
            // ローディング内部処理
            WebViewActivity.this.getProgressBar().setProgress(progress);
        }

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    }

    /**
     * WebViewClientに付随するUIメソッドを提供します。
     */
    protected class DmmWebViewClient extends WebViewClient {
        /**
         * As in the chrome client, most overrides here only call super; page start, finish, error
         * and URL loading carry the added behaviour.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("com.galratix.asdk.api.ui", "DmmWebViewClient#WebView Finish");

            // ローディング
            WebViewActivity.this.getProgressBar().setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // ローディング
            WebViewActivity.this.getProgressBar().setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only this four-argument overload of onReceivedError is overridden; the error page
            // then stays visible until the reload button is tapped.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The bar is hidden on an error, and the error page with its reload button is shown.
            WebViewActivity.this.getProgressBar().setVisibility(View.GONE);
            WebViewActivity.this.findViewById(R.id.web_view_error_page).setVisibility(View.VISIBLE);
            Log.d("com.galratix.asdk.api.ui", "WebView ERROR:" + errorCode + " " + description);
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Delegating to super keeps WebViewClient's default for certificate errors, which
            // cancels the load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            super.onUnhandledKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every page-initiated navigation is loaded again in this same WebView with freshly
            // built custom headers; returning true tells the WebView the navigation was handled
            // here.
            view.loadUrl(url, WebViewActivity.this.getCustomHeader());
            return true;
        }
    }

}
