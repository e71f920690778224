/*
 * Builds and runs one Volley POST to a fixed API endpoint. The form body carries a message name,
 * an app id and a JSON params string, and the message name doubles as the cache key. A reply is
 * decoded on Volley's worker side in parseNetworkResponse, which first reads the common ApiResult
 * envelope to choose the target class. deliverResponse then sends a success to the listener, or
 * converts a failed envelope into a DmmApiError. The response class is expected to be an ApiResult
 * subtype, because deliverResponse casts every parsed value to ApiResult.
 */
package com.galratix.asdk.core.sandbox.login;

import com.galratix.asdk.core.Log;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Authorize API用カスタムリクエスト<br/>
 * Authorize系のAPI通信に使用する<br/>
 */
public class DmmApiRequest<T> extends Request<T> {
    /** デフォルトタイムアウト */
    private static final int DEFAULT_TIMEOUT_MS = 20000;

    /** APIアクセス用のURL */
    private static final String DMM_API_URL = "https://api-host.example/sp/api/android/";

    /** Volleyのキャッシュ時間用デフォルト値 */
    protected static final int DEFAULT_CACHE_EXPIRY = 1000 * 60 * 60; // one hour

    /** Volleyのキャッシュを使用する場合のキャッシュキー */
    private String mCacheKey;

    /** Volleyのキャッシュ時間保持用変数 */
    private int mCacheExpiry;

    /** レスポンスのJSONパース用 */
    private final Gson gson = new Gson();

    /** レスポンスクラス */
    private final Class<T> responseObjectClass;

    /** 通信結果用リスナー */
    private final DmmListener<T> listener;

    /** 送信用パラメータ */
    private Map<String, String> mParams;

    /**
     * Custom HTTP headers. When set, they replace Volley's default headers entirely rather than
     * being merged with them.
     */
    private Map<String, String> headers;

    /**
     * <diV lang="ja">コンストラクタ<br/>
     * Authorize系のコンストラクタ</diV>
     */
    public DmmApiRequest(
        String message,
        Map<String, String> params,
        Class<T> responseObjectClass,
        DmmListener<T> listener,
        Response.ErrorListener errorListener
    ) {
        // The URL and method are fixed, so requests differ only by the form parameters built
        // below.
        super(Method.POST, DMM_API_URL, errorListener);
        this.responseObjectClass = responseObjectClass;
        // This constructor has no app id argument, so "appid" is sent as an empty string.
        this.mParams = setPostParams(message, params, "", "");
        this.listener = listener;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        this.setRetryPolicy(retryPolicy);
        // Volley's response cache is turned off here even though parseNetworkResponse still
        // attaches a cache entry; both constructors do the same.
        this.setShouldCache(false);
    }

    /**
     * <diV lang="ja">コンストラクタ<br/>
     * Authorize API系のコンストラクタ</diV>
     */
    public DmmApiRequest(
        String message,
        Map<String, String> params,
        String secret_key,
        String availability,
        Class<T> responseObjectClass,
        DmmListener<T> listener,
        Response.ErrorListener errorListener
    ) {
        super(Method.POST, DMM_API_URL, errorListener);
        this.responseObjectClass = responseObjectClass;
        this.mParams = setPostParams(message, params, secret_key, availability);
        this.listener = listener;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        this.setRetryPolicy(retryPolicy);
        this.setShouldCache(false);
    }

    /**
     * <diV lang="ja">送信パラメータのセット</diV>
     */
    public Map<String, String> setPostParams(
        String message,
        Map<String, String> params,
        String secret_key,
        String availability
    ) {
        Map<String, String> postParams = new HashMap<String, String>();
        setCacheKey(message);
        postParams.put("message", message);
        postParams.put("appid", secret_key);
        // params is serialized into a single JSON string field rather than sent as separate form
        // fields.
        postParams.put("params", DmmApiParams.getJson(params));
        return postParams;
    }

    private Boolean isLoginSmartPhone() {
        // Requires a non-null "message" parameter, which setPostParams always stores from the
        // constructor argument. A null message would throw here.
        return mParams.get("message").equals("Auth.LoginSmartPhone");
    }

