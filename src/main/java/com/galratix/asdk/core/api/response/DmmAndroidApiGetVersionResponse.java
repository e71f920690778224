package com.galratix.asdk.core.api.response;

import com.galratix.asdk.core.api.request.DmmAndroidApiGetVersionRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;

/**
 * Response to the version request. Its fields come from the data part of the envelope handled by
 * DmmAndroidApiResponse, so they are filled only when that envelope reports success.
 */
public class DmmAndroidApiGetVersionResponse extends DmmAndroidApiResponse<DmmAndroidApiGetVersionRequest> {
	
	/**
	 * 定数ERROR_UNDER_MAINTENANCE.
	 */
	public static final int ERROR_UNDER_MAINTENANCE = 210;
	/**
	 * 定数ERROR_EXCEPTION.
	 */
	public static final int ERROR_EXCEPTION = 101;
	
	/**
	 * メンバ変数.
	 */
	private int version;
	/**
	 * メンバ変数.
	 */
	private String current_version;
	/**
	 * メンバ変数.
	 */
	private String redirect_url;
	/**
	 * メンバ変数.
	 */
	private String message;
	
	/**
	 * DmmAndroidApiGetVersionResponseコンストラクタ.
	 * @param request DmmAndroidApiGetVersionRequest
	 * @param response IHttpResponse
	 * @throws IOException Exception
	 */
	public DmmAndroidApiGetVersionResponse(final DmmAndroidApiGetVersionRequest request, final IHttpResponse response) throws IOException {
		super(request, response);
	}
	
	/**  現在バージョンを取得する.
	 * @return String
	 */
	public String getCurrentVersion() { return current_version; }
	
	/** メッセージを取得する.
	 * @return String
	 */
	public String getMessage() { return message; }
	
	/**  リダイレクト先URLを取得する.
	 * @return String
	 */
	public String getRedirectUrl() { return redirect_url; }
	
	/**  バージョンを取得する.
	 * @return int
	 */
	public int getVersion() { return version; }
	
	/**  レスポンスデータを読み込む.
	 * @param data String
	 */
	@Override
	protected void loadResponseData(final String data) {
		// The data string is JSON text in its own right, so it is decoded a second time into the
		// private JsonObject, whose hints map the snake_case keys.
		DmmAndroidApiGetVersionResponse.JsonObject jsonObject = JSON.decode(data, DmmAndroidApiGetVersionResponse.JsonObject.class);
		
		// Keys absent from data leave defaults: version becomes 0 and the three strings stay null.
		// Nothing is checked here.
		setVersion(jsonObject.getVersion());
		setMessage(jsonObject.getMessage());
		setRedirectUrl(jsonObject.getRedirectUrl());
		setCurrentVersion(jsonObject.getCurrentVersion());
	}
	
	/** 現在バージョンを設定する.
	 * @param current_version String
	 */
	public void setCurrentVersion(final String current_version) { this.current_version = current_version; }
	
	/**  メッセージを設定する.
	 * @param message String
	 */
	public void setMessage(final String message) { this.message = message; }
	
	/**  リダイレクト先URLを設定する.
	 * @param redirect_url String
	 */
	public void setRedirectUrl(final String redirect_url) { this.redirect_url = redirect_url; }
	
	/**  バージョンを設定する.
	 * @param version int
	 */
	public void setVersion(final int version) { this.version = version; }
	
	/**  JsonObjectクラス.
	 */
	private class JsonObject {
		
		/**
		 * メンバ変数.
		 */
		private int version;
		/**
		 * メンバ変数.
		 */
		private String current_version;
		/**
		 * メンバ変数.
		 */
		private String redirect_url;
		/**
		 * メンバ変数.
		 */
		private String message;
		
		/**  現在バージョンを取得する.
		 * @return 現在バージョン
		 */
		@JSONHint(name = "current_version")
		public String getCurrentVersion() { return current_version; }
		
		/**  メッセージを取得する.
		 * @return メッセージ
		 */
		@JSONHint(name = "message")
		public String getMessage() { return message; }
		
		/**  リダイレクト先URLを取得する.
		 * @return リダイレクト先URL
		 */
		@JSONHint(name = "redirect_url")
		public String getRedirectUrl() { return redirect_url; }
		
		/**  バージョンを取得する.
		 * @return バージョン
		 */
		@JSONHint(name = "version")
		public int getVersion() { return version; }
		
		/**  現在バージョンを設定する.
		 * @param value 現在バージョン
		 */
		@JSONHint(name = "current_version")
		public void setCurrentVersion(final String value) { this.current_version = value; }
		
		/**  メッセージを設定する.
		 * @param value メッセージ
		 */
		@JSONHint(name = "message")
		public void setMessage(final String value) { this.message = value; }
		
		/**  リダイレクト先URLを設定する.
		 * @param value リダイレクト先URL
		 */
		@JSONHint(name = "redirect_url")
		public void setRedirectUrl(final String value) { this.redirect_url = value; }
		
		/**  バージョンを設定する.
		 * @param value バージョン
		 */
		@JSONHint(name = "version")
		public void setVersion(final int value) { this.version = value; }
	}
}
