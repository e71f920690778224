/*
 * Static string helpers that cannot be instantiated.
 */
package com.galratix.asdk.core.sandbox.util;

/**
 * [ INNER ] 共通ユーティリティ.
 */
public final class DmmCommonUtil {

    private DmmCommonUtil() {
    }

    /**
     * True only for null or ""; text made only of whitespace, such as " ", counts as not empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
