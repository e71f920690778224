/*
 * Reads the makeRequest reply into a DmmMake with the base response's Gson. On a failed status
 * loadJson leaves it unset, so getMake returns null.
 */
package com.ixsanix.game.sdk.osapi.makeRequest;

import com.galratix.asdk.api.DmmMake;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;

import java.io.IOException;

/**
 * The makeRequest reply {"rc": status of the called url, "body": its text}.
 */
public class IxsanixMakeResponse extends IxsanixResponse<IxsanixMakeRequest> {

	private DmmMake mMake;

	public IxsanixMakeResponse(IxsanixMakeRequest request, IHttpResponse response) throws IOException {
		super(request, response);
	}

	public DmmMake getMake() {
		return mMake;
	}

	@Override
	protected void loadJson(String json) {
		if (isSuccess()) {
			mMake = getGson().fromJson(json, DmmMake.class);
		}
	}
}
