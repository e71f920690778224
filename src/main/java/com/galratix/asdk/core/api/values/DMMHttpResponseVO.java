package com.galratix.asdk.core.api.values;

/**
 * Status code and body are fixed at construction, and the class has no setters.
 */
public class DMMHttpResponseVO implements IHttpResponse {
	
	/**
	 * メンバ変数.
	 */
	private int statusCode;
	/**
	 * メンバ変数.
	 */
	private String responseBody;
	
	/**
	 * DMMHttpResponseVOコンストラクタ.
	 * @param statusCode int
	 * @param responseBody String
	 */
	public DMMHttpResponseVO(final int statusCode, final String responseBody) {
		this.statusCode = statusCode;
		this.responseBody = responseBody;
	}
	
	/**  ボディパラメータを取得する.
	 * @return String
	 */
	@Override
	public String getResponseBody() { return responseBody; }
	
	/**  ステータスコードを取得する.
	 * @return int
	 */
	@Override
	public int getStatusCode() { return statusCode; }
}