    @Override
    protected void deliverResponse(T response) {
        // Both the typed response and the plain envelope returned on API errors are ApiResult
        // instances, so this cast holds for either branch of parseNetworkResponse.
        ApiResult result = (ApiResult) response;
        if (result.getEvent()) {
            listener.onResponse(response);
        } else {
            // レスポンスがエラーの場合はエラーレスポンスを投げる
            // LoginAPI用はエラーレスポンス時でもURLを残す為、別に処理する
            DmmApiError dmmApiError = new DmmApiError(result.getError());
            if (isLoginSmartPhone()) {
                LoginResult loginResult = (LoginResult) response;
                // For the login message, parseNetworkResponse deserialized into the full response
                // class even on failure, so the URL in the data is still available to pass along
                // with the error.
                dmmApiError = new DmmApiError(result.getError(), loginResult.getData().getUrl());
            }
            listener.onErrorResponse(dmmApiError);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset taken from the Content-Type header. If the
            // envelope's event flag is false and the message is not the login one, the envelope
            // itself is returned as T; otherwise the body is parsed again into
            // responseObjectClass.
            String json = new String(
                response.data,
                HttpHeaderParser.parseCharset(response.headers));
            Log.d("com.galratix.asdk.core.sandbox.login", "json : " + json);

            // API共通のレスポンスを取得(中身をチェックする為だけに保持)
            ApiResult resultTmp = gson.fromJson(json, ApiResult.class);
            // 通信結果が正常、またはLoginAPIの場合はレスポンスクラスで取得
            if (resultTmp.getEvent() || isLoginSmartPhone()) {
                // デシリアライズで正常データ取得
                return Response.success(
                    gson.fromJson(json, responseObjectClass),
                    enforceClientCaching(HttpHeaderParser.parseCacheHeaders(response), response)
                );
            } else {
                // APIとしてエラーが発生した場合は共通のレスポンスを返す
                return Response.success(
                    (T) resultTmp,
                    enforceClientCaching(HttpHeaderParser.parseCacheHeaders(response), response)
                );
            }
        } catch (UnsupportedEncodingException e) {
            // Encoding and JSON failures become Volley ParseErrors, which go to the errorListener
            // rather than the DmmListener.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * <div lang="ja">Volleyでキャッシュする時間のセット</div>
     */
    public void setCacheExpiry(int msec) {
        this.mCacheExpiry = msec;
    }

    @Override
    protected Map<String, String> getParams() {
        return this.mParams;
    }

    @Override
    public String getCacheKey() {
        // mCacheKey holds the message name, so requests with the same message but different params
        // share one key.
        if (this.mCacheKey != null) {
            return this.mCacheKey;
        }
        return super.getCacheKey();
    }

    /**
     * <div lang="ja">Volleyでキャッシュする時間を取得</div>
     */
    protected Integer getClientCacheExpiry() {
        // Zero means unset. For example, with no call to setCacheExpiry this returns 1000 * 60 *
        // 60 = 3,600,000 ms.
        if (this.mCacheExpiry == 0) {
            return DEFAULT_CACHE_EXPIRY;
        }
        return this.mCacheExpiry;
    }

    /**
     * <div lang="ja">Volleyでキャッシュするキー情報のセット</div>
     */
    public void setCacheKey(String key) {
        this.mCacheKey = key;
    }

    protected Cache.Entry enforceClientCaching(Cache.Entry entry, NetworkResponse response) {
        if (this.getClientCacheExpiry() == null) {
            return entry;
        }

        long now = System.currentTimeMillis();
        // With no cacheable headers from the server, a fresh entry is built. For example, now =
        // 1,000,000 gives softTtl = ttl = 4,600,000 at the default expiry.
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.etag = response.headers.get("ETag");
            entry.softTtl = now + this.getClientCacheExpiry();
            entry.ttl = entry.softTtl;
            entry.serverDate = now;
            entry.responseHeaders = response.headers;
        } else if (entry.isExpired()) {
            entry.softTtl = now + this.getClientCacheExpiry();
            entry.ttl = entry.softTtl;
        }
        return entry;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    /**
     * <div lang="ja">Http Headerをセット</div>
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
