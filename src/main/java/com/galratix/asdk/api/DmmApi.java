package com.galratix.asdk.api;

import com.galratix.asdk.core.api.client.DMMApiClient;
import com.galratix.asdk.core.api.values.DMMHttpRequestVO;
import com.galratix.asdk.core.api.values.IHttpRequest;

import java.security.InvalidParameterException;

/**
 * Social API の入口. The batch API signs with the consumer key only, the request API (through
 * its factories) with the user's token as well; each request signs itself.
 */
public abstract class DmmApi {
	private static DmmBatchApi sDmmBatchApi;

	private static DmmRequestApi sDmmRequestApi;

	public static DmmBatchApi getBatchApi() {
		if (sDmmBatchApi == null) {
			sDmmBatchApi = new DmmBatchApi();
		}
		return sDmmBatchApi;
	}

	public static DmmRequestApi getRequestApi() {
		if (sDmmRequestApi == null) {
			sDmmRequestApi = new DmmRequestApi();
		}
		return sDmmRequestApi;
	}

	public DMMApiClient getHttpClient() {
		return DmmSdk.getDefaultHttpClient();
	}

	public IHttpRequest newHttpRequest(final String method, final String url) {
		final DMMHttpRequestVO vo = new DMMHttpRequestVO();
		vo.setUrl(url);
		if (method.equalsIgnoreCase("get") || method.equalsIgnoreCase("post")
				|| method.equalsIgnoreCase("delete") || method.equalsIgnoreCase("put")) {
			vo.setMethod(method.toLowerCase());
		} else {
			throw new InvalidParameterException();
		}
		return vo;
	}
}
