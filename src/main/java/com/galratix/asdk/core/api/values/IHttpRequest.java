/*
 * The outgoing request as a sender sees it: method, URL, headers, body and connect timeout, with
 * setters for the headers and body only.
 */
package com.galratix.asdk.core.api.values;

import java.util.Map;

/**
 * An HTTP request as DMMApiClient sends it.
 */
public interface IHttpRequest {

	int getConnectTimeout();

	Map<String, String> getHeaderParams();

	String getMethod();

	String getRequestBody();

	String getUrl();

	boolean isPostOrPut();

	void setHeader(String key, String value);

	void setRequestBody(String body);
}
