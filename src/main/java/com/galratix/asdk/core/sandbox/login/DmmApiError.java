package com.galratix.asdk.core.sandbox.login;

/**
 * An error code of the API, the message shown for it, and the page the API names for it ("" for none).
 */
public class DmmApiError {

    private final int errorCode;
    private final String errorUrl;

    public DmmApiError(int errorCode) {
        this(errorCode, "");
    }

    public DmmApiError(int errorCode, String errorUrl) {
        this.errorCode = errorCode;
        this.errorUrl = errorUrl == null ? "" : errorUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        switch (errorCode) {
        case 100:
            return "通信エラーが発生しました。(" + errorCode + ")";
        case 510:
            return "只今メンテナンス中です。(" + errorCode + ")";
        default:
            return "ログインIDまたはパスワードが正しくありません。(" + errorCode + ")";
        }
    }

    public String getErrorUrl() {
        return errorUrl;
    }
}
