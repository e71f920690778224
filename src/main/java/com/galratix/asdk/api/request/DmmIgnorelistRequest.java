/*
 * Request for the ignorelist endpoint, built as ignorelist/{guid}/{selector}[/{pid}]. Paging and
 * format values are kept in the base class's parameter map rather than in fields. The count,
 * startIndex and format accessors therefore read and write map entries by key.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmIgnorelistResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.Util;

import java.io.IOException;

/**
 * ブロックするユーザーに関するリクエスト処理。
 *
 */
public class DmmIgnorelistRequest extends DmmRequest<DmmIgnorelistResponse> {

  /**
   * Unlike selector, this has no default, so callers supply it; it becomes the second path
   * segment.
   */
  private String guid;
  private String selector = "@all";
  private String pid;

  /**
   * コンストラクタは{@link DmmIgnorelistResponse リクエスト}する処理に使用します。
   *
   * @param api DMM各種APIのリクエストを発行するインスタンス。
   */
  public DmmIgnorelistRequest(DmmApi api) {
    super(api);
  }

  @Override
  protected void buildEndpoint(Uri.Builder uriBuilder) {
    uriBuilder.appendPath("ignorelist");
    // Segments are appended unescaped, so these values must already be URL-safe.
    uriBuilder.appendEncodedPath(guid);
    uriBuilder.appendEncodedPath(selector);
    if (pid != null) {
      uriBuilder.appendEncodedPath(pid);
    }
  }

  public int getCount() {
    // Reads the count entry through Util.getInt, with 0 as the fallback.
    return Util.getInt(getParameters(), "count", 0);
  }

  @Override
  protected DmmIgnorelistResponse getDmmResponse(IHttpResponse response, Context context) {
    try {
      return new DmmIgnorelistResponse(this, response, context);
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  String getFormat() {
    // The cast expects the format entry to hold a String, as setFormat stores it.
    return (String) getParameters().get("format");
  }

  public String getGuid() {
    return guid;
  }

  @Override
  protected String getJson() {
    return super.getJson();
  }

  public String getPid() {
    return pid;
  }

  public String getSelector() {
    return selector;
  }

  public int getStartIndex() {
    return Util.getInt(getParameters(), "startIndex", 0);
  }

  public void setCount(int count) {
    // The int is boxed into the shared parameter map under the count key, where getCount reads it
    // back.
    getParameters().put("count", count);
  }

  void setFormat(String format) {
    getParameters().put("format", format);
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public void setSelector(String selector) {
    this.selector = selector;
  }

  public void setStartIndex(int startIndex) {
    getParameters().put("startIndex", startIndex);
  }
}
