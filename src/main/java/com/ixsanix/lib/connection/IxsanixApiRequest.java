/*
 * Volley POST request that sends a command and its parameters as a UTF-8 JSON body and parses the
 * reply with Gson into the entity class T. The body is built once in the constructor;
 * parseNetworkResponse runs off the main thread and attaches a cache entry with a client-side
 * expiry, and deliverResponse then routes the entity to the listener by
 * IxsanixApiEntity.isSuccess. Caching is off by default; a caller turns it on with setShouldCache
 * and sets setCacheExpiry and setCacheKey before queuing.
 */
package com.ixsanix.lib.connection;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.ixsanix.lib.common.Log;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * IxsanixPS連携SDK.リクエストクラス
 *
 * @param <T> 接続対象エンティティ
 */
public class IxsanixApiRequest<T> extends Request<T> {

    private static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Resolves to "application/json; charset=utf-8".
     */
    private static final String PROTOCOL_CONTENT_TYPE = String.format(
            "application/json; charset=%s", PROTOCOL_CHARSET);
    /**
     * 20 000 ms per attempt, used by the retry policy below.
     */
    private static final int DEFAULT_TIMEOUT_MS = 20 * 1000;

    /**
     * キャッシュの有効期限のデフォルト
     */
    protected static final int DEFAULT_CACHE_EXPIRY = 60 * 60 * 1000;

    private final Gson mGson;
    private final Class<T> mResponseObjectClass;

    private IxsanixListener<T> mListener;
    private String mRequestBody;
    private String mCacheKey;
    private int mCacheExpiry;
    private Map<String, String> mHeaders;

    /**
     * コンストラクタ
     *
     * @param url            リクエスト送信先URL
     * @param command        コマンド
     * @param params         パラメータ
     * @param responseEntity レスポンスエンティティ
     * @param listener       リスナ
     * @param errorListener  エラーリスナ
     */
    protected IxsanixApiRequest(String url, String command, Map<String, String> params,
                               Class<T> responseEntity, IxsanixListener<T> listener,
                               Response.ErrorListener errorListener) {

        super(Request.Method.POST, url, errorListener);

        // The underscore naming policy covers only fields without @SerializedName; annotated
        // fields use their explicit names.
        mGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();

        mListener = listener;

        // mGson must already be built, because getRequestBody serializes with it.
        mRequestBody = getRequestBody(command, params);
        Log.d("POST : " + url);
        Log.d("RequestBody : " + mRequestBody);

        mResponseObjectClass = responseEntity;

        // One retry with backoff multiplier 1: the first attempt waits 20 000 ms and the retry 20
        // 000 + 20 000 × 1 = 40 000 ms.
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 1, 1f));

        // Off unless the caller enables it after construction.
        setShouldCache(false);
    }

    private String getRequestBody(String command, Map<String, String> params) {

        RequestJsonObject requestJsonObject = new RequestJsonObject();
        requestJsonObject.setCommand(command);
        requestJsonObject.setParams(params);

        // Produces an object with keys "command" and "params".
        return mGson.toJson(requestJsonObject);
    }

    @Override
    protected void deliverResponse(T response) {

        // T must be a IxsanixApiEntity subclass, otherwise this cast throws.
        IxsanixApiEntity apiEntity = (IxsanixApiEntity) response;

        // A reply whose code is not "ok" becomes an IxsanixApiError built from the server's
        // error_no and error_message.
        if (apiEntity.isSuccess()) {
            mListener.onResponse(response);
        } else {
            mListener.onErrorResponse(
                    new IxsanixApiError(apiEntity.getErrorNo(), apiEntity.getErrorMessage()));
        }
    }

    /**
     * @param entry    キャッシュデータ
     * @param response ネットワークレスポンス
     * @return クライアント側の有効期限を適用したキャッシュデータ
     */
    protected Cache.Entry enforceClientCaching(Cache.Entry entry, NetworkResponse response) {

        if (getClientCacheExpiry() == null) {
            return entry;
        }

        long now = System.currentTimeMillis();

        // With no usable cache headers the server gives no entry, so one is built that lives for
        // the client expiry; with the default that is now + 3 600 000 ms.
        if (entry == null) {

            entry = new Cache.Entry();
            entry.data = response.data;
            entry.etag = response.headers.get("ETag");
            entry.softTtl = now + getClientCacheExpiry();
            // Equal soft and hard TTLs mean the entry is never served stale while refreshing.
            entry.ttl = entry.softTtl;
            entry.serverDate = now;
            entry.responseHeaders = response.headers;
            return entry;
        }

        // An already expired server entry is extended by the client expiry; one still valid keeps
        // the server's TTL.
        if (entry.isExpired()) {
            entry.softTtl = now + getClientCacheExpiry();
            entry.ttl = entry.softTtl;
        }

        return entry;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        byte[] body = null;

        try {
            // A null body is sent as no body at all.
            body = mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public String getCacheKey() {

        // A caller-set key takes priority; without one Volley's default key is used.
        if (mCacheKey != null) {
            return mCacheKey;
        }
        return super.getCacheKey();
    }

    /**
     * クライアントキャッシュの有効期限を取得する.
     *
     * @return キャッシュの有効期限
     */
    protected Integer getClientCacheExpiry() {

        // 0 means unset and selects the one-hour default.
        if (mCacheExpiry == 0) {
            return DEFAULT_CACHE_EXPIRY;
        }

        return mCacheExpiry;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Headers set here replace the defaults completely rather than being merged.
        if (mHeaders != null) {
            return mHeaders;
        }

        return super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        try {

            // Decoded as UTF-8 whatever charset the response declares.
            String jsonString = new String(response.data, PROTOCOL_CHARSET);
            Log.d("Response Json : " + jsonString);

            // The cache entry is prepared alongside the parsed entity so Volley can store it with
            // the result.
            return Response.success(mGson.fromJson(jsonString, mResponseObjectClass),
                    enforceClientCaching(HttpHeaderParser.parseCacheHeaders(response), response));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }

    /**
     * キャッシュの有効期限を設定する.
     *
     * @param expiry キャッシュの有効期限
     */
    public void setCacheExpiry(int expiry) {
        this.mCacheExpiry = expiry;
    }

    /**
     * キャッシュキーの設定.
     *
     * @param key キャッシュキー
     */
    public void setCacheKey(String key) {
        this.mCacheKey = key;
    }

    /**
     * Headerの設定.
     *
     * @param headers Header
     */
    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    /**
     * リクエスト用Json Class
     */
    private class RequestJsonObject {

        @SerializedName("command")
        private String mCommand;

        @SerializedName("params")
        private Map<String, String> mParams;

        public RequestJsonObject() {

            // Replaced by setParams; if null is passed, Gson's default null handling leaves
            // "params" out of the JSON.
            mParams = new HashMap<String, String>();
        }

        public void setCommand(String command) {
            this.mCommand = command;
        }

        public void setParams(Map<String, String> params) {
            this.mParams = params;
        }
    }
}
