/*
 * Describes an ignore-list query. Guid, selector and an optional pid become path segments under
 * "ignorelist". Count, startIndex, fields and format go into the inherited parameter map.
 * getIxsanixResponse turns the HTTP reply into an IxsanixIgnorelistResponse.
 */
package com.ixsanix.game.sdk.osapi.ignorelist;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.IOException;
import java.util.List;

public final class IxsanixIgnorelistRequest extends IxsanixRequest<IxsanixIgnorelistResponse> {

	private String mGuid;
	private String mPid;
	private String mSelector = "@all";

	public IxsanixIgnorelistRequest(IxsanixApi api) {
		super(api);
	}

	@Override
	protected void buildEndpoint(Uri.Builder uriBuilder) {
		// Segments are added without percent-encoding, so values must already be URL-safe; with
		// guid "@me", the default selector and pid "42" the path ends "ignorelist/@me/@all/42".
		uriBuilder.appendEncodedPath("ignorelist");
		uriBuilder.appendEncodedPath(mGuid);
		uriBuilder.appendEncodedPath(mSelector);

		// optional field
		if (mPid != null) {
			// Without a pid the path stops at the selector segment.
			uriBuilder.appendEncodedPath(mPid);
		}
	}

	public int getCount() {
		// 0 is the default handed to IxsanixUtil.getInt for this key; startIndex below works the
		// same way.
		return IxsanixUtil.getInt(getParameters(), "count", 0);
	}

	public List<String> getFields() {
		// Raw cast, so the element types of whatever is stored under "fields" are not checked
		// here.
		return (List) getParameters().get("fields");
	}

	String getFormat() {
		return (String) getParameters().get("format");
	}

	/**
	 * @return the guid
	 */
	public String getGuid() {
		return mGuid;
	}

	@Override
	protected IxsanixIgnorelistResponse getIxsanixResponse(IHttpResponse response) throws IOException {
		try {
			// An IOException from building the response is rethrown unchecked, so callers get a
			// RuntimeException rather than the declared IOException.
			return new IxsanixIgnorelistResponse(this, response);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the pid
	 */
	public String getPid() {
		return mPid;
	}

	/**
	 * @return the selector
	 */
	public String getSelector() {
		return mSelector;
	}

	public int getStartIndex() {
		return IxsanixUtil.getInt(getParameters(), "startIndex", 0);
	}

	public void setCount(int count) {
		getParameters().put("count", count);
	}

	void setFormat(String format) {
		getParameters().put("format", format);
	}

	/**
	 * @param guid
	 *            the guid to set
	 */
	public void setGuid(String guid) {
		mGuid = guid;
	}

	/**
	 * @param pid
	 *            the pid to set
	 */
	public void setPid(String pid) {
		mPid = pid;
	}

	/**
	 * @param selector
	 *            the selector to set
	 */
	public void setSelector(String selector) {
		mSelector = selector;
	}

	public void setStartIndex(int startIndex) {
		getParameters().put("startIndex", startIndex);
	}
}
