/*
 * Static helpers for the SDK: one decides from an environment string whether development mode
 * applies, the other treats null, the empty string and the literal text "null" alike as empty.
 */
package com.ixsanix.lib.common;

/**
 * IxsanixPS連携SDK共通機能
 */
public final class IxsanixCommonUtil {

    /**
     * Throwing here, and not only keeping the constructor private, also stops reflective
     * instantiation of this static-only class.
     */
    private IxsanixCommonUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 開発・検証モードの判定
     *
     * @param environment 保持するJohrenPS連携SDK.環境
     * @return true：開発・検証モード false：本番モード
     */
    public static boolean isDevelopmentMode(String environment) {

        // A null environment counts as development mode; only a non-null value outside the four
        // listed names gives production mode.
        boolean isDevelop = true;

        if (environment == null) {
            return isDevelop;
        }

        isDevelop = environment.equals("develop") || environment.equals("sbox-develop")
                || environment.equals("sbox-staging") || environment.equals("sandbox");

        return isDevelop;
    }

    /**
     * 空文字判定
     *
     * @param text 判定対象文字列
     * @return true：空 false：空ではない
     */
    public static boolean isEmpty(String text) {

        // "null" counts as empty, so a parameter that arrived as the text "null" fails the same
        // checks as a missing one.
        return ((text == null) || "".equals(text) || "null".equals(text));
    }
}
