/*
 * Base class for typed server requests. Subclasses add path segments in buildEndpoint, fill the
 * shared parameter map and turn the raw response into T. execute builds the URL from the core
 * social API endpoint, puts the parameters in the query string for GET and DELETE or in a JSON
 * body for POST and PUT, then gets the request object and the client from the owning IxsanixApi.
 * Signing goes back through that same api. executeAsync runs the same path on an AsyncTask.
 */
package com.ixsanix.game.sdk.osapi;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.client.IOAuthSign;
import com.ixsanix.game.sdk.core.api.values.IHttpRequest;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.lib.common.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 서버에 요청하기 위한 기본 기능을 갖고있는 클래스
 *
 * @param <T>
 *            요청한 데이터 프레임 클래스를 결정한다.
 */
public abstract class IxsanixRequest<T extends IxsanixResponse<?>> implements IOAuthSign {

	/**
	 * Starts as "GET". setMethod stores the value unchanged, and the case is normalized later in
	 * newHttpRequest.
	 */
	private String mMethod;
	private IxsanixApi mApi;
	private Map<String, Object> mParameters;
	/**
	 * The naming policy renames fields of objects stored as map values, so textId becomes text_id.
	 * Keys of the map itself are written as they are.
	 */
	private final Gson mGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

	public IxsanixRequest(final IxsanixApi api) {
		mMethod = "GET";
		mParameters = new HashMap<String, Object>();
		mApi = api;

	}

	protected abstract void buildEndpoint(Uri.Builder uriBuilder);

	/**
	 * 요청을 실행하고 응답 객체를 반환한다.
	 *
	 * @return T 응답 객체
	 * @throws IOException
	 */
	public T execute() throws IOException {
		// A new builder is made on each call, so running execute again does not add query
		// parameters twice.
		final Uri.Builder uri = getBaseUri();
		buildEndpoint(uri);

		// Null values are skipped. A List such as ["a","b"] under "pid" becomes pid=a,b, and an
		// empty List adds nothing. Other values use toString. HashMap gives no fixed order of
		// parameters.
		if (mMethod.equalsIgnoreCase("get") || mMethod.equalsIgnoreCase("delete")) {
			for (final Map.Entry<String, Object> entry : mParameters.entrySet()) {
				if (entry.getValue() != null) {
					if (entry.getValue() instanceof List<?>) {
						if (!((List<?>) entry.getValue()).isEmpty()) {
							uri.appendQueryParameter(entry.getKey(), IxsanixUtil.join((Iterable<?>) entry.getValue(), ","));
						}
					} else if (entry.getValue() instanceof Iterable<?>) {
						uri.appendQueryParameter(entry.getKey(), IxsanixUtil.join((Iterable<?>) entry.getValue(), ","));
					} else {
						uri.appendQueryParameter(entry.getKey(), entry.getValue().toString());
					}
				}
			}
		}

		final String uriString = uri.build().toString();
		Log.d(mMethod + ":" + uriString);
		final IHttpRequest request = mApi.newHttpRequest(mMethod, uriString);
		// The hook runs before the body is set and before the headers are logged.
		prepareRequest(request);

		if (request.isPostOrPut()) {
			preparePostOrPutRequest(request);
		}

		for (final Map.Entry<String, String> entry : request.getHeaderParams().entrySet()) {
			Log.d(" " + entry.getKey() + " -> " + entry.getValue());
		}

		// Passing this lets the client call signRequest on this request.
		return getIxsanixResponse(mApi.getHttpClient().execute(request, this));
	}

	/**
	 * The task is created and started on the main looper, so the method can be called from any
	 * thread. onSuccess and onError run on the background thread. onComplete runs on the main
	 * thread and gets null after an exception that onException handled. If onException returns
	 * false, the exception is thrown again on the background thread.
	 */
	public void executeAsync(final IxsanixRequestEventListener<T> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Void, Void, T>() {

					@Override
					protected T doInBackground(final Void... params) {
						try {
							final T response = IxsanixRequest.this.execute();
							if (response.isSuccess()) {
								callback.onSuccess(response);
							} else {
								callback.onError(response);
							}
							return response;
						} catch (final Exception e) {
							if (!callback.onException(e)) {
								throw new RuntimeException(e);
							}
							return null;
						}
					}

					@Override
					protected void onCancelled() {
						super.onCancelled();
					}

					@Override
					protected void onPostExecute(final T result) {
						callback.onComplete(result);
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
					}

					@Override
					protected void onProgressUpdate(final Void... values) {
						super.onProgressUpdate(values);
					}
				}.execute();
			}
		});
	}

	IxsanixApi getApi() {
		return mApi;
	}

	/**
	 * The endpoints are read on every call, so changes in the core settings apply to later
	 * requests.
	 */
	protected Uri.Builder getBaseUri() {
		final Uri.Builder baseUri = new Uri.Builder();

		baseUri.scheme(IxsanixSdkCore.getSocialApiEndpoints().getScheme());
		baseUri.authority(IxsanixSdkCore.getSocialApiEndpoints().getHost());
		baseUri.path(IxsanixSdkCore.getSocialApiEndpoints().getEndpoint());

		return baseUri;
	}

	protected Gson getGson() {
		return mGson;
	}

	protected abstract T getIxsanixResponse(IHttpResponse response) throws IOException;

	protected String getJson() {
		return mGson.toJson(mParameters);
	}

	public String getMethod() {
		return mMethod;
	}

	protected Map<String, Object> getParameters() {
		return mParameters;
	}

	protected void preparePostOrPutRequest(final IHttpRequest request) throws UnsupportedEncodingException {
		final String postString = getJson();
		Log.d("post json : " + postString);
		// The bytes come from the default charset and are decoded as UTF-8. On Android the default
		// is UTF-8, so the text comes back unchanged.
		final String post = new String(postString.getBytes(), "UTF-8");
		request.setHeader("Content-Type", "application/json");
		request.setRequestBody(post);
	}

	protected void prepareRequest(final IHttpRequest request) {
	}

	/**
	 * HTTP 메소드 방식 (GET, DELETE, POST, PUT)
	 *
	 * @param method
	 * @throws InvalidParameterException
	 *             method 데이터가 NULL인경우 예외를 발생한다.
	 */
	public void setMethod(final String method) {
		// Only null is rejected here. An unknown method fails later in execute, when
		// newHttpRequest throws InvalidParameterException.
		if (method == null) {
			throw new InvalidParameterException();
		}

		mMethod = method;
	}

	@Override
	public void signRequest(final HttpURLConnection connection) {
		// The consumer of the api that created this request does the signing. For
		// IxsanixRequestApi that consumer adds xoauth_requestor_id.
		mApi.signRequest(connection);
	}

}
