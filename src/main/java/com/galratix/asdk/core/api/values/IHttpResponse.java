package com.galratix.asdk.core.api.values;

/**
 * The status and body DMMApiClient read.
 */
public interface IHttpResponse {

	String getResponseBody();

	int getStatusCode();
}
