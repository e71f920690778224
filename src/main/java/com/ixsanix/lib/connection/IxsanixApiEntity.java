/*
 * Base class for API responses that Gson fills from JSON keys code, error_message, error_no and
 * result. isSuccess decides success from code alone, and IxsanixApiRequest casts each parsed
 * response to this type to route it to the listener's success or error callback. Subclasses
 * implement parseResult to turn the raw result map into their own fields.
 */
package com.ixsanix.lib.connection;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * IxsanixPS API Entity
 */
public abstract class IxsanixApiEntity {

    @SerializedName("code")
    private String mCode;

    @SerializedName("error_message")
    private String mErrorMessage;

    @SerializedName("error_no")
    private int mErrorNo;

    /**
     * With Gson's default mapping, JSON numbers in this map arrive as Double and nested objects as
     * maps.
     */
    @SerializedName("result")
    private Map<String, Object> mResult;

    /**
     * 処理結果コードを取得する
     *
     * @return 処理結果コード
     */
    public String getCode() {
        return mCode;
    }

    /**
     * エラーメッセージの取得
     *
     * @return エラーメッセージ
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * エラーナンバーの取得
     *
     * @return エラーナンバー
     */
    public int getErrorNo() {
        return mErrorNo;
    }

    /**
     * 取得したデータをMapとして取得する
     *
     * @return 取得したデータ
     */
    public Map<String, Object> getResult() {

        if (mResult == null) {
            return null;
        }

        return mResult;
    }

    /**
     * 接続処理結果を判定する
     *
     * @return true:成功 false:失敗
     */
    public boolean isSuccess() {

        // A missing code key leaves the field null, which counts as failure.
        if (getCode() == null) {
            return false;
        }

        // The comparison is case-sensitive: only exactly "ok" succeeds.
        return getCode().equals("ok");
    }

    /**
     * 取得したデータを対象エンティティにパースする
     */
    public abstract void parseResult();
}
