package com.ixsanix.lib.common;

/**
 * IxsanixPS連携SDK. ローカルログ用クラス
 * <p>
 * デバッグ時のみLogを有効化することができるLogラッパーを実式する
 */
public final class Log {

    /**
     * デフォルトタグ
     */
    private static final String DEFAULT_TAG = "com.ixsanix.lib.common";
    /**
     * False by default, so nothing reaches Logcat until setDebug(true) is called.
     */
    private static boolean sDebug;

    /**
     * 引数で入力したログメッセージをLogcatに出力する
     *
     * @param message ログメッセージ
     */
    public static void d(String message) {

        if (sDebug) {
            android.util.Log.d(DEFAULT_TAG, message);
        }
    }

    /**
     * ログを出力するか否かの設定.
     *
     * @param debug true：Logを出力する false：Logを出力しない
     */
    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
