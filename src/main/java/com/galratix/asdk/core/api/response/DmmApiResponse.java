package com.galratix.asdk.core.api.response;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.core.api.request.DmmApiRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.Map;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;

/**
 * Base for responses whose body holds code, result, error_no and error_message at the top level.
 * Subclasses override loadJson, call this version first, then read getResult().
 */
public abstract class DmmApiResponse<T extends DmmApiRequest<?>> extends DmmResponse<T> {
	
	/**
	 * メンバ変数.
	 */
	private String code;
	/**
	 * メンバ変数.
	 */
	private Map<String, Object> result;
	/**
	 * メンバ変数.
	 */
	private int errorNumber;
	/**
	 * メンバ変数.
	 */
	private String errorMessage;
	
	/**
	 * DmmApiResponseコンストラクタ.
	 * @param request DmmApiRequest
	 * @param response IHttpResponse
	 * @throws IOException Exception
	 */
	public DmmApiResponse(final T request, final IHttpResponse response) throws IOException {
		super(request, response, null);
	}
	
	/** エラーメッセージを取得する.
	 * @return String
	 */
	@Override
	public String getErrorMessage() { return errorMessage; }
	
	/**  エラーナンバーを取得する.
	 * @return int
	 */
	public int getErrorNumber() { return errorNumber; }
	
	/**  リザルト情報を取得する.
	 * @return Map
	 */
	public Map<String, Object> getResult() { return result; }
	
	/** リクエストの成功可否を取得する.
	 * @return boolean
	 */
	@Override
	public boolean isSuccess() { return (super.isSuccess()) && (code != null) && (code.equals("ok")); }
	
	/**  レスポンスデータを読み込む.
	 * @param json JSONデータ
	 */
	@Override
	protected void loadJson(final String json) {
		// All four fields are copied whatever the outcome, so error details stay readable after a
		// failed call. Absent keys leave result and both strings null and errorNumber 0.
		JsonResponse rsp = JSON.decode(json, JsonResponse.class);
		// isSuccess holds only when this code equals "ok" exactly, case included, and the parent's
		// own check also passes. A null code counts as failure.
		this.code = rsp.getCode();
		this.result = rsp.getResult();
		this.errorNumber = rsp.getErrorNo();
		this.errorMessage = rsp.getErrorMessage();
	}
	
	/**  JsonResponseクラス.
	 */
	static class JsonResponse {
		
		/**
		 * メンバ変数.
		 */
		private String code;
		/**
		 * メンバ変数.
		 */
		private Map<String, Object> result;
		/**
		 * メンバ変数.
		 */
		private int errorNo;
		/**
		 * メンバ変数.
		 */
		private String errorMessage;
		
		/**  Apiのレスポンスコードを取得する.
		 * @return String
		 */
		@JSONHint(name = "code")
		public String getCode() { return code; }
		
		/**  Apiエラーメッセージを取得する.
		 * @return String
		 */
		@JSONHint(name = "error_message")
		public String getErrorMessage() { return errorMessage; }
		
		/**  Apiエラー番号を取得する.
		 * @return int
		 */
		@JSONHint(name = "error_no")
		public int getErrorNo() { return errorNo; }
		
		/**  リザルト情報を取得する.
		 * @return Map
		 */
		@JSONHint(name = "result")
		public Map<String, Object> getResult() { return result; }
		
		/**  Apiのレスポンスコードを設定する.
		 * @param value String
		 */
		@JSONHint(name = "code")
		public void setCode(final String value) { this.code = value; }
		
		/**  Apiエラーメッセージを設定する.
		 * @param value String
		 */
		@JSONHint(name = "error_message")
		public void setErrorMessage(final String value) { this.errorMessage = value; }
		
		/**  Apiエラー番号を設定する.
		 * @param value int
		 */
		@JSONHint(name = "error_no")
		public void setErrorNo(final int value) { this.errorNo = value; }
		
		/**  リザルト情報を設定する.
		 * @param value Map
		 */
		@JSONHint(name = "result")
		public void setResult(final Map<String, Object> value) { this.result = value; }
	}
}
