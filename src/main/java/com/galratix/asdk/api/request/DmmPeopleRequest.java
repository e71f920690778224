/*
 * Request for the people endpoint, with the path people/{guid}/{selector}[/{pid}]. Every query
 * option (fields, paging, format and filter) is kept in the base class's parameter map. setHasApp
 * is the public way to filter: it writes or clears the three package-private filter entries
 * together so they stay consistent. The hasApp field only mirrors the last value passed in.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmPeopleResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;
import com.galratix.asdk.core.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 人々に関するリクエスト処理。
 *
 */
public class DmmPeopleRequest extends DmmRequest<DmmPeopleResponse> {

  private String guid;
  private String selector;
  private String pid;
  private boolean hasApp = false;

  /**
   * コンストラクタは{@link DmmPeopleResponse リクエスト}する処理に使用します。
   *
   * @param api DMM各種APIのリクエストを発行するインスタンス。
   */
  public DmmPeopleRequest(DmmApi api) {
    super(api);
    // Seeds fields with an empty list, so getFields never returns null for a new request and
    // callers can add field names to it in place.
    getParameters().put("fields", new ArrayList<String>());
  }

  @Override
  protected void buildEndpoint(Uri.Builder uriBuilder) {
    // Uses appendEncodedPath even for the literal people, which is URL-safe either way. guid and
    // selector have no defaults.
    uriBuilder.appendEncodedPath("people");
    uriBuilder.appendEncodedPath(guid);
    uriBuilder.appendEncodedPath(selector);
    if (pid != null) {
      uriBuilder.appendEncodedPath(pid);
    }
  }

  public int getCount() {
    return Util.getInt(getParameters(), "count", 0);
  }

  @Override
  protected DmmPeopleResponse getDmmResponse(IHttpResponse response, Context context) {
    try {
      return new DmmPeopleResponse(this, response);
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  @SuppressWarnings("unchecked")
  List<String> getFields() {
    return (List<String>) getParameters().get("fields");
  }

  String getFilterBy() {
    return (String) getParameters().get("filterBy");
  }

  String getFilterOp() {
    return (String) getParameters().get("filterOp");
  }

  String getFilterValue() {
    return (String) getParameters().get("filterValue");
  }

  String getFormat() {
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
    // Reads startIndex through Util.getInt, with 0 as the fallback; setStartIndex boxes the int
    // into the map.
    return Util.getInt(getParameters(), "startIndex", 0);
  }

  public boolean isHasApp() {
    return hasApp;
  }

  public void setCount(int count) {
    getParameters().put("count", count);
  }

  void setFilterBy(String filterBy) {
    getParameters().put("filterBy", filterBy);
  }

  void setFilterOp(String filterOp) {
    getParameters().put("filterOp", filterOp);
  }

  void setFilterValue(String filterValue) {
    getParameters().put("filterValue", filterValue);
  }

  void setFormat(String format) {
    getParameters().put("format", format);
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setHasApp(boolean hasApp) {
    this.hasApp = hasApp;
    // Passing true writes filterBy=hasApp, filterOp=equals and filterValue=true. Passing false
    // puts null under all three keys rather than removing them.
    if (hasApp) {
      setFilterBy("hasApp");
      setFilterOp("equals");
      setFilterValue("true");
    } else {
      setFilterBy(null);
      setFilterOp(null);
      setFilterValue(null);
    }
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
