/*
 * Calls the social API's makeRequest proxy. execute first renews the st through User.St on the
 * batch API when none was stored or the stored one is 30 or more minutes old. It then flattens the
 * post data into one form string and puts it in the query with the callback URL, the signing flags
 * and the OAuth token values, and sends a GET to /gadgets/makeRequest. setCallbackUrl and
 * setPostData must be called before execute, since the entry loop reads the map.
 */
package com.ixsanix.game.sdk.osapi.makeRequest;

import android.net.Uri;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.IxsanixApiUserStRequest;
import com.ixsanix.game.sdk.core.api.IxsanixApiUserStResponse;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * makeRequest: the social API's gadget proxy posts postData to callbackUrl in the user's name and
 * answers the callback's status and body. An st older than 30 minutes is renewed (User.St) first.
 */
public class IxsanixMakeRequest extends IxsanixRequest<IxsanixMakeResponse> {

	/**
	 * 30 × 60 × 1000 = 1,800,000 ms.
	 */
	private static final long ST_LIMIT_TIME = 30 * 60 * 1000;

	private String mCallbackUrl;
	private HashMap<String, String> mPostData;
	private String mSt;

	public IxsanixMakeRequest(IxsanixApi api) {
		super(api);
	}

	@Override
	protected void buildEndpoint(Uri.Builder uriBuilder) {
		uriBuilder.path("/gadgets/makeRequest");
	}

	@Override
	public IxsanixMakeResponse execute() throws IOException {
		Date updated = IxsanixSdkCore.getSettings().getStUpdateTime();
		// Example: an st updated 29 minutes ago is 1,740,000 ms old, which is under the limit, so
		// it is kept; at exactly 30 minutes it is renewed. A null time means no renewal has been
		// stored yet.
		if (updated == null || new Date().getTime() - updated.getTime() >= ST_LIMIT_TIME) {
			IxsanixApiUserStRequest stRequest = new IxsanixApiUserStRequest(IxsanixApi.getBatchApi());
			stRequest.setAppId(IxsanixSdk.getSettings().getAppId());
			stRequest.setUserId(IxsanixSdkCore.getSettings().getUserId());
			IxsanixApiUserStResponse stResponse = stRequest.execute();
			// On a failed renewal, mSt keeps the value from setSt and the stored time stays old,
			// so the next execute tries again.
			if (stResponse.isSuccess()) {
				IxsanixSdkCore.getSettings().setSt(stResponse.getSt());
				IxsanixSdkCore.getSettings().setStUpdateTime(new Date());
				mSt = stResponse.getSt();
			}
		}
		List<String> postData = new ArrayList<String>();
		for (Map.Entry<String, String> data : mPostData.entrySet()) {
			// Example: {score=42} becomes "score=42". Keys and values are joined as they are, and
			// the pairs follow the HashMap's iteration order.
			postData.add(data.getKey() + "=" + data.getValue());
		}
		Map<String, Object> parameters = getParameters();
		parameters.put("url", mCallbackUrl);
		parameters.put("httpMethod", "POST");
		parameters.put("headers", "application/x-www-form-urlencoded");
		parameters.put("postData", IxsanixUtil.join(postData, "&"));
		parameters.put("authz", "signed");
		parameters.put("contentType", "JSON");
		parameters.put("signOwner", "true");
		parameters.put("signViewer", "true");
		parameters.put("container", "ixsanix");
		parameters.put("OAUTH_REQUEST_TOKEN", IxsanixSdkCore.getConsumer().getToken());
		parameters.put("OAUTH_REQUEST_TOKEN_SECRET", IxsanixSdkCore.getConsumer().getTokenSecret());
		parameters.put("OAUTH_SIGNATURE_PUBLICKEY", IxsanixSdk.getSettings().getOauthSignaturePublicKey());
		// This is the renewed st when renewal succeeded, else whatever setSt gave, which may be
		// null.
		parameters.put("st", mSt);
		// Everything travels in the query; the proxy itself posts to the callback.
		setMethod("GET");
		return super.execute();
	}

	@Override
	protected IxsanixMakeResponse getIxsanixResponse(IHttpResponse response) throws IOException {
		return new IxsanixMakeResponse(this, response);
	}

	public void setCallbackUrl(String callbackUrl) {
		mCallbackUrl = callbackUrl;
	}

	public void setPostData(HashMap<String, String> postData) {
		mPostData = postData;
	}

	public void setSt(String st) {
		mSt = st;
	}
}
