/*
 * Builds a thumbnail lookup whose path carries an application id and a comma-joined id list, while
 * size, format and the adjustVga flag go in the map from getParameters(). Callers set pid, and
 * optionally appId, size and adjustVga, before buildEndpoint reads them. getDmmResponse wraps the
 * reply in a DmmThumbnailResponse.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmThumbnailResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.Util;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.List;

public class DmmThumbnailRequest extends DmmRequest<DmmThumbnailResponse> {

	public static final String SIZE_SMALL = "small";
	public static final String SIZE_NORMAL = "normal";
	public static final String SIZE_LARGE = "large";
	public static final String SIZE_HUGE = "huge";
	private String appId = "@app";
	private List<String> pid;

	public DmmThumbnailRequest(DmmApi dmmApi) {
		super(dmmApi);
	}

	@Override
	protected void buildEndpoint(Uri.Builder builder) {

		builder.appendPath("thumbnail");
		builder.appendEncodedPath(appId);
		// The id list is appended as one pre-encoded segment, so its commas stay literal instead
		// of being escaped.
		builder.appendEncodedPath(Util.join(pid, ","));
	}

	public String getAppId() {
		return appId;
	}

	@Override
	protected DmmThumbnailResponse getDmmResponse(IHttpResponse response, Context context) {
		try {
			// This method declares no checked exceptions, so a parse failure is rethrown wrapped
			// in a RuntimeException.
			return new DmmThumbnailResponse(this, response, context);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	String getFormat() {
		return (String) getParameters().get("format");
	}

	@Override
	protected String getJson() {
		return super.getJson();
	}

	public List<String> getPid() {
		return pid;
	}

	public String getSize() {
		return (String) getParameters().get("size");
	}

	/**
	 * [暫定]携帯にて画像サイズを垂直表示解像度以下にする Low-res on your cellular phone by adjust images to be less than or
	 * equal to vertical VGA pixel.
	 */
	public boolean isAdjustVga() {
		String adjustVga = (String) getParameters().get("adjustVga");

		// True only for the exact string "on"; a missing key or any other value reads as false.
		return (adjustVga != null && adjustVga.equals("on")) ? true : false;
	}

	/**
	 * [暫定]携帯にて画像サイズを垂直表示解像度以下にする Low-res on your cellular phone by adjust images to be less than or
	 * equal to vertical VGA pixel.
	 */
	public void setAdjustVga(boolean isAdjustVga) {
		// Turning it off removes the key rather than storing "off".
		if (isAdjustVga)
			getParameters().put("adjustVga", "on");
		else
			getParameters().remove("adjustVga");

	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	void setFormat(String format) {
		getParameters().put("format", format);
	}

	public void setPid(List<String> pid) {
		// pid starts out null, so buildEndpoint still sees null if this setter was never called.
		if (pid == null)
			throw new InvalidParameterException();
		this.pid = pid;
	}

	public void setSize(String size) {
		getParameters().put("size", size);
	}
}
