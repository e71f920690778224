package com.galratix.asdk.core;

/**
 * [ INNER ] デバッグログ. A null message is logged as "null".
 */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
