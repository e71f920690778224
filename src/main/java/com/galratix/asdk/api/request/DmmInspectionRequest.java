/*
 * Request for the text-inspection endpoint. The path is inspection/{appId}[/{textId}], with appId
 * defaulting to @app. The text to check travels as the data entry of the base class's parameter
 * map. Failures while reading the reply in getDmmResponse are rethrown as RuntimeException.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmInspectionResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * テキストの検査に関するリクエスト処理。
 *
 */
public class DmmInspectionRequest extends DmmRequest<DmmInspectionResponse> {

  private String appId = "@app";
  private String textId;

  /**
   * コンストラクタは{@link DmmInspectionResponse リクエスト}する処理に使用します。
   *
   * @param api DMM各種APIのリクエストを発行するインスタンス。
   */
  public DmmInspectionRequest(DmmApi api) {
    super(api);
  }

  @Override
  protected void buildEndpoint(Uri.Builder uriBuilder) {
    uriBuilder.appendPath("inspection");
    uriBuilder.appendEncodedPath(appId);
    // Without a textId the path stops at inspection/@app; with one it becomes, for example,
    // inspection/@app/42.
    if (textId != null) {
      uriBuilder.appendEncodedPath(textId);
    }
  }

  public String getAppId() {
    return appId;
  }

  @Override
  protected DmmInspectionResponse getDmmResponse(IHttpResponse response, Context context) {
    try {
      return new DmmInspectionResponse(this, response, context);
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  String getFormat() {
    return (String) getParameters().get("format");
  }

  @Override
  protected String getJson() {
    return super.getJson();
  }

  public String getText() {
    // The text is stored under the key data, not text, so this getter and setText must agree on
    // that key.
    return (String) getParameters().get("data");
  }

  public String getTextId() {
    return textId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  void setFormat(String format) {
    getParameters().put("format", format);
  }

  public void setText(String text) {
    getParameters().put("data", text);
  }

  public void setTextId(String textId) {
    this.textId = textId;
  }
}
