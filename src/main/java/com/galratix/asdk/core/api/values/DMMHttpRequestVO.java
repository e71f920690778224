package com.galratix.asdk.core.api.values;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain holder for one HTTP request. The connect timeout is fixed at 10000 ms (10 s) for every
 * request. setMethod must be called before isPostOrPut, which ignores case, so "POST" and "put"
 * both count. setHeader replaces any earlier value for the same key, and getHeaderParams returns
 * the held map itself.
 */
public class DMMHttpRequestVO implements IHttpRequest {
	
	/**
	 * 定数HTTP_API_DEFAULT_TIMEOUT.
	 */
	private static final int HTTP_API_DEFAULT_TIMEOUT = 10000;
	
	/**
	 * メンバ変数.
	 */
	private String url;
	/**
	 * メンバ変数.
	 */
	private String method;
	/**
	 * メンバ変数.
	 */
	private String requestBody;
	/**
	 * メンバ変数.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	
	/**
	 * DMMHttpRequestVOコンストラクタ.
	 */
	public DMMHttpRequestVO() {}
	
	/**  接続タイムアウトをミリ秒で取得する.
	 * @return int
	 */
	@Override
	public int getConnectTimeout() { return HTTP_API_DEFAULT_TIMEOUT; }
	
	/**  リクエストヘッダを取得する.
	 * @return Map
	 */
	@Override
	public Map<String, String> getHeaderParams() { return headers; }
	
	/** メソッドを取得する.
	 * @return String
	 */
	@Override
	public String getMethod() { return method; }
	
	/**  リクエストのボディパラメータを取得する.
	 * @return String
	 */
	@Override
	public String getRequestBody() { return requestBody; }
	
	/**  URLを取得する.
	 * @return String
	 */
	@Override
	public String getUrl() { return url; }
	
	/**  PostかPutかを確認する.
	 * @return boolean
	 */
	@Override
	public boolean isPostOrPut() { return (this.method.equalsIgnoreCase("put")) || (this.method.equalsIgnoreCase("post")); }
	
	/**  リクエストヘッダを設定する.
	 * @param key String
	 * @param value String
	 */
	@Override
	public void setHeader(final String key, final String value) { this.headers.put(key, value); }
	
	/**  メソッドを設定する.
	 * @param method String
	 */
	public void setMethod(final String method) { this.method = method; }
	
	/**  リクエストのボディパラメータを設定する.
	 * @param body String
	 */
	@Override
	public void setRequestBody(final String body) { this.requestBody = body; }
	
	/**  URLを設定する.
	 * @param url String
	 */
	public void setUrl(final String url) { this.url = url; }
}
