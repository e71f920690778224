/*
 * Builds a text inspection request. The path is "inspection", the app id (default "@app") and an
 * optional text id. The text and format travel in the parameter map under "data" and "format".
 */
package com.ixsanix.game.sdk.osapi.inspection;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;

import java.io.IOException;

public final class IxsanixInspectionRequest extends IxsanixRequest<IxsanixInspectionResponse> {

	private String mAppId = "@app";
	private String mTextId;

	public IxsanixInspectionRequest(IxsanixApi api) {
		super(api);
	}

	@Override
	protected void buildEndpoint(Uri.Builder uriBuilder) {
		uriBuilder.appendPath("inspection");
		// Added without encoding; with the default app id and text id "7" the path ends
		// "inspection/@app/7", and without a text id it ends at "inspection/@app".
		uriBuilder.appendEncodedPath(mAppId);
		if (mTextId != null) {
			uriBuilder.appendEncodedPath(mTextId);
		}
	}

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return mAppId;
	}

	public String getFormat() {
		return (String) getParameters().get("format");
	}

	@Override
	protected IxsanixInspectionResponse getIxsanixResponse(IHttpResponse response) throws IOException {
		try {
			// An IOException is rethrown as a RuntimeException, as in the other requests.
			return new IxsanixInspectionResponse(this, response);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public String getText() {
		// The text lives under the key "data", matching setText.
		return (String) getParameters().get("data");
	}

	/**
	 * @return the textId
	 */
	public String getTextId() {
		return mTextId;
	}

	/**
	 * @param appId
	 *            the appId to set
	 */
	public void setAppId(String appId) {
		mAppId = appId;
	}

	public void setFormat(String format) {
		getParameters().put("format", format);
	}

	public void setText(String text) {
		getParameters().put("data", text);
	}

	/**
	 * @param textId
	 *            the textId to set
	 */
	public void setTextId(String textId) {
		mTextId = textId;
	}
}
