package com.ixsanix.lib.util;

import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.lib.common.Log;

/**
 * The library's hosts and its debug log switch.
 */
public final class LibUtil {

    private LibUtil() {
    }

    /**
     * The portal's web host of the environment (adult or general).
     */
    public static String getDomain(String environment, boolean isR18) {
        return IxsanixUtil.getMenuDomain(environment, isR18);
    }

    /**
     * The mobile API the login commands go to.
     */
    public static String getAndroidApiUrl(String environment) {
        return IxsanixUtil.getIxsanixApiEndpoint(environment);
    }

    public static void setLibDebugLog(boolean debug) {
        Log.setDebug(debug);
    }
}
