/*
 * Static wrappers over android.util.Log at four levels, all tagged "AIADSDK" so the SDK's lines
 * can be filtered together.
 */
package com.zaltavik;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
final class __Log {

    private static final String TAG = "AIADSDK";

    private __Log() {}

    static void v(final String msg) {
        Log.v(TAG, msg);
    }

    static void d(final String msg) {
        Log.d(TAG, msg);
    }

    static void w(final String msg) {
        Log.w(TAG, msg);
    }

    static void e(final String msg) {
        Log.e(TAG, msg);
    }
}
