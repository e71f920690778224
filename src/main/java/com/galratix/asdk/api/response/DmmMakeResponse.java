/*
 * Holds the reply to a make request and decodes its JSON body into a DmmMake with JSONIC, but only
 * when the reply reports success.
 */
package com.galratix.asdk.api.response;

import com.galratix.asdk.api.DmmMake;
import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmMakeRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

import net.arnx.jsonic.JSON;

/**
 * The makeRequest reply {"rc": status of the called url, "body": its text}.
 */
public class DmmMakeResponse extends DmmResponse<DmmMakeRequest> {

	private DmmMake make;

	public DmmMakeResponse(DmmMakeRequest request, IHttpResponse httpResponse) throws IOException {
		// No Context is passed to the base response, unlike the activity and message responses,
		// which take one.
		super(request, httpResponse, null);
	}

	public DmmMake getMake() {
		return make;
	}

	@Override
	protected void loadJson(String json) {
		// On a failed reply make stays null, so callers of getMake must check for null.
		if (isSuccess()) {
			make = JSON.decode(json, DmmMake.class);
		}
	}
}
