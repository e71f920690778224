/*
 * Holds an API error code with a message. The one-argument constructor derives a formatted message
 * from the code, while the two-argument one stores the caller's message unchanged.
 * getErrorMessageId maps the same code to a string resource by its own table, separately from the
 * text message.
 */
package com.ixsanix.lib.connection;

import com.ixsanix.game.R;

/**
 * IxsanixPS API Error Class
 */
public class IxsanixApiError {

    public static final int ERROR_100 = 100;

    public static final int ERROR_101 = 101;

    /**
     * ロック状態
     */
    public static final int ERROR_102 = 102;

    public static final int ERROR_103 = 103;

    public static final int ERROR_104 = 104;

    /**
     * ログイン失敗
     */
    public static final int ERROR_300 = 300;

    /**
     * ブラックユーザ
     */
    public static final int ERROR_301 = 301;

    /**
     * 退会済み
     */
    public static final int ERROR_302 = 302;

    /**
     * システムエラー
     */
    public static final int ERROR_500 = 500;

    /**
     * システムエラー
     */
    public static final int ERROR_1000 = 1000;

    private static final String ERROR_MESSAGE_LOGIN_FAILED = "Login Failed";
    private static final String ERROR_MESSAGE_BLACK_USER = "Login Failed. Black user.";
    private static final String ERROR_MESSAGE_UNSUBSCRIBE_USER = "Login Failed. Unsubscribe user.";
    private static final String SYSTEM_ERROR = "System Error.";

    /**
     * 未設定のエラー（初期状態）
     */
    public static final int ERROR_EMPTY = -1;

    /**
     * Expands to the code, a line break and the short text from errorCheck.
     */
    private static final String ERROR_MESSAGE_FORMAT = "Error Code：%d\n%s";
    private int mErrorCode;
    private String mErrorMessage;

    /**
     * @param errorCode エラーコード
     */
    public IxsanixApiError(int errorCode) {
        // errorCheck formats from the field, so the code must be assigned before the call.
        this.mErrorCode = errorCode;
        errorCheck(mErrorCode);
    }

    /**
     * コンストラクタ
     *
     * @param errorCode    エラーコード
     * @param errorMessage エラーメッセージ
     */
    public IxsanixApiError(int errorCode, String errorMessage) {
        // The message is kept exactly as given; IxsanixApiRequest passes the server's
        // error_message here.
        this.mErrorCode = errorCode;
        this.mErrorMessage = errorMessage;
    }

    private void errorCheck(int errorNumber) {

        String errorMessage;

        // Example: code 301 gives "Black user" text, formatted as "Error Code：301" followed by a
        // line break and "Login Failed. Black user.".
        switch (errorNumber) {

            case ERROR_100:
            case ERROR_101:
            case ERROR_103:
            case ERROR_104:
            case ERROR_300:
                errorMessage = ERROR_MESSAGE_LOGIN_FAILED;
                break;

            case ERROR_301:
                errorMessage = ERROR_MESSAGE_BLACK_USER;
                break;

            case ERROR_302:
                errorMessage = ERROR_MESSAGE_UNSUBSCRIBE_USER;
                break;

            case ERROR_500:
            case ERROR_1000:
            // Any code not listed above, such as ERROR_EMPTY, also gets "System Error.".
            default:
                errorMessage = SYSTEM_ERROR;
        }

        this.mErrorMessage = String.format(ERROR_MESSAGE_FORMAT, mErrorCode, errorMessage);
    }

    /**
     * エラーコードを取得する
     *
     * @return エラーコード
     */
    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * エラーメッセージを取得する
     *
     * @return エラーメッセージ
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * エラーコードに応じたエラーメッセージを取得する.
     *
     * @return エラーメッセージ（リソースID）
     */
    public int getErrorMessageId() {

        // Codes not handled below, for example 101, keep this default invalid-error message.
        int messageId = R.string.msg_error_invalid;

        switch (mErrorCode) {

            case ERROR_EMPTY:
                messageId = R.string.msg_error_invalid;
                break;

            case ERROR_100:
                messageId = R.string.msg_error_login_faild;
                break;

            case ERROR_102:
                messageId = R.string.msg_error_lock;
                break;

            case ERROR_103:
            case ERROR_104:
                messageId = R.string.msg_error_login_faild;
                break;

            case ERROR_500:
            case ERROR_1000:
                messageId = R.string.msg_error_system;
                break;

            // Login failure, black user and unsubscribed user all share one "not available user"
            // message.
            case ERROR_300:
            case ERROR_301:
            case ERROR_302:
                messageId = R.string.msg_error_not_available_user;
                break;
            default:
                break;
        }

        return messageId;
    }
}
