/*
 * Builds a signed Volley POST whose form fields are the message name, the app id, the params map
 * as JSON and an HMAC authkey computed over that JSON. Gson parses the response body first as
 * ApiResult to read its event flag, and then, for successes and login results, into the caller's
 * class. deliverResponse passes successes to the listener and turns failures into a DmmApiError
 * with a numeric id. Caching is off unless the caller enables it, and the message name is the
 * cache key. T must be ApiResult or a subclass, because deliverResponse casts every response to
 * it.
 */
package com.galratix.asdk.core.store;

import com.galratix.asdk.core.sandbox.login.DmmApiError;
import com.galratix.asdk.core.sandbox.login.DmmListener;
import com.galratix.asdk.core.sandbox.login.LoginResult;
import com.galratix.asdk.core.util.DateTimeUtil;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * DMM造語アプリ用のリクエスト
 * @param <T> レスポンスを受けるJavaBean型
 */
public class DmmApiRequest<T> extends Request<T> {

    /**
     * Twenty seconds per attempt, passed to the retry policy in the constructor.
     */
    private static final int DEFAULT_TIMEOUT_MS = 20 * 1000;
    /**
     * Used when no expiry was set: 1000*60*60 = 3,600,000 ms.
     */
    protected static final int DEFAULT_CACHE_EXPIRY = 1000 * 60 * 60; // 1 hour

    private final Gson gson = new Gson();
    private final Class<T> responseObjectClass;
    private final DmmListener<T> listener;

    /**
     * Built once by setPostParams; its message entry also drives isLoginSmartPhone.
     */
    private Map<String, String> mParams;
    private String mCacheKey;
    /**
     * Zero, the int default, means unset.
     */
    private int mCacheExpiry;
    private Map<String, String> headers;

