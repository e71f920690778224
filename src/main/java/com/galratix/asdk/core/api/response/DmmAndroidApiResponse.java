package com.galratix.asdk.core.api.response;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.request.DmmAndroidApiRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;

/**
 * Base for responses wrapped in an envelope of event, error and data. Subclasses see only the data
 * part, through loadResponseData.
 */
public abstract class DmmAndroidApiResponse<T extends DmmAndroidApiRequest<?>> extends DmmResponse<T> {
	
	/**
	 * メンバ変数.
	 */
	private boolean apiSuccess;
	/**
	 * メンバ変数.
	 */
	private int errorCode;
	
	/**
	 * DmmAndroidApiResponseコンストラクタ.
	 * @param request DmmAndroidApiRequest
	 * @param response IHttpResponse
	 * @throws IOException Exception
	 */
	public DmmAndroidApiResponse(final T request, final IHttpResponse response) throws IOException {
		super(request, response, null);
	}
	
	/** エラーコードを取得する.
	 * @return int
	 */
	public int getErrorCode() { return errorCode; }
	
	/**  Apiのレスポンス情報を取得する.
	 * @return boolean
	 */
	public boolean isApiSuccess() { return apiSuccess; }
	
	/**  レスポンスデータを読み込む.
	 * @param json JSONデータ
	 */
	@Override
	protected void loadJson(final String json) {
		// The data hint uses serialized = true, so the nested value is kept as raw JSON text
		// instead of being turned into a map.
		JsonObject rsp = JSON.decode(json, JsonObject.class);
		// Success is stored before branching, so isApiSuccess is valid on both paths.
		setApiSuccess(rsp.event);
		if (rsp.event) {
			Log.d("com.galratix.asdk.core.api", rsp.getData());
			// Only a successful envelope reaches the subclass. The return leaves the error code at
			// its default of 0.
			loadResponseData(rsp.getData());
			return;
		}
		// On failure the data is never parsed, so subclass fields keep their defaults and only the
		// error code is set.
		setErrorCode(rsp.getError());
	}
	
	/** レスポンスデータを読み込む.
	 * @param data JSONデータ
	 */
	protected abstract void loadResponseData(final String data);
	
	/**  Apiのレスポンス情報を設定する.
	 * @param apiSuccess boolean
	 */
	protected void setApiSuccess(final boolean apiSuccess) { this.apiSuccess = apiSuccess; }
	
	/** エラーコードを設定する.
	 * @param errorCode int
	 */
	protected void setErrorCode(final int errorCode) { this.errorCode = errorCode; }
	
	/** JsonObjectクラス.
	 */
	private class JsonObject {
		
		/**
		 * メンバ変数.
		 */
		private boolean event;
		/**
		 * メンバ変数.
		 */
		private int error;
		/**
		 * メンバ変数.
		 */
		private String data;
		
		/** レスポンスデータを取得する.
		 * @return json
		 */
		@JSONHint(name = "data", serialized = true)
		public String getData() { return data; }
		
		/** エラーコードを取得する.
		 * @return エラーコード
		 */
		@JSONHint(name = "error")
		public int getError() { return error; }
		
		/**  Apiのレスポンス情報を取得する.
		 * @return boolean
		 */
		@JSONHint(name = "event")
		public boolean isEvent() { return event; }
		
		/** レスポンスデータを設定する.
		 * @param value json
		 */
		@JSONHint(name = "data", serialized = true)
		public void setData(final String value) { this.data = value; }
		
		/** エラーコードを設定する.
		 * @param value エラーコード
		 */
		@JSONHint(name = "error")
		public void setError(final int value) { this.error = value; }
		
		/**  Apiのレスポンス情報を設定する.
		 * @param value boolean
		 */
		@JSONHint(name = "event")
		public void setEvent(final boolean value) { this.event = value; }
	}
}
