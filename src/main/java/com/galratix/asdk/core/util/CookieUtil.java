/*
 * Clears or sets WebView cookies through the shared CookieManager, writing each cookie for every
 * domain in CoreSetting.COOKIE_DOMAINS and flushing them to storage.
 */
package com.galratix.asdk.core.util;

import android.content.Context;
import android.webkit.CookieManager;

import com.galratix.asdk.core.CoreSetting;

/**
 * [ INNER ] WebView の Cookie を CoreSetting.COOKIE_DOMAINS の各ドメインに設定する.
 */
public final class CookieUtil {

    private CookieUtil() {
    }

    public static void resetCookie(Context context) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        // All cookies are removed without a completion callback, and flush then writes the empty
        // store.
        manager.removeAllCookies(null);
        manager.flush();
    }

    public static void setCookie(Context context, String key, String value) {
        // The public methods differ only in their attribute suffix, which is empty here and ";
        // secure" below.
        setCookie(key + "=" + value, "");
    }

    public static void setCookieSecure(Context context, String key, String value) {
        setCookie(key + "=" + value, "; secure");
    }

    private static void setCookie(String keyValue, String attributes) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        for (CharSequence domain : CoreSetting.COOKIE_DOMAINS) {
            manager.setCookie("https://" + domain + "/", keyValue + "; domain=." + domain + "; path=/" + attributes);
        }
        manager.flush();
    }
}
