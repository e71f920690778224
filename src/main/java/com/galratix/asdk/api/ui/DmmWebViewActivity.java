/*
 * Hosts the SDK's web pages (profile, payment, invite, support, inquiry, settings, point) in a
 * WebView. The page number is taken from the launching Intent, and getPage drives the class type,
 * the title and the URL. onCreateInternal registers a JavaScript bridge named "dmm" with close and
 * setUserId commands, sets auth cookies and starts auto-login. Auth success or failure then calls
 * startBrowser once, and the resume flag blocks any second call. The auth and startPortal flags
 * let onResume tell a return from auto-login apart from a return from an external browser, and
 * only the latter re-runs login. A nested WebViewClient adds a page-load timeout, a
 * connection-error page and routing of legal and support links to the outside browser.
 */
package com.galratix.asdk.api.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.dmp.AiadSdkWrapper;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.sandbox.util.DmmCommonUtil;
import com.galratix.asdk.core.util.CookieUtil;
import com.galratix.asdk.core.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * ゲームの各画面(プロフィール, サポート, お問い合わせ等)を表示するアクティビティ
 * 
 * 【補足説明】
 * 
 * 1) close()コマンドのresponse_code(cancel|ok|ng|error)に応じてイベントを通知し、画面を終了する。
 * 
 */
public class DmmWebViewActivity extends WebViewActivity {

    /////////////////////////////////////////////
    // 定数定義
    /////////////////////////////////////////////
    /** このクラスのログ用タグ */
    private static final String TAG = DmmWebViewActivity.class.getPackage().getName();

    /** プロフィールを表示する */
    public static final int PAGE_PROFILE = 1;
    /** サポートを表示する */
    public static final int PAGE_SUPPORT = 2;
    /** お問い合わせを開く */
    public static final int PAGE_INQUIRY = 3;
    /** [WEBView] 設定画面 */
    public static final int PAGE_SETTING = 4;
    /** [WEBView] ゲームへの招待を開く */
    public static final int PAGE_INVITE = 5;
    /** [WEBView] 決済ページを開く */
    public static final int PAGE_PAYMENT = 6;
    /** ポイントページを開く */
    public static final int PAGE_POINT = 7;

    /** リクエストコード */
    public static final int REQUEST_DMM = 4111;

    /** ゲーム利用規約のwebページURL */
    public static final String URL_ONLINEGAME_SERVICE = "http://sp.game-portal.example/rule/index/category/onlinegame_service";
    /** プライバシーポリシーのwebページURL */
    public static final String URL_PRIVACY = "http://sp.game-portal.example/rule/index/category/privacy";
    /** サポート画面のwebページURL */
    public static final String URL_SUPPORT = "http://sp.game-portal.example/help/support";
    /** 特定商取引法に基づく表記のwebページURL (一般向け) */
    public static final String URL_LEGALCOMMERCE_COM = "http://sp.game-portal.example/netgame/legalcommerce/index/app_id/";
    /** 特定商取引法に基づく表記のwebページURL (成人向け) */
    public static final String URL_LEGALCOMMERCE_COJP = "http://sp.game-portal-r.example/netgame/legalcommerce/index/app_id/";

    /** 表示するURL */
    public static final String KEY_URL = "URL";
    /** 表示するページ */
    public static final String KEY_PAGE = "PAGE";

    /** JavaScriptからのメッセージ受信処理 */
    private DmmJavascriptInterface javascriptInterface = new DmmJavascriptInterface();
    /** 復元フラグ */
    private boolean resume = false;
    /** 自動ログインを行ったかのフラグ */
    private boolean auth = false;
    /** 外部ブラウザを起動したかのフラグ */
    private boolean startPortal = false;
    /** Web画面のタイムアウト判定用フラグ */
    private boolean timeout = false;

