/*
 * Immutable status and body pair. The body is null when the connection gave neither an input
 * stream nor an error stream.
 */
package com.ixsanix.game.sdk.core.api.values;

public class IxsanixApiHttpResponseVO implements IHttpResponse {
	private int statusCode;
	private String responseBody;

	public IxsanixApiHttpResponseVO(int statusCode, String responseBody) {
		this.statusCode = statusCode;
		this.responseBody = responseBody;
	}
	
	@Override
	public String getResponseBody() {
		return responseBody;
	}

	@Override
	public int getStatusCode() {
		return statusCode;
	}

}
