/*
 * Mutable request description read by IxsanixApiClient.execute. The method, URL, headers and body
 * are filled in through setters, and the connect timeout is fixed.
 */
package com.ixsanix.game.sdk.core.api.values;

import java.util.HashMap;
import java.util.Map;

public class IxsanixApiHttpRequestVO implements IHttpRequest {
	/**
	 * In milliseconds, so 10000 is a 10-second connect timeout, returned for every request.
	 */
	private static final int HTTP_API_DEFAULT_TIMEOUT = 10000;

	private String method;
	private String url;
	/**
	 * getHeaderParams hands out this map itself. setHeader with an existing key replaces its
	 * value.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private String requestBody;
	
	@Override
	public int getConnectTimeout() {
		return HTTP_API_DEFAULT_TIMEOUT;
	}
	
	@Override
	public Map<String, String> getHeaderParams() {
		return headers;
	}
	@Override
	public String getMethod() {
		return method;
	}
	@Override
	public String getRequestBody() {
		return requestBody;
	}
	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public boolean isPostOrPut() {
		// setMethod must be called first, or this throws NullPointerException. The check ignores
		// case, so "Post" counts.
		return method.equalsIgnoreCase("put") || method.equalsIgnoreCase("post");
	}

	@Override
	public void setHeader(String key, String value) {
		headers.put(key, value);
	}

	public void setMethod(String method) {
		this.method = method;
	}

	@Override
	public void setRequestBody(String requestBody) {
		this.requestBody = requestBody;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