    /**
     * Make a Post Request with params.
     *
     * @param host        URL of the request to make
     * @param message     API message name
     * @param params      API parameters
     * @param appId       application id
     * @param secretKey   key used to sign the parameters
     * @param responseObjectClass Relevant class object, for Gson's reflection
     * @param listener    Listener to receive the T response
     * @param errorListener Error listener, or null to ignore errors
     */
    public DmmApiRequest(String host, String message, Map<String, String> params, String appId, String secretKey, Class<T> responseObjectClass,
                      DmmListener<T> listener, Response.ErrorListener errorListener) {
    	super(Method.POST, host, errorListener);

        this.responseObjectClass = responseObjectClass;
        // setPostParams also sets the cache key to the message name.
        mParams = setPostParams(message, params, appId, secretKey);
        this.listener = listener;

        // At most one retry, with the same 20 s timeout each time because the backoff multiplier
        // is 1.0.
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 1, 1.0F));
        // With caching off, parseNetworkResponse builds no cache entry, so the expiry settings
        // matter only after setShouldCache(true).
        this.setShouldCache(false);
    }

    /**
     * デフォルトキャッシュ設定
     * <p>このメソッドをオーバライドして任意の値を返すとキャッシュ期間を変更可能
     * @return 未設定の場合は{@link #DEFAULT_CACHE_EXPIRY}、それ以外は設定値
     */
    protected Integer getClientCacheExpiry() {
    	if(mCacheExpiry == 0) return DEFAULT_CACHE_EXPIRY;
        return mCacheExpiry;
    }

    private Boolean isLoginSmartPhone(){
    	return mParams.get("message").equals("Auth.LoginSmartPhone");
    }

    @Override
    protected void deliverResponse(T response) {
    	// parseNetworkResponse also hands a bare ApiResult here for failed non-login calls.
    	ApiResult result = (ApiResult) response;
    	if (result.getEvent()) {
    		listener.onResponse(response);
    	} else {
    		// A numeric code such as "404" becomes 404, "E210009" becomes 510, and any other
    		// non-numeric code, including null, which parseInt also rejects, becomes 100.
    		int errorMessageId;
    		try {
    			// エラーコードを元にチェック
    			errorMessageId = Integer.parseInt(result.getError());
    		} catch (NumberFormatException e) {
    			if ("E210009".equals(result.getError())) {
    				errorMessageId = 510;
    			} else {
    				// エラーコードが番号ではなかったら、全て通信エラー
    				errorMessageId = 100;
    			}
    		}

    		DmmApiError error;
        	// For the login message the failed response was parsed into responseObjectClass, which
        	// must then be LoginResult, so the error can carry the URL from its data.
        	if(isLoginSmartPhone()){
        		LoginResult loginResult = (LoginResult) response;
        		String url = loginResult.getData().getUrl();
        		error = new DmmApiError(errorMessageId, url);
        	} else {
        		error = new DmmApiError(errorMessageId);
        	}
        	listener.onErrorResponse(error);
    	}
    }

    private static final String HEADER_CACHE_CONTROL = "Cache-Control";
    private static final String HEADER_EXPIRES = "Expires";
    private static final String HEADER_DATE = "Date";

    /**
     * レスポンスの有効期限を上書きするメソッド
     * @param entry Data chached in {@link com.android.volley.Cache}.
     * @param response network response whose headers are rewritten
     * @return the cache entry to use.
     */
    protected Cache.Entry enforceClientCaching(Cache.Entry entry, NetworkResponse response) {
        // Only expired entries are rewritten: Cache-Control is removed, and Date and Expires are
        // set to now and to now plus the expiry, so the reparsed entry lives that long, one hour
        // with the default. The response's header map is changed in place.
        if(entry.isExpired()) {
        	// An override returning null or a non-positive value leaves the entry as parsed.
        	if(getClientCacheExpiry() != null && getClientCacheExpiry() > 0) {
        		long now = System.currentTimeMillis();
        		long cacheExpire = now + getClientCacheExpiry();
        		response.headers.remove(HEADER_CACHE_CONTROL);
        		response.headers.put(HEADER_DATE, DateTimeUtil.getCookieFormatDate(new Date(now)));
        		response.headers.put(HEADER_EXPIRES, DateTimeUtil.getCookieFormatDate(new Date(cacheExpire)));
        		entry = HttpHeaderParser.parseCacheHeaders(response);
        	}
        }
        return entry;
    }

    @Override
	public String getCacheKey() {
        // Set to the message name, so requests for the same message share a key whatever their
        // params.
        if (mCacheKey != null) {
            return mCacheKey;
        }
		return super.getCacheKey();
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// When set, these replace Volley's default headers entirely.
		if (headers != null) {
			return headers;
		}
		return super.getHeaders();
	}

	@Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    @SuppressWarnings("unchecked")
	@Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
    	try {
			// The charset comes from the response's Content-Type header.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			ApiResult result = gson.fromJson(json, ApiResult.class);

			// ステータスNGならバリデーションエラー＞レスポンス時のエラーハンドリングに処理を任す
			if (!result.getEvent() && !isLoginSmartPhone()) {
				// Failed non-login results go on as a bare ApiResult with no cache entry, for
				// deliverResponse to turn into an error; failed login results fall through so that
				// their URL gets parsed.
				return Response.success((T) result, null);
			}

			Cache.Entry entry = null;
			if (shouldCache()){
				entry = HttpHeaderParser.parseCacheHeaders(response);
				entry = enforceClientCaching(entry, response);
			}
            // Second parse of the same JSON, into the caller's class.
            return Response.success(gson.fromJson(json, responseObjectClass), entry);
        } catch (UnsupportedEncodingException e) {
            // Charset failures and malformed JSON both reach the error listener as a ParseError.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * キャッシュを排除されるまでの時間を設定します.<br>
     * 値は0/未設定の場合：デフォルトの　ミリ秒。<br>
     * 0/以外設定の場合：設定値のミリ秒。
     * @param cacheExpiry
     */
	public void setCacheExpiry(int cacheExpiry) {
		mCacheExpiry = cacheExpiry;
	}

	/**
	 * リクエストごとに指定のキャッシュキーを使用します.
     * @param cacheKey
     */
	public void setCacheKey(String cacheKey) {
		mCacheKey = cacheKey;
	}

	/**
	 * set fixed header for all requests.
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers  = headers;
	}

	/**
	 * ポストするパラメーター群を処理して指定のマップにして返します.
	 * @param message
	 * @param params
	 * @param appId
	 * @param secretKey
	 * @return
	 */
	public Map<String, String> setPostParams(String message, Map<String, String> params, String appId, String secretKey) {
        Map<String, String> p = new HashMap<String, String>();
        setCacheKey(message);

        // メッセージをセット
        p.put("message", message);

        // appIdをセット
        p.put("appid", appId);

        // パラメーターをセット
        String json = DmmApiParams.getJson(params);
        p.put("params", json);

        // authkeyをセット
        String hash = DmmApiParams.getHash(json, secretKey);
        // The authkey signs exactly the JSON string stored under params, so both must come from
        // this one serialization.
        p.put("authkey", hash);
        return p;
	}
}
