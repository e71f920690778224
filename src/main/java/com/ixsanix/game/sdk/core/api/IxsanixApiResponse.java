/*
 * Base for mobile API responses. loadJson decodes the envelope keys code, result, error_no and
 * error_message into fields. isSuccess is true only when the transport-level check in the parent
 * passes and the code is exactly "ok". Subclasses override loadJson, call super first, and then
 * read getResult when isSuccess is true.
 */
package com.ixsanix.game.sdk.core.api;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Ixsanix API のレスポンスの基底クラスです。
 *
 */
public abstract class IxsanixApiResponse<T extends IxsanixApiRequest<?>> extends
		IxsanixResponse<T> {

    /**
     * Gson target for the response envelope; the field names map through their SerializedName
     * keys.
     */
    static class JsonResponse {
        public JsonResponse() {
        }

        public String getCode() {
            return code;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public int getErrorNo() {
            return errorNo;
        }

        public Map<String, Object> getResult() {
            return result;
        }

        @SerializedName("code")
        private String code;
        @SerializedName("result")
        private Map<String, Object> result;
        @SerializedName("error_no")
        private int errorNo;
        @SerializedName("error_message")
        private String errorMessage;
    }

    /**
     * These hold null or 0 until loadJson has run.
     */
    private String code;
    private Map<String, Object> result;
    private int errorNumber;
    private String errorMessage;

    /**
     * IxsanixApiResponseのインスタンスを生成します。
     *
     * @param request
     *            リクエスト
     * @param response
     *            HTTPレスポンス
     * @throws IOException
     *             JSONのデコード・エンコード時に発生する例外
     */
    public IxsanixApiResponse(T request, IHttpResponse response)
            throws IOException {
		super(request, response);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getErrorMessage() {
		// Returns the API's error_message, not a transport error text.
		return errorMessage;
	}

    /**
     * エラーコードを取得します。
     * <p>
     * 当メソッドは、isSuccess()でFalseの場合に利用してください。
     *
     * @return エラーコード
     */
    public int getErrorNumber() {
        return errorNumber;
    }

    /**
     * 実行結果を取得します。
     * <p>
     * 当メソッドは、isSuccess()でTrueの場合に利用してください。
     *
     * @return 実行結果
     */
    public Map<String, Object> getResult() {
        return result;
    }

    /**
     * APIから「成功」レスポンスが返されたか判定します。<br>
     * 当プラグイン独自の通信失敗と、APIからの ok ではないエラーレスポンスを
     * すべて、false として判定します。
     *
     *
     * @return 成功レスポンスを発行したらtrue、それ以外はfalse
     */
    @Override
    public boolean isSuccess() {
        // The transport check comes first, so a failed connection is reported as unsuccessful
        // before the code is looked at.
        if (!super.isSuccess()) return false;
		// The comparison is case-sensitive: "OK" or a missing code both give false.
		if (code == null || !code.equals("ok")) return false;

        return true;
    }

    /**
     * JSON形式文字列からインスタンスに値を格納します。
     *
     * @param json
     *            JSON形式文字列
     */
    @Override
    protected void loadJson(String json) {
		JsonResponse response = getGson().fromJson(json, JsonResponse.class);
        this.code = response.getCode();
        this.result = response.getResult();
        // A missing error_no key leaves 0 here.
        this.errorNumber = response.getErrorNo();
		this.errorMessage = response.getErrorMessage();
    }
}
