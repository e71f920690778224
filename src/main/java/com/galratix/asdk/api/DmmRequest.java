/*
 * Wraps one call to the social API. A subclass supplies the endpoint path and the response
 * parsing. This base class builds the URL from the SDK's configured scheme, host and path, and
 * puts parameters in the query string for GET and DELETE or in a JSON body for POST and PUT. It
 * then sends the request through the DmmApi's HTTP client, with itself as the OAuth signer.
 * execute runs this path synchronously and hands the raw response to getDmmResponse, while
 * executeAsync runs the same path on an AsyncTask and reports through a DmmRequestEventListener.
 */
package com.galratix.asdk.api;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.client.IOAuthSign;
import com.galratix.asdk.core.api.values.IHttpRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.Util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.arnx.jsonic.JSON;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

/**
 * SDK -> API request wrapper.
 */
public abstract class DmmRequest<T extends DmmResponse<?>> implements IOAuthSign {
    private static final String TAG = "com.galratix.asdk.api";
    private OAuthConsumer consumer;

    private DmmApi api;
    private String method = "GET";
    /**
     * Parameter values keyed by name; for GET and DELETE they become query parameters, for POST
     * and PUT the whole map is serialized as the JSON body.
     */
    private Map<String, Object> parameters = new HashMap<String, Object>();
    private JSON jsonEncoder = new JSON();

    /**
     * Constructor
     * 
     * @param api
     */
    public DmmRequest(DmmApi api) {
        // Makes the JSON body omit null-valued entries, in line with the query-string path in
        // execute, which also skips nulls.
        this.jsonEncoder.setSuppressNull(true);
        this.api = api;
        // Default consumer for this request; DmmRequestApi's factories replace it through
        // setOauthConsumer right after construction.
        this.consumer = DmmSdkCore.newDefaultConsumer();
    }

    /**
     * Build the end point of url, override me for each request.
     * 
     * @param uriBuilder
     */
    protected abstract void buildEndpoint(Uri.Builder uriBuilder);

