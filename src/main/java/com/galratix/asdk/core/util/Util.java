package com.galratix.asdk.core.util;

import com.galratix.asdk.api.DmmSdk;

import java.util.Map;

/**
 * [ INNER ] ユーティリティ.
 */
public final class Util {

    private Util() {
    }

    public static <TKey> int getInt(Map<TKey, ?> map, TKey key, int defaultValue) {
        Integer value = (Integer) map.get(key);
        return value == null ? defaultValue : value;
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
        StringBuilder builder = new StringBuilder();
        for (Object elem : elements) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(elem.toString());
        }
        return builder.toString();
    }
}
