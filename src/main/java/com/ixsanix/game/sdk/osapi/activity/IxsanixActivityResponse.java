package com.ixsanix.game.sdk.osapi.activity;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;

import java.io.IOException;

/**
 * The reply to an activity post: its status says whether the server took it.
 */
public class IxsanixActivityResponse extends IxsanixResponse<IxsanixActivityRequest> {

	public IxsanixActivityResponse(IxsanixActivityRequest request, IHttpResponse response) throws IOException {
		super(request, response);
	}

	@Override
	protected void loadJson(String json) {
	}
}
