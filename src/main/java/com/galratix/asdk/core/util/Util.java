package com.galratix.asdk.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.ui.DmmNavigationView;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.util.Map;

/**
 * [ INNER ] ユーティリティ.
 */
public final class Util {

    private static RequestQueue requestQueue;

    private Util() {
    }

    public static <TKey> int getInt(Map<TKey, ?> map, TKey key, int defaultValue) {
        return IxsanixUtil.getInt(map, key, defaultValue);
    }

    /**
     * The first DmmNavigationView in the view tree, or null.
     */
    public static DmmNavigationView getNavigationView(View view) {
        if (view instanceof DmmNavigationView) {
            return (DmmNavigationView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                DmmNavigationView navi = getNavigationView(group.getChildAt(i));
                if (navi != null) {
                    return navi;
                }
            }
        }
        return null;
    }

    /**
     * In the guest modes a user may be a guest; the grade of the profile tells.
     */
    public static boolean isGuestMode() {
        return DmmSdk.getSettings().getDevelopmentMode().startsWith("guest_");
    }

    /**
     * The view's text cut to what the given number of its lines can hold.
     */
    public static CharSequence multilineEllipsize(TextView view, int lines, TextUtils.TruncateAt where) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        return TextUtils.ellipsize(view.getText(), view.getPaint(), width * lines, where);
    }

    /**
     * A Unity game uses the SDK without its native screens (enableIsNotUseNativeImplementation).
     */
    public static boolean isUnitySdk() {
        return DmmSdk.getSettings().isNotUseNativeImplementation();
    }

    public static boolean isProductionRelease() {
        String mode = DmmSdk.getSettings().getDevelopmentMode();
        return "release".equals(mode) || "guest_release".equals(mode);
    }

    public static String join(Iterable<?> elements, String separator) {
        return IxsanixUtil.join(elements, separator);
    }

    /**
     * The one Volley queue of the process, started on first use, so that no drawer or screen leaves
     * dispatcher threads of its own behind.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