    /**
     * Default signature.
     * 
     * @param httpRequest
     */
    public void defaultSignRequest(HttpURLConnection httpRequest) {
        try {
            // The three checked OAuth exceptions are rethrown unchecked, so a signing failure
            // leaves execute as a RuntimeException rather than an IOException.
            this.consumer.sign(httpRequest);
        } catch (OAuthMessageSignerException e) {
            throw new RuntimeException(e);
        } catch (OAuthExpectationFailedException e) {
            throw new RuntimeException(e);
        } catch (OAuthCommunicationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Execute this request.
     * 
     * @return
     * @throws IOException
     */
    public T execute() throws IOException {
        // With a null context, DmmResponse skips its 405 guest-upgrade branch and parses the body.
        return execute(null);
    }

    /**
     * Execute this request (with context).
     * 
     * @param mContext
     * @return
     * @throws IOException
     */
    public T execute(Context context) throws IOException {
        Uri.Builder builder = getBaseUri();
        // Order matters: the base scheme, host and path are set first, then the subclass extends
        // the path, and only after that are query parameters appended.
        buildEndpoint(builder);

        // Method names are matched case-insensitively; for any other method the parameter map is
        // not put into the URL.
        if (this.method.equalsIgnoreCase("get") || this.method.equalsIgnoreCase("delete")) {
            for (Map.Entry<String, Object> entry : this.parameters.entrySet()) {
                // Null values are skipped entirely. A List is comma-joined and dropped when empty,
                // so a pid list of "a" and "b" becomes pid=a,b; other Iterables are joined even
                // when empty; anything else uses toString, so a count of 10 becomes count=10.
                if (entry.getValue() != null) {
                    if (entry.getValue() instanceof List<?>) {
                        if (((List<?>) entry.getValue()).size() > 0) {
                            builder.appendQueryParameter(entry.getKey(),
                                    Util.join((Iterable<?>) entry.getValue(), ","));
                        }
                    } else if (entry.getValue() instanceof Iterable<?>) {
                        builder.appendQueryParameter(entry.getKey(), Util.join((Iterable<?>) entry.getValue(), ","));
                    } else {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
                    }
                }
            }
        }

        Uri uri = builder.build();
        String uriString = uri.toString();

        Log.d(TAG, this.method + ":" + uriString);

        IHttpRequest httpRequest = this.api.newHttpRequest(this.method, uriString);

        // The subclass hook runs first; for POST and PUT the JSON body and Content-Type header are
        // added after it.
        prepareRequest(httpRequest);
        if (httpRequest.isPostOrPut()) {
            preparePostOrPutRequest(httpRequest);
        }

        // Logged after both prepare steps, so the debug log shows the header set as it will be
        // sent.
        for (Map.Entry<String, String> entry : httpRequest.getHeaderParams().entrySet()) {
            Log.d(TAG, " " + entry.getKey() + " -> " + entry.getValue());
        }

        // This object is passed as the IOAuthSign, so signing goes through signRequest, which
        // subclasses may override.
        IHttpResponse httpResponse = this.api.getHttpClient().execute(httpRequest, this);

        return getDmmResponse(httpResponse, context);
    }

    /**
     * Execute asynchronously.
     * 
     * @param callback
     */
    public void executeAsync(DmmRequestEventListener<T> callback, Context context) {
        // The AsyncTask is created and started from a Runnable posted to the main looper, so
        // executeAsync itself may be called from any thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                AsyncTask<Void, Void, T> task = new AsyncTask<Void, Void, T>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected T doInBackground(Void... voids) {
                        try {
                            // onSuccess or onError is called here on the background thread, chosen
                            // by DmmResponse.isSuccess on the status class: 204 counts as success,
                            // 404 does not.
                            T response = DmmRequest.this.execute(context);
                            if (response.isSuccess()) {
                                callback.onSuccess(response);
                            } else {
                                callback.onError(response);
                            }
                            return response;
                        } catch (Exception e) {
                            // If the listener returns true, the error is swallowed and onComplete
                            // later receives null. If it returns false, the wrapped exception is
                            // thrown from the background thread, and onPostExecute, and so
                            // onComplete, is not reached.
                            if (!callback.onException(e)) {
                                throw new RuntimeException(e);
                            }
                            return null;
                        }
                    }

                    @Override
                    protected void onProgressUpdate(Void... values) {
                        super.onProgressUpdate(values);
                    }

                    @Override
                    protected void onPostExecute(T result) {
                        // Runs on the main thread after doInBackground returns normally, with the
                        // response or null.
                        callback.onComplete(result);
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                    }
                };
                task.execute();
            }
        });
    }

    /**
     * Get an effective api.
     * 
     * @return
     */
    DmmApi getApi() {
        return this.api;
    }

    /**
     * Get the base url.
     * 
     * @return
     */
    protected Uri.Builder getBaseUri() {
        // Builds a fresh builder on each call from DmmSdkCore's endpoint settings; subclasses may
        // override it to target another base.
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme(DmmSdkCore.getSocialApiEndpoints().getScheme());
        uriBuilder.authority(DmmSdkCore.getSocialApiEndpoints().getHost());
        uriBuilder.path(DmmSdkCore.getSocialApiEndpoints().getEndpoint());
        return uriBuilder;
    }

    /**
     * Convert from a response object to a response wrapper (Override!!).
     * 
     * @param response
     * @return
     * @throws IOException
     */
    protected abstract T getDmmResponse(IHttpResponse response, Context context) throws IOException;

    /**
     * Get a string to send as JSON.
     * 
     * @return
     */
    protected String getJson() {
        // Serializes the live parameter map, so values a subclass adds after construction are
        // included.
        return getJsonEncoder().format(this.parameters);
    }

    /**
     * Return the JSON encoder.
     * 
     * @return
     */
    protected JSON getJsonEncoder() {
        return this.jsonEncoder;
    }

    /**
     * Get an HTTP method.
     * 
     * @return
     */
    public String getMethod() {
        return this.method;
    }

    /**
     * Get parameters.
     * 
     * @return
     */
    protected Map<String, Object> getParameters() {
        // Returns the field itself, so subclasses fill the request's parameters through this
        // reference.
        return this.parameters;
    }

    protected void preparePostOrPutRequest(IHttpRequest httpRequest) throws UnsupportedEncodingException {
        String bodyJson = getJson();
        Log.d(TAG, bodyJson);
        String postBody = new String(bodyJson.getBytes(), "UTF-8");
        // For these methods the whole parameter map travels in the body as JSON, and nothing from
        // it is added to the URL.
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setRequestBody(postBody);
    }

    /**
     * Empty hook, called on every execute before the POST/PUT body step, for subclasses to add
     * headers or adjust the request.
     */
    protected void prepareRequest(IHttpRequest request) {
    }

    /**
     * Set an HTTP method.
     * 
     * @param method
     *            Such as "GET", "POST", "PUT", "DELETE".
     */
    public void setMethod(String method) {
        // Only null is rejected; any other string is stored as given, and its case does not matter
        // for the GET/DELETE test in execute.
        if (method == null)
            throw new InvalidParameterException();

        this.method = method;
    }

    /**
     * Override O-Auth consumer.
     */
    public void setOauthConsumer(OAuthConsumer consumer) {
        // Replaces the consumer used by defaultSignRequest; it takes effect for the next execute.
        this.consumer = consumer;
    }

    /**
     * Overrideable.
     * 
     * @param conn
     */
    @Override
    public void signRequest(HttpURLConnection conn) {
        // Subclasses can override this to sign differently; the default delegates to the current
        // consumer.
        defaultSignRequest(conn);
    }
}
