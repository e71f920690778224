/*
 * Sends a server-side relay request to the gadgets makeRequest endpoint as a GET. Its query string
 * carries the callback URL, the joined post data, signing flags and OAuth request tokens. Before
 * sending, execute renews st when the stored one is 30 minutes old or more, and saves the new
 * value and its time in settings. buildEndpoint ignores its argument and writes the full URL into
 * the url field, which execute hands to the request API's HTTP client.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.response.DmmMakeResponse;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.request.DmmApiUserStRequest;
import com.galratix.asdk.core.api.response.DmmApiUserStResponse;
import com.galratix.asdk.core.api.values.IHttpRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * makeRequest を経由したリクエスト処理。
 * <p>
 * {@link DmmMakeResponse}
 *
 */
public class DmmMakeRequest extends DmmRequest<DmmMakeResponse> {

  /**
   * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
   */
  private static final long ST_LIMIT_TIME = 30 * 60 * 1000;
  private String callbackUrl;
  private HashMap<String, String> postData;
  private String st;
  private String url;

  public DmmMakeRequest(DmmApi api) {
    super(api);
  }

  /**
   * Returns true while now is before the stored update time plus ST_LIMIT_TIME. For example, a
   * stored time of 1,000,000 ms sets the limit at 2,800,000 ms, so a check at 2,799,999 returns
   * true and a check at 2,800,000 returns false.
   */
  private boolean checkStLimit() {
    long time = DmmSdkCore.getSettings().getStUpdateTime().getTime();
    Date stTime = new Date(time + ST_LIMIT_TIME);
    Date nowTime = new Date();
    if (nowTime.compareTo(stTime) < 0) {
      return true;
    }
    return false;
  }

  @Override
  protected void buildEndpoint(Uri.Builder uriBuilder) {
    // Builds on a fresh base URI, so the uriBuilder argument is unused and the result is stored in
    // url instead.
    Uri.Builder builder = getBaseUri();

    builder.appendPath("makeRequest");
    builder.appendQueryParameter("url", callbackUrl);
    builder.appendQueryParameter("httpMethod", "POST");
    builder.appendQueryParameter("headers", "application/x-www-form-urlencoded");
    String sPostData = "";
    // Pairs are joined as key=value& in HashMap iteration order, and appendQueryParameter then
    // encodes the whole string as a single value. setPostData must run first, because the map is
    // iterated without a null check.
    for (Map.Entry<String, String> data : postData.entrySet()) {
      sPostData += data.getKey() + "=" + data.getValue();
      sPostData += "&";
    }
    // Strips the single trailing &: for example, {a=1, b=2} gives a=1&b=2, while an empty map
    // leaves the string empty.
    if (sPostData.endsWith("&")) {
      StringBuffer sb = new StringBuffer(sPostData);
      sPostData = sb.deleteCharAt(sb.lastIndexOf("&")).toString();
    }
    builder.appendQueryParameter("postData", sPostData);
    builder.appendQueryParameter("authz", "signed");
    builder.appendQueryParameter("contentType", "JSON");
    builder.appendQueryParameter("numEntries", "3");
    builder.appendQueryParameter("getSummaries", "false");
    builder.appendQueryParameter("signOwner", "true");
    builder.appendQueryParameter("signViewer", "true");
    builder.appendQueryParameter("container", "dmm");
    builder.appendQueryParameter("bypassSpecCache", "");
    builder.appendQueryParameter("getFullHeaders", "false");

    builder.appendQueryParameter("OAUTH_REQUEST_TOKEN", DmmSdkCore.getToken());
    builder.appendQueryParameter("OAUTH_REQUEST_TOKEN_SECRET", DmmSdkCore.getTokenSecret());
    if (DmmSdk.getSettings().getPublicKey() != null) {
      builder.appendQueryParameter("OAUTH_SIGNATURE_PUBLICKEY", DmmSdk.getSettings().getPublicKey());
    }

    url = builder.toString();
    // st goes on last as raw text, outside appendQueryParameter, so it is not encoded.
    url += "&st=" + st;
  }

  @Override
  public DmmMakeResponse execute(Context context) throws IOException {
    // When st is 30 minutes old or more, a new one is fetched through the batch API. If that
    // fails, the st field keeps whatever setSt supplied.
    if (!checkStLimit()) {
      // 再認証
      DmmApiUserStRequest stReq = new DmmApiUserStRequest(DmmApi.getBatchApi());
      stReq.setExploitId(DmmSdkCore.getSettings().getUniqueId());
      stReq.setAppId(DmmSdk.getSettings().getAppId());
      DmmApiUserStResponse stRes = stReq.execute(null);

      if (stRes.isSuccess()) {
        Log.d("com.galratix.asdk.api", "st update");
        // 設定に保存
        DmmSdkCore.getSettings().setSt(stRes.getSt());
        DmmSdkCore.getSettings().setStUpdateTime(new Date());

        st = stRes.getSt();
      }
    }

    // エンドポイントの構築
    buildEndpoint(getBaseUri());

    // Requestの取得
    DmmApi api = DmmApi.getRequestApi();
    Log.d("com.galratix.asdk.api", "[make request] " + callbackUrl);
    // Sent as GET with all data in the query string. preparePostOrPutRequest is empty, so no body
    // is attached.
    IHttpRequest request = api.newHttpRequest("GET", url);
    return getDmmResponse(api.getHttpClient().execute(request, this), context);
  }

  @Override
  protected Uri.Builder getBaseUri() {
    Uri.Builder builder = new Uri.Builder();
    // Sandbox modes use plain http; every other mode, including a null mode, uses https.
    if ("sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) || "guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode())) {
      builder.scheme("http");
    } else {
      builder.scheme("https");
    }
    builder.authority(DmmSdkCore.getSocialApiEndpoints().getHost());

    builder.path("/gadgets/");

    return builder;
  }

  @Override
  protected DmmMakeResponse getDmmResponse(IHttpResponse response, Context context) {
    try {
      return new DmmMakeResponse(this, response);
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  @Override
  protected String getJson() {
    return null;
  }

  @Override
  protected void preparePostOrPutRequest(IHttpRequest request) throws UnsupportedEncodingException {
  }

  public void setCallbackUrl(String callbackUrl) {
    this.callbackUrl = callbackUrl;
  }

  public void setPostData(HashMap<String, String> postData) {
    this.postData = postData;
  }

  public void setSt(String st) {
    this.st = st;
  }
}