    /**
     * 現在のページを取得する
     * 
     * @return 現在のページ
     */
    private int getPage() {
        // Every page-dependent method reads the page from the launch extras each time it is
        // called, so the Intent must carry KEY_PAGE. A missing key reads as 0, which no case
        // matches.
        return getIntent().getExtras().getInt(KEY_PAGE);
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected int getClassType() {
        // Returns a fixed code for each known page and 0 for anything else.
        switch(getPage()) {
            case PAGE_PROFILE:
                return 257;
            case PAGE_PAYMENT:
                return 259;
            case PAGE_INVITE:
                return 258;
            case PAGE_SUPPORT:
                return 261;
            case PAGE_INQUIRY:
                return 262;
            case PAGE_SETTING:
                return 260;
            case PAGE_POINT:
                return 263;
            default:
                return 0;
        }
    }
    
    /** 
     * 設定したタイトルを取得
     * @return タイトル
     */
    private String getTitleInternal() {
        String title;
        switch (getPage()) {
        case PAGE_PROFILE:
            title = DmmSdkCore.getWebViewTitleConfig().getProfile();
            break;
        case PAGE_PAYMENT:
            title = getResources().getString(R.string.page_title_payment);
            break;
        case PAGE_INVITE:
            title = DmmSdkCore.getWebViewTitleConfig().getInvite();
            break;
        case PAGE_SUPPORT:
            title = DmmSdkCore.getWebViewTitleConfig().getSupport();
            break;
        case PAGE_INQUIRY:
            title = DmmSdkCore.getWebViewTitleConfig().getInquiry();
            break;
        case PAGE_SETTING:
            title = DmmSdkCore.getWebViewTitleConfig().getSetting();
            break;
        case PAGE_POINT:
            title = DmmSdkCore.getWebViewTitleConfig().getPoint();
            break;
        default:
            // Unknown page: an exception goes out with task event 260, the activity finishes, and
            // the title comes back null.
            Map<String, Object> parameters = new HashMap<String, Object>();
            Exception e = new RuntimeException("Unknown page type specified.");
            parameters.put("__EXCEPTION", e);
            dispatchTaskEvent(260, parameters);
            finish();
            title = null;
            break;
        }

        return title;
    }

    /** 
     * JavaScriptからのメッセージ受信処理を返す
     */
    protected DmmJavascriptInterface getJavascriptInterface() {
        return javascriptInterface;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected String getUrl() {
        // Payment and unknown pages take their URL from the KEY_URL extra. The other pages use
        // endpoints from the core configuration.
        final String url;
        switch (getPage()) {
        case PAGE_PROFILE:
            url = DmmSdkCore.getWebViewEndpoints().getProfile();
            break;
        case PAGE_PAYMENT:
            url = getIntent().getExtras().getString(KEY_URL);
            break;
        case PAGE_INVITE:
            url = DmmSdkCore.getWebViewEndpoints().getInvite();
            break;
        case PAGE_SUPPORT:
            url = DmmSdkCore.getWebViewEndpoints().getSupport();
            break;
        case PAGE_INQUIRY:
            url = DmmSdkCore.getWebViewEndpoints().getInquiry();
            break;
        case PAGE_SETTING:
            url = DmmSdkCore.getWebViewEndpoints().getSetting();
            break;
        case PAGE_POINT:
            url = DmmSdkCore.getWebViewEndpoints().getPoint();
            break;
        default:
            url = getIntent().getExtras().getString(KEY_URL);
            break;
        }

        return url;
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void isAutoLogin(final String url) {
        // auth records that a login round-trip was started, so the next onResume only clears the
        // flag instead of logging in again.
        auth = true;
        // Only the release and guest_release modes use the real auto-login in the superclass. All
        // other modes skip it and report success at once with the stored unique and secure IDs.
        if ("release".equals(DmmSdk.getSettings().getDevelopmentMode())
                || "guest_release".equals(DmmSdk.getSettings().getDevelopmentMode())) {
            super.isAutoLogin(null);
        } else {
            onDmmAutoAuthSuccess(DmmSdkCore.getSettings().getUniqueId(), DmmSdkCore.getSettings()
                    .getSecureId());
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected WebViewClient newWebViewClient() {
        return new DmmWebViewActivityClient();
    }

    /** 
     * Web画面上にある閉じるボタンから呼び出される。
     * 
     * @param parameters
     *            JavaScriptからのコマンドパラメータ
     */
    private void onCloseCommand(Map<String, Object> parameters) {
        // Logs every parameter with its runtime class for debugging before it is acted on.
        Iterator<Entry<String, Object>> it = parameters.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String, Object> e = it.next();
            Log.d(TAG, e.getKey() + " -> " + e.getValue() + "["
                + e.getValue().getClass() + "]");
        }

        // A missing response_code leaves the empty string, which matches none of the branches
        // below. No event is sent and the activity still finishes.
        String responseCode = "";
        if (parameters.containsKey("response_code")) {
                responseCode = parameters.get("response_code").toString();
        }

        Map<String, Object> parameter = new HashMap<String, Object>();

        // Builds the event payload for each page. Payment returns payment_id and invite returns
        // recipientIds under __RESULT. Profile sets RESULT_OK first, but any matching response
        // code below replaces that result.
        switch (getPage()) {
        case PAGE_PROFILE:
            setResult(RESULT_OK);
            break;
        case PAGE_PAYMENT:
            parameter.put("__RESULT", parameters.get("payment_id"));
            break;
        case PAGE_INVITE:
            parameter.put("__RESULT", parameters.get("recipientIds"));
            break;
        }

        // For example, a payment page closing with response_code "ok" and payment_id 123 sends
        // event 258 with __RESULT 123 and sets RESULT_OK. "ng" and "error" both send 260 and
        // cancel.
        if (responseCode.equals("cancel")) {
            dispatchTaskEvent(259, parameter);
            setResult(RESULT_CANCELED);
        }
        else if (responseCode.equals("ok")) {
            dispatchTaskEvent(258, parameter);
            setResult(RESULT_OK);
        }
        else if (responseCode.equals("ng") || responseCode.equals("error")) {
            dispatchTaskEvent(260, parameter);
            setResult(RESULT_CANCELED);
        }
        // Finishing happens for every response code, including unknown ones.
        finish();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // Under the Unity SDK, back also sends a cancel event (259, no payload) and sets
        // RESULT_CANCELED before the default back handling closes the screen.
        if (Util.isUnitySdk()) {
            dispatchTaskEvent(259, null);
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        // The superclass must create the WebView before the bridge is attached. Page script
        // reaches the commands through the name "dmm".
        this.getWebView().addJavascriptInterface(javascriptInterface, "dmm");

        /*
         * close()
         */
        javascriptInterface.getCommandMap().put("close", new JavascriptInterfaceCommand() {

            @Override
            public void execute(String command, final Map<String, Object> parameters) {
                // The close command's work touches the activity result and finishes the activity,
                // so it is moved onto the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        onCloseCommand(parameters);
                    }
                });
            }
        });
        
        /*
         * setUserId(user_id)
         */
        javascriptInterface.getCommandMap().put("setUserId", new JavascriptInterfaceCommand() {

            @Override
            public void execute(String command, Map<String, Object> parameters) {
                
                // A user_id that is missing or empty is ignored. Otherwise its string form is used
                // for sign-up.
                String userId = null;
                Object id = parameters.get("user_id");
                if(id != null && !DmmCommonUtil.isEmpty(id.toString())) {
                    userId = id.toString();
                }
                
                // ユーザ登録
                if( userId != null ) {
                    AiadSdkWrapper.signUp(userId);
                }
                
                // WebView 履歴削除 (on the UI thread: the bridge calls in on a thread of its own)
                final WebView webView = getWebView();
                if(webView != null) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                webView.clearHistory();
                                webView.clearCache(true);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

        // Title and cookies are set before auto-login starts, so that the first page load after
        // authentication already carries the cookies.
        setTitle(getTitleInternal());
        setCookieAuthInfo();
        isAutoLogin(null);
    }

    /**
     * 認証失敗した時に呼ばれるイベント。
     * 
     * {@inheritDoc}
     */
    @Override
    public void onDmmAutoAuthFailed(String reason) {
        super.onDmmAutoAuthFailed(reason);
        
        // While resume is false the page has not been started yet. The failure is reported and the
        // browser still starts. After that, failures are only passed to the superclass.
        if (!resume) {
            dispatchTaskEvent(new Exception(reason));
            Log.d(TAG, "AutoAuthFailed:" + reason);
            startBrowser();
        }
    }

    /**
     * 認証成功した時に呼ばれるイベント。
     * 
     * {@inheritDoc}
     */
    @Override
    public void onDmmAutoAuthSuccess(String uid, String secid) {
        super.onDmmAutoAuthSuccess(uid, secid);

        if (getWebView().getUrl() == null) {
            getUrl();
        }

        // Cookies are refreshed after every success, so that a page reloaded later sees the
        // current IDs.
        setCookieAuthInfo();

        if (!resume) {
            startBrowser();
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        // resume becomes true once startBrowser has run. After that, a resume that follows
        // isAutoLogin only clears auth. A resume that follows an external link (startPortal)
        // clears that flag and logs in again, which refreshes the cookies through the success
        // callback.
        if(resume) {
            if (auth) {
                auth = false;
            } else if (startPortal) {
                startPortal = false;
                isAutoLogin(null);
            }
        } else {
            resume = false;
        }
        super.onResume();
    }

    /**
     * 認証情報をCookieに設定する
     */
    private void setCookieAuthInfo() {
        // Outside sandbox modes, both IDs must be non-empty before anything changes. Existing
        // cookies are reset, and secid and dmm_app_uid are set, with secid also set as a secure
        // cookie.
        if (!"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())
                && !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
            String secureId = DmmSdkCore.getSettings().getSecureId();
            String uniqueId = DmmSdkCore.getSettings().getUniqueId();
            if (secureId != null && !"".equals(secureId) && uniqueId != null && !"".equals(uniqueId)) {
                CookieUtil.resetCookie(this);
                CookieUtil.setCookie(this, "secid", secureId);
                CookieUtil.setCookie(this, "dmm_app_uid", uniqueId);
                CookieUtil.setCookieSecure(this, "secid", secureId);
            }
        } else {
            // サンドボックス環境ではDVALのみ設定する
            String secureId = DmmSdkCore.getSettings().getSecureId();
            // Sandbox modes set only the DVAL cookie from the secure ID, and only when that ID is
            // non-empty.
            if (secureId != null && !"".equals(secureId)) {
                CookieUtil.resetCookie(this);
                CookieUtil.setCookie(this, "DVAL", secureId);
            }
        }
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void startBrowser() {
        super.startBrowser();
        // Setting resume after the superclass call marks the page as started, so the auth
        // callbacks do not start it a second time.
        resume = true;
    }

    /**
     * {@inheritDoc}
     */
    private class DmmWebViewActivityClient extends DmmWebViewClient {
        /** Web画面のタイムアウト処理用ハンドラ */
        Handler timeoutHandler = new Handler(Looper.myLooper());

        /**
         * {@inheritDoc}
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The flag is cleared under the client's monitor, the same one the timeout runnable
            // holds, so a finished page cancels a pending timeout check.
            synchronized (this) {
                DmmWebViewActivity.this.timeout = false;
            }
        }
        /**
         * {@inheritDoc}
         * <br>
         * ・タイムアウト値が 0 以下の時はタイムアウト処理を行わない
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A value of 0 or less turns the timeout off for this page load.
            Long timeoutValue = DmmSdk.getSettings().getWebViewTimeoutValue();
            if ( 0 < timeoutValue ) {
                DmmWebViewActivity.this.timeout = true;

                // Any timer left from an earlier page start is dropped, so only the latest
                // navigation's timer can fire.
                timeoutHandler.removeCallbacksAndMessages(null);

                // For example, with a timeout of 10000 ms and a page that finishes in 3 s,
                // onPageFinished clears the flag, and the runnable does nothing when it runs at 10
                // s.
                timeoutHandler.postDelayed(new Runnable() {
                    public void run() {

                        synchronized (DmmWebViewActivityClient.this) {
                            if (DmmWebViewActivity.this.timeout) {
                                try {
                                    // タイムアウト時は読み込みを停止する
                                    if (R.id.web_view == view.getId()) {
                                        // Loading stops only when the view is the activity's main
                                        // WebView. Exceptions from that step are printed and do
                                        // not keep the timeout message from showing.
                                        view.stopLoading();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ((TextView) findViewById(R.id.web_view_error_title))
                                        .setText(getResources().getString(
                                                R.string.web_view_error_title_timeout));
                                ((TextView) findViewById(R.id.web_view_error_message))
                                        .setText(getResources().getString(
                                                R.string.web_view_error_message_timeout));
                                // The error layer is shown over the content. Nothing in this
                                // client hides it again.
                                findViewById(R.id.web_view_error_page)
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, DmmSdk.getSettings().getWebViewTimeoutValue());
            }
        }

        /***
         * {@inheritDoc}
         */
        @Override
        public void onReceivedError(final WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Stopping the load is attempted only on the main WebView. If it throws, the exception
            // is sent as task event 260, and the connection error text is still shown.
            try {
                if ( R.id.web_view == view.getId() ) {
                    view.stopLoading();
                }
            } catch ( Exception e ) {
                Map<String, Object> parameter = new HashMap<String, Object>();
                parameter.put("__EXCEPTION", e);
                dispatchTaskEvent(260, parameter);
            }

            ((TextView) findViewById(R.id.web_view_error_title))
                    .setText(getResources().getString(
                            R.string.web_view_error_title_connection));
            ((TextView) findViewById(R.id.web_view_error_message))
                    .setText(getResources().getString(
                            R.string.web_view_error_message_connection));
            findViewById(R.id.web_view_error_page).setVisibility(View.VISIBLE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "link url : " + url);
            try {
                // Links containing any of the five legal or support URLs open in an outside app
                // and are not loaded here. All other links go to the superclass rule.
                if (url.contains(URL_PRIVACY)
                        || url.contains(URL_SUPPORT)
                        || url.contains(URL_ONLINEGAME_SERVICE)
                        || url.contains(URL_LEGALCOMMERCE_COM)
                        || url.contains(URL_LEGALCOMMERCE_COJP)) {

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The flag is set before startActivity, so that coming back from the browser
                    // triggers a fresh auto-login in onResume.
                    startPortal = true;
                    startActivity(intent);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } catch (ActivityNotFoundException e) {
                // If no app can open the link, the exception is sent as task event 260, and true
                // is returned so the WebView does not load the link itself.
                Map<String, Object> parameter = new HashMap<String, Object>();
                parameter.put("__EXCEPTION", e);
                dispatchTaskEvent(260, parameter);
                return true;
            }
        }
    }
}
