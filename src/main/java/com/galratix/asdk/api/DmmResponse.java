package com.galratix.asdk.api;

import android.app.Activity;
import android.content.Context;

import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.AppStoreUtil;

import java.io.IOException;

/**
 * API -> SDK response wrapper.
 */
public abstract class DmmResponse<T extends DmmRequest<?>> {
	private static final String TAG = "com.galratix.asdk.api";
	private DmmApi api;
	private String errorMessage;
	private T sourceRequest;
	private int responseCode;
	private Context mContext;

	public DmmResponse(T sourceRequest, IHttpResponse httpResponse,
			Context context) throws IOException {
		// sourceRequest must be non-null because it is dereferenced immediately.
		this.api = sourceRequest.getApi();
		this.sourceRequest = sourceRequest;
		this.responseCode = httpResponse.getStatusCode();
		this.mContext = context;

		Log.d(TAG, "Response Code: " + responseCode);

		String body = httpResponse.getResponseBody();
		Log.d(TAG, body);

		// For any non-2xx code the raw body is kept as errorMessage, and loadJson still parses
		// that same body.
		if (isSuccess() == false) {
			this.errorMessage = body;
		}
		// A 405 with a context skips loadJson and requires mContext to be an Activity, otherwise
		// the cast throws. Without a context, a 405 is parsed like any other response.
		if (context != null && responseCode == 405) {
			AppStoreUtil.callGuestUpGrade((Activity) context);
		} else {
			loadJson(body);
		}
	}

	DmmApi getApi() {
		return this.api;
	}

	/**
	 * Get error messages.
	 * 
	 * @return
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Get response codes.
	 * 
	 * @return Response codes from the server.
	 */
	public int getResponseCode() {
		return this.responseCode;
	}

	/**
	 * Get a response source request.
	 * 
	 * @return
	 */
	public T getSourceRequest() {
		return this.sourceRequest;
	}

	/**
	 * Whether the response code is 2xx.
	 * 
	 * @return
	 */
	public boolean isSuccess() {
		// Integer division buckets the code: 204/100 = 2 is a success, while 199 gives 1 and 302
		// gives 3.
		int level = this.responseCode / 100;

		if (level == 2) {
			return true;
		}
		return false;
	}

	/**
	 * Load JSON.
	 * 
	 * @param json
	 */
	protected abstract void loadJson(String json);

	/**
	 * Set error messages.
	 */
	protected void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
