package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmMessageRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * The reply to a post: its status says whether the server took it.
 */
public class DmmMessageResponse extends DmmResponse<DmmMessageRequest> {

	public DmmMessageResponse(DmmMessageRequest request, IHttpResponse httpResponse, Context context) throws IOException {
		super(request, httpResponse, context);
	}

	@Override
	protected void loadJson(String json) {
	}
}
