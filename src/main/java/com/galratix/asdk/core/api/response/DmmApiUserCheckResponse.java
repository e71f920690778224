/*
 * Reads a user check reply. Once the base class has decoded the JSON and confirmed success,
 * loadJson copies user_id, oauth_token, oauth_token_secret and st from the result map into this
 * object. When st is not empty, it also passes the current time to the SDK settings. On a failed
 * reply all four fields stay null, and the base class keeps the error number and message.
 */
package com.galratix.asdk.core.api.response;

import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.api.request.DmmApiUserCheckRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.Date;

public final class DmmApiUserCheckResponse extends DmmApiResponse<DmmApiUserCheckRequest> {
	
	/**
	 * 定数ERROR_EXPLOIT_ID.
	 */
	public static final int ERROR_EXPLOIT_ID = 300;
	/**
	 * 定数ERROR_NO_USER_UNREGISTERED.
	 */
	public static final int ERROR_NO_USER_UNREGISTERED = 2000;
	/**
	 * 定数ERROR_NO_USER_BLACK.
	 */
	public static final int ERROR_NO_USER_BLACK = 2001;
	/**
	 * 定数ERROR_NO_USER_WITHDRAWED.
	 */
	public static final int ERROR_NO_USER_WITHDRAWED = 2002;
	
	/**
	 * メンバ変数.
	 */
	private String userId;
	/**
	 * メンバ変数.
	 */
	private String token;
	/**
	 * メンバ変数.
	 */
	private String tokenSecret;
	/**
	 * メンバ変数.
	 */
	private String st;
	
	/**
	 * DmmApiUserCheckResponseコンストラクタ.
	 * @param request DmmApiUserCheckRequest
	 * @param response IHttpResponse
	 * @throws IOException Exception
	 */
	public DmmApiUserCheckResponse(final DmmApiUserCheckRequest request, final IHttpResponse response) throws IOException {
		super(request, response);
	}
	
	/** STを取得する.
	 * @return String
	 */
	public String getSt() { return st; }
	
	/**  トークンを取得する.
	 * @return String
	 */
	public String getToken() { return token; }
	
	/**  トークンシークレットを取得する.
	 * @return String
	 */
	public String getTokenSecret() { return tokenSecret; }
	
	/**  ユーザーIDを取得する.
	 * @return String
	 */
	public String getUserId() { return userId; }
	
	/**  レスポンスデータを読み込む.
	 * @param json JSONデータ
	 */
	@Override
	protected void loadJson(final String json) {
		// Runs first so the code and result map are in place before isSuccess and getResult are
		// read.
		super.loadJson(json);
		if (isSuccess()) {
			// Values are cast straight to String, so each key must hold a string or be absent,
			// which gives null.
			this.userId = ((String)getResult().get("user_id"));
			this.token = ((String)getResult().get("oauth_token"));
			this.tokenSecret = ((String)getResult().get("oauth_token_secret"));
			this.st = ((String)getResult().get("st"));
			// Only a non-empty st, such as "abc", updates the settings time; an empty string
			// leaves the settings untouched.
			if (!this.st.isEmpty()) { DmmSdkCore.getSettings().setStUpdateTime(new Date()); }
		}
	}
}
