/*
 * Request for the messages endpoint, whose path is messages/{guid}/{messageCollectionId} and
 * defaults to messages/@me/@outbox. The message object is serialized through the base class's JSON
 * encoder as the body. Unlike the other requests here, this path has no optional trailing segment.
 */
package com.galratix.asdk.api.request;

import android.content.Context;
import android.net.Uri;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmMessage;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.response.DmmMessageResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * メッセージに関するリクエスト処理。
 *
 */
public class DmmMessageRequest extends DmmRequest<DmmMessageResponse> {

  private String guid = "@me";
  private String messageCollectionId = "@outbox";

  private DmmMessage message;

  /**
   * コンストラクタは{@link DmmMessageResponse リクエスト}する処理に使用します。
   *
   * @param api DMM各種APIのリクエストを発行するインスタンス。
   */
  public DmmMessageRequest(DmmApi api) {
    super(api);
  }

  @Override
  protected void buildEndpoint(Uri.Builder uriBuilder) {
    uriBuilder.appendPath("messages");
    // Both segments are added unescaped, so replacement values must already be URL-safe.
    uriBuilder.appendEncodedPath(guid);
    uriBuilder.appendEncodedPath(messageCollectionId);
  }

  @Override
  protected DmmMessageResponse getDmmResponse(IHttpResponse response, Context context) {
    try {
      return new DmmMessageResponse(this, response, context);
    } catch (IOException e) {
      e.printStackTrace();
      // An IOException while reading the reply surfaces as an unchecked RuntimeException.
      throw new RuntimeException(e);
    }
  }

  public String getGuid() {
    return guid;
  }

  @Override
  protected String getJson() {
    // Whatever message holds, including null if setMessage was never called, is passed to the
    // encoder.
    return getJsonEncoder().format(message);
  }

  public DmmMessage getMessage() {
    return message;
  }

  public String getMessageCollectionId() {
    return messageCollectionId;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setMessage(DmmMessage message) {
    this.message = message;
  }

  public void setMessageCollectionId(String messageCollectionId) {
    this.messageCollectionId = messageCollectionId;
  }

}
