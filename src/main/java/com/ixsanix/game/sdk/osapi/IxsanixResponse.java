/*
 * Wraps one HTTP reply to a request. The constructor records the status code and logs the body.
 * When the status is not 2xx it keeps the body as the error message, then hands the body to the
 * subclass's loadJson. Subclasses parse with the shared Gson, the two "entry" shape checks and the
 * paging fields of JsonParserObject.
 */
package com.ixsanix.game.sdk.osapi;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.lib.common.Log;

import java.io.IOException;

public abstract class IxsanixResponse<T extends IxsanixRequest<?>> {

	/**
	 * Paging numbers common to list replies; a field absent from the JSON stays 0.
	 */
	public static abstract class JsonParserObject {

		@SerializedName("itemsPerPage")
		private int mItemsPerPage;

		@SerializedName("startIndex")
		private int mStartIndex;

		@SerializedName("totalResults")
		private int mTotalResults;

		protected JsonParserObject() {
		}

		public int getItemsPerPage() {
			return mItemsPerPage;
		}

		public int getStartIndex() {
			return mStartIndex;
		}

		public int getTotalResults() {
			return mTotalResults;
		}
	}

	private IxsanixApi mApi;
	private String mErrorMessage;
	private int mResponseCode;

	private T mSourceRequest;

	private final Gson mGson = new GsonBuilder()
			.setDateFormat("yyyy-MM-dd")
			.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
			.create();

	public IxsanixResponse(T request, IHttpResponse response) throws IOException {
		mApi = request.getApi();
		mSourceRequest = request;
		mResponseCode = response.getStatusCode();
		Log.d("Response Code: " + mResponseCode);
		String json = response.getResponseBody();
		Log.d("json : "+json);

		if (!isSuccess()) {
			mErrorMessage = json;
		}

		// Runs for failed replies too, and before any subclass field initializer, so loadJson must
		// cope with error bodies and set its own fields itself.
		loadJson(json);
	}

	IxsanixApi getApi() {
		return mApi;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}

	protected Gson getGson() {
		return mGson;
	}

	/**
	 * @return the responseCode
	 */
	public int getResponseCode() {
		return mResponseCode;
	}

	/**
	 * @return the sourceRequest
	 */
	public T getSourceRequest() {
		return mSourceRequest;
	}

	/**
	 * A plain text match that tolerates no whitespace, so a body holding "entry": [ with a space
	 * counts as empty.
	 */
	protected boolean isEntryEmpty(String json) {
		return !json.contains("\"entry\":[") && !json.contains("\"entry\":{");
	}

	protected boolean isEntryList(String json) {
		if (json.contains("\"entry\":[")) {
			return true;
		}
		return false;
	}

	public boolean isSuccess() {
		// Integer division picks the status class: 204/100 and 299/100 give 2, while 199 gives 1
		// and 300 gives 3.
		return mResponseCode / 100 == 2;
	}

	protected abstract void loadJson(String json);

	protected void setErrorMessage(String errorMessage) {
		mErrorMessage = errorMessage;
	}
}
