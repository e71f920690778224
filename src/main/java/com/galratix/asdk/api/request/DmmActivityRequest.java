/*
 * Request for the activities endpoint: the path is built from guid, selector and an optional
 * appId, and the activity object is serialized as the JSON body. The shared DmmRequest base drives
 * execution and calls getDmmResponse to wrap the HTTP reply.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmActivity;
import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmActivityResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * アクティビティに関するリクエスト処理。
 *
 */
public class DmmActivityRequest extends DmmRequest<DmmActivityResponse> {

  private String guid = "@me";
  private String selector = "@self";
  private String appId;

  private DmmActivity activity;

  /**
   * コンストラクタは{@link DmmActivityResponse リクエスト}する処理に使用します。
   *
   * @param api DMM各種APIのリクエストを発行するインスタンス。
   */
  public DmmActivityRequest(DmmApi api) {
    super(api);
  }

  @Override
  protected void buildEndpoint(Uri.Builder uriBuilder) {
    // appendEncodedPath adds segments as given, without escaping, so guid, selector and appId must
    // already be URL-safe.
    uriBuilder.appendPath("activities");
    uriBuilder.appendEncodedPath(guid);
    uriBuilder.appendEncodedPath(selector);
    // With appId set, the path gains a fourth segment, for example activities/@me/@self/123.
    if (appId != null) {
      uriBuilder.appendEncodedPath(appId);
    }
  }

  public DmmActivity getActivity() {
    return activity;
  }

  public String getAppId() {
    return appId;
  }

  @Override
  protected DmmActivityResponse getDmmResponse(IHttpResponse response, Context context) {
    try {
      return new DmmActivityResponse(this, response, context);
    } catch (IOException e) {
      e.printStackTrace();
      // Any IOException from reading the reply is rethrown unchecked, because this override
      // declares no checked exceptions.
      throw new RuntimeException(e);
    }
  }

  public String getGuid() {
    return guid;
  }

  @Override
  protected String getJson() {
    return getJsonEncoder().format(activity);
  }

  public String getSelector() {
    return selector;
  }

  public void setActivity(DmmActivity activity) {
    this.activity = activity;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setSelector(String selector) {
    this.selector = selector;
  }

}
