/*
 * Request for the payment endpoint with the path payment/{guid}/{selector}/{appId}[/{paymentId}],
 * where selector defaults to @self and appId to @app. The payment object is the JSON body, while
 * format lives in the base class's parameter map. A reply that fails to parse becomes a
 * RuntimeException.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmPayment;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmPaymentResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * 支払いに関するリクエスト処理。
 *
 */
public class DmmPaymentRequest extends DmmRequest<DmmPaymentResponse> {

  /**
   * This has no default: callers provide the user segment, which comes right after payment in the
   * path.
   */
  private String guid;
  private String selector = "@self";
  private String appId = "@app";
  private String paymentId;

  private DmmPayment payment;


  /**
   * コンストラクタは{@link DmmPaymentResponse リクエスト}する処理に使用します。
   *
   * @param api DMM各種APIのリクエストを発行するインスタンス。
   */
  public DmmPaymentRequest(DmmApi api) {
    super(api);
  }

  @Override
  protected void buildEndpoint(Uri.Builder uriBuilder) {
    uriBuilder.appendPath("payment");
    uriBuilder.appendEncodedPath(guid);
    uriBuilder.appendEncodedPath(selector);
    uriBuilder.appendEncodedPath(appId);
    // A paymentId targets one payment, for example payment/{guid}/@self/@app/abc; without it the
    // path stops at the app segment.
    if (paymentId != null) {
      uriBuilder.appendEncodedPath(paymentId);
    }
  }

  public String getAppId() {
    return appId;
  }

  @Override
  protected DmmPaymentResponse getDmmResponse(IHttpResponse response, Context context) {
    try {
      return new DmmPaymentResponse(this, response, context);
    } catch (IOException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  String getFormat() {
    return (String) getParameters().get("format");
  }

  public String getGuid() {
    return guid;
  }

  @Override
  protected String getJson() {
    // Serializes the current payment through the base encoder, so setPayment must run before
    // execution for the body to reflect it.
    return getJsonEncoder().format(payment);
  }

  public DmmPayment getPayment() {
    return payment;
  }

  public String getPaymentId() {
    return paymentId;
  }

  public String getSelector() {
    return selector;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  void setFormat(String format) {
    getParameters().put("format", format);
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setPayment(DmmPayment payment) {
    this.payment = payment;
  }

  public void setPaymentId(String paymentId) {
    this.paymentId = paymentId;
  }

  public void setSelector(String selector) {
    this.selector = selector;
  }
}
