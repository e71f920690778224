package com.ixsanix.game.sdk.core.api;

import android.content.Context;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;

/**
 * Config.Get: the maintenance state, the newest version and the adult flag of the app, sent with
 * its app id and installed version code.
 */
public class IxsanixApiConfigGetRequest extends IxsanixApiRequest<IxsanixApiConfigGetResponse> {

	public IxsanixApiConfigGetRequest(IxsanixApi api, Context context) {
		super(api);
		setCommand("Config.Get");
		getApiParameters().put("app_id", IxsanixSdk.getSettings().getAppId());
		getApiParameters().put("version_code", IxsanixUtil.getVersionCode(context));
	}

	@Override
	protected IxsanixApiConfigGetResponse getIxsanixResponse(IHttpResponse response) throws IOException {
		return new IxsanixApiConfigGetResponse(this, response);
	}
}
