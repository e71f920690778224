/*
 * Builds the "User.St" command, which sends app_id and user_id as params and is answered by
 * IxsanixApiUserStResponse. The parameters are copied into the shared map only when getJson runs.
 */
package com.ixsanix.game.sdk.core.api;

import android.net.Uri;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;

/**
 * ユーザのStを取得するAPIのリクエスト。
 *
 */
public class IxsanixApiUserStRequest extends
        IxsanixApiRequest<IxsanixApiUserStResponse> {

    /**
     * Sent as a null value in params if setAppId is never called.
     */
    private String appId;

    private String userId;

    /**
     * IxsanixApiUserStRequestのインスタンスを生成します。
     *
     * @param api
     *            IxsanixApi
     */
    public IxsanixApiUserStRequest(IxsanixApi api) {
        super(api);
        // Sets the command that the inherited getJson writes into the body.
        setCommand("User.St");
	}

	public String getAppId() {
		return appId;
	}

	@Override
	protected Uri.Builder getBaseUri() {
		// Picks the same environment-based host as the parent class.
		String baseURL = IxsanixUtil.getIxsanixApiEndpoint(IxsanixSdk.getSettings().getEnvironment());
		return Uri.parse(baseURL).buildUpon();
	}

    @Override
    protected IxsanixApiUserStResponse getIxsanixResponse(IHttpResponse response)
            throws IOException {
        // Ties this request to its typed response, which reads the st value.
        return new IxsanixApiUserStResponse(this, response);
    }

    @Override
    protected String getJson() {
        // The put calls replace earlier entries under the same keys, so calling getJson more than
        // once does not pile up duplicates.
        getApiParameters().put("app_id", appId);
		getApiParameters().put("user_id", userId);
        return super.getJson();
    }

    public String getUserId() {
        return userId;
    }

	public void setAppId(String appId) {
		this.appId = appId;
    }

    /**
     * ユーザID
     * @param userId ユーザID
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
