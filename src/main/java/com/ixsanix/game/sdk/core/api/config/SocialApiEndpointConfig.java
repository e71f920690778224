/*
 * Parses the social API URL of the configured environment once, in the constructor, and keeps its
 * scheme, host and path as immutable fields.
 */
package com.ixsanix.game.sdk.core.api.config;

import android.net.Uri;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.Serializable;

/**
 * The social API of the configured environment (IxsanixUtil.getSocialEndpoint), split into scheme,
 * host and endpoint path.
 */
public class SocialApiEndpointConfig implements Serializable {

	private static final long serialVersionUID = 5137728096383315724L;

	private final String mScheme;
	private final String mHost;
	private final String mEndpoint;

	public SocialApiEndpointConfig() {
		// The environment is read only here, so an instance keeps the endpoint it was built with
		// even if the setting changes later.
		Uri uri = Uri.parse(IxsanixUtil.getSocialEndpoint(IxsanixSdk.getSettings().getEnvironment()));
		mScheme = uri.getScheme();
		mHost = uri.getHost();
		mEndpoint = uri.getPath();
	}

	public String getEndpoint() {
		return mEndpoint;
	}

	public String getHost() {
		return mHost;
	}

	public String getScheme() {
		return mScheme;
	}
}
