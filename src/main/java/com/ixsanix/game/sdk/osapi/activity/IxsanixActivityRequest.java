package com.ixsanix.game.sdk.osapi.activity;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.galratix.asdk.api.DmmActivity;

import java.io.IOException;

public class IxsanixActivityRequest extends IxsanixRequest<IxsanixActivityResponse> {

	private DmmActivity mActivity;
	private String mAppId;
	private String mGuid = "@me";
	private String mSelector = "@self";

	public IxsanixActivityRequest(IxsanixApi api) {
		super(api);
	}

	@Override
	protected void buildEndpoint(Uri.Builder uriBuilder) {
		// Builds activities/{guid}/{selector}[/{appId}], which defaults to activities/@me/@self.
		uriBuilder.appendPath("activities");
		// required parameter
		uriBuilder.appendEncodedPath(mGuid);
		uriBuilder.appendEncodedPath(mSelector);

		// optional
		if (mAppId != null) {
			uriBuilder.appendEncodedPath(mAppId);
		}
	}

	/**
	 * @return the activity
	 */
	public DmmActivity getActivity() {
		return mActivity;
	}

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return mAppId;
	}

	/**
	 * @return the guid
	 */
	public String getGuid() {
		return mGuid;
	}

	@Override
	protected IxsanixActivityResponse getIxsanixResponse(IHttpResponse response) throws IOException {
		try {
			// An IOException is rethrown unchecked, so callers see a RuntimeException rather than
			// the declared IOException.
			return new IxsanixActivityResponse(this, response);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	@Override
	protected String getJson() {
		// The request body is the serialized activity, and a null activity is sent as the text
		// "null".
		return getGson().toJson(mActivity);
	}

	/**
	 * @return the selector
	 */
	public String getSelector() {
		return mSelector;
	}

	/**
	 * @param activity
	 *            the activity to set
	 */
	public void setActivity(DmmActivity activity) {
		mActivity = activity;
	}

	/**
	 * @param appId
	 *            the appId to set
	 */
	public void setAppId(String appId) {
		mAppId = appId;
	}

	/**
	 * @param guid
	 *            the guid to set
	 */
	public void setGuid(String guid) {
		mGuid = guid;
	}

	/**
	 * @param selector
	 *            the selector to set
	 */
	public void setSelector(String selector) {
		mSelector = selector;
	}
}
