package com.galratix.asdk.core.api.client;

import java.net.HttpURLConnection;

/**
 * Signs a connection before DMMApiClient sends it.
 */
public interface IOAuthSign {

	void signRequest(HttpURLConnection connection);
}
