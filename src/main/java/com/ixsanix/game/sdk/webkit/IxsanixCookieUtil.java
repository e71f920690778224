/*
 * Wraps the WebView CookieManager to read, parse, write and clear cookies. Each method that
 * touches the store first creates the CookieSyncManager for the given context and starts syncing,
 * then takes the shared CookieManager and turns cookie acceptance on. The writers and the reset
 * also call sync() at the end so the change is flushed. getCookie returns the raw header string
 * for a URL, and getCookieValue then picks one value out of it. The writers differ in the URL they
 * target: either the cookie domain, or the menu domain built from the SDK settings' environment
 * and adult flag with a further attribute and optionally secure added.
 */
package com.ixsanix.game.sdk.webkit;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.lib.common.Log;

/**
 * Cookie関連のユーティリティクラス
 */
public class IxsanixCookieUtil {

    /**
     * コンストラクタ
     */
    private IxsanixCookieUtil() {}

    /**
     * すべてのCookie情報を取得する
     *
     * @param context
     * @param url     対象URL
     * @return Cookie情報
     */
    public static String getCookie(Context context, String url) {
        // CookieSyncManagerのインスタンスを取得＆同期開始
        CookieSyncManager.createInstance(context);
        // createInstance must come before getInstance, which throws IllegalStateException if no
        // instance has been created yet.
        CookieSyncManager.getInstance().startSync();
        CookieManager manager = CookieManager.getInstance();
        // CookieManagerのインスタンスを取得
        // 期限切れのCookie情報の削除
        manager.removeExpiredCookie();
        // cookie受け入れ許可
        manager.setAcceptCookie(true);
        // Returns the whole "name=value; name=value" string for the URL, or null when nothing is
        // stored for it.
        return manager.getCookie(url);
    }

    /**
     * 個人単位のCookieの値を取得する
     *
     * @param allCookie Cookieの全ての値
     * @param key       キー
     * @return Cookieの値
     */
    public static String getCookieValue(String allCookie, String key) {
        // Stays null unless a field matches, so a missing key gives null.
        String value = null;

        if (IxsanixUtil.isEmpty(allCookie)) {
            return null;
        }

        // Example: "a=1; b=x=y" splits into "a=1" and " b=x=y", and the trim below drops the
        // leading space.
        String[] cookieFields = allCookie.split(";");

        for (String field : cookieFields) {
            // Split at the first "=" only: a value may hold "=" itself, and "key=" gives "".
            String[] keyValue = field.trim().split("=", 2);

            // A field with no "=" gives a one-element array and is skipped. If the key appears
            // twice the loop runs on and the last match wins. With key "b", the example above
            // yields "x=y".
            if (keyValue[0].equals(key) && keyValue.length > 1) {
                value = keyValue[1];
            }
        }
        return value;
    }

    /**
     * Cookieをすべて削除する
     *
     * @param context .
     */
    public static void resetCookie(Context context) {
        // CookieSyncManagerのインスタンスを取得＆同期開始
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager manager = CookieManager.getInstance();
        //cookie受け入れ許可
        manager.setAcceptCookie(true);

        String url = String.format("https://%s/",
                IxsanixUtil.getMenuDomain(
                        IxsanixSdk.getSettings().getEnvironment(),
                        IxsanixSdk.getSettings().isAdult()
                )
        );

        Log.d("url: " + url);
        // removeAllCookie clears every stored cookie, not only the cookies of the URL logged
        // above.
        manager.removeAllCookie();

        // Cookieの変更を同期する
        CookieSyncManager.getInstance().sync();
    }

    /**
     * cookieにkeyとvalueを保存する
     *
     * @param context コンテキスト
     * @param key     保存するcookieのキー値
     * @param value   保存するcookieの値
     */
    public static void setCookie(Context context, String key, String value) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager manager = CookieManager.getInstance();
        // 期限切れのCookie情報の削除
        manager.removeExpiredCookie();
        // cookie受け入れ許可
        manager.setAcceptCookie(true);

        // This overload posts a bare "key=value" to the cookie domain with no attributes, unlike
        // the overloads below, which target the menu domain.
        String url = IxsanixUtil.getCookieDomain();
        Log.d("setCookie url: " + url);
        CookieManager.getInstance().setCookie(url, key + "=" + value);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * cookieにkeyとvalueを保存する
     * valueが空の場合は何もしない
     *
     * @param context    コンテキスト
     * @param key        保存するcookieのキー値
     * @param value      保存するcookieの値
     * @param isBaseDomain 未使用
     */
    public static void setCookie(Context context, String key, String value, boolean isBaseDomain) {
        // An empty value returns before the cookie store is touched, so no sync is started.
        if (IxsanixUtil.isEmpty(value)) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager manager = CookieManager.getInstance();
        // 期限切れのCookie情報の削除
        manager.removeExpiredCookie();
        // cookie受け入れ許可
        manager.setAcceptCookie(true);

        String url = IxsanixUtil.getMenuDomain(
                IxsanixSdk.getSettings().getEnvironment(),
                IxsanixSdk.getSettings().isAdult()
        );
        Log.d("setCookie url: " + url);

        StringBuilder builder = new StringBuilder();
        // The cookie string is "key=value; " followed by whatever getCookieDomainKeyValue returns,
        // which is sent as a further attribute of the same cookie.
        builder.append(key + "=" + value + "; ");
        builder.append(IxsanixUtil.getCookieDomainKeyValue());
        CookieManager.getInstance().setCookie(url, builder.toString());

        CookieSyncManager.getInstance().sync();
    }

    /**
     * cookieにkeyとvalueをsecure属性付きで保存する
     *
     * @param context コンテキスト
     * @param key     保存するcookieのキー値
     * @param value   保存するcookieの値
     */
    public static void setCookieSecure(Context context, String key, String value) {
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        CookieManager manager = CookieManager.getInstance();
        // 期限切れのCookie情報の削除
        manager.removeExpiredCookie();
        // cookie受け入れ許可
        manager.setAcceptCookie(true);

        String url = IxsanixUtil.getMenuDomain(
                IxsanixSdk.getSettings().getEnvironment(),
                IxsanixSdk.getSettings().isAdult()
        );
        Log.d("setCookieSecure url: " + url);

        StringBuilder builder = new StringBuilder();
        builder.append(key + "=" + value + "; ");
        builder.append(IxsanixUtil.getCookieDomainKeyValue());
        // The trailing "; secure" attribute limits the cookie to HTTPS requests.
        builder.append("; secure");
        manager.setCookie(url, builder.toString());

        CookieSyncManager.getInstance().sync();
    }
}
