package com.galratix.asdk.api;

import com.galratix.asdk.api.request.DmmIgnorelistRequest;
import com.galratix.asdk.api.request.DmmInspectionRequest;
import com.galratix.asdk.api.request.DmmMessageRequest;
import com.galratix.asdk.api.request.DmmPaymentRequest;
import com.galratix.asdk.api.request.DmmPeopleRequest;
import com.galratix.asdk.api.request.DmmThumbnailRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch API
 * 
 */
public class DmmBatchApi extends DmmApi {

    /**
     * 黒リストに登録されているかどうかをチェックします。
     * @param guid リクエストユーザのユニークID
     * @param pid 対象ユーザのユニークID
     * @return {@link DmmIgnorelistRequest} リクエスト 
     */
    public DmmIgnorelistRequest checkIgnoredUserBy(String guid, String pid) {
        // Each method here only builds and configures a request and returns it to the caller.
        DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
        request.setMethod("GET");
        request.setGuid(guid);
        // Same selector as requestIgnorelist. Here pid is set instead of startIndex/count, so the
        // request targets one user.
        request.setSelector("@all");
        request.setPid(pid);
        return request;
    }

    /**
     * メッセージを投降します。
     * @param title メッセージのタイトル
     * @param body メッセージの本文
     * @param recipients 送信対象のユニークIDのリスト
     * @param urls LP別のリンクURL群 
     * @return {@link DmmMessageRequest} リクエスト 
     */
    public DmmMessageRequest postMessage(String title, String body, List<String> recipients, List<DmmUrl> urls) {
        DmmMessageRequest request = new DmmMessageRequest(this);
        request.setMethod("POST");
        // recipients and urls are stored as passed, not copied. Later changes to the caller's
        // lists show up in the message.
        DmmMessage message = new DmmMessage();
        message.setBody(body);
        message.setTitle(title);
        message.setRecipients(recipients);
        message.setUrls(urls);
        request.setMessage(message);
        return request;
    }

    /**
     * リクエストユーザのフレンド一覧情報を取得します
     * @param guid リクエストユーザのユニークID
     * @return {@link DmmPeopleRequest} リクエスト 
     */
    public DmmPeopleRequest requestFriends(String guid) {
        // No method is set here, unlike the ignore list, payment and text requests, so the request
        // class's own default applies.
        DmmPeopleRequest request = new DmmPeopleRequest(this);
        request.setGuid(guid);
        request.setSelector("@friends");
        return request;
    }

    /**
     * 黒リストを取得します。startIndexとcountで取得するユニークIDの範囲を指定できます。
     * @param guid リクエストユーザのユニークID
     * @param startIndex 取得する黒リストの開始インデックス
     * @param count 取得する黒リストの件数
     * @return {@link DmmIgnorelistRequest} リクエスト 
     */
    public DmmIgnorelistRequest requestIgnorelist(String guid, int startIndex, int count) {
        DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
        request.setMethod("GET");
        request.setGuid(guid);
        request.setSelector("@all");
        // startIndex and count go through unchecked. Zero or negative values reach the request as
        // they are.
        request.setStartIndex(startIndex);
        request.setCount(count);
        return request;
    }

    /**
     * 課金・決済用ユニークIDを利用し、指定された課金の詳細を取得します。
     * @param guid リクエストユーザのユニークID
     * @param paymentId 課金・決済のID
     * @return {@link DmmPaymentRequest} リクエスト 
     */
    public DmmPaymentRequest requestPayment(String guid, String paymentId) {
        DmmPaymentRequest request = new DmmPaymentRequest(this);
        request.setMethod("GET");
        request.setGuid(guid);
        request.setSelector("@self");
        // @self and @app are literal selector tokens sent as given, not placeholders filled in
        // here.
        request.setAppId("@app");
        request.setPaymentId(paymentId);
        return request;
    }

    /**
     * ユーザ情報を取得します
     * @param guid リクエストユーザのユニークID
     * @return {@link DmmPeopleRequest} リクエスト 
     */
    public DmmPeopleRequest requestPerson(String guid) {
        DmmPeopleRequest request = new DmmPeopleRequest(this);
        request.setGuid(guid);
        request.setSelector("@self");
        return request;
    }

    /**
     * ユーザのサムネイル画像を取得します
     * @param pid ユーザ情報
     * @param size 画像サイズ
     * @param adjustVga VGAに最適化した画像に切り取るかどうか
     * @return {@link DmmThumbnailRequest} リクエスト 
     */
    public DmmThumbnailRequest requestThumbnail(String pid, String size, boolean adjustVga) {
        DmmThumbnailRequest request = new DmmThumbnailRequest(this);
        request.setAppId("@app");
        // The request takes a list of pids, so the single pid is wrapped in a one-element list. A
        // null pid becomes a list holding null.
        List<String> list = new ArrayList<String>();
        list.add(pid);
        request.setPid(list);
        request.setSize(size);
        request.setAdjustVga(adjustVga);
        return request;
    }

    /**
     * ユーザテキストを取得します。
     * @param textId ユーザテキストのID
     * @return {@link DmmInspectionRequest} リクエスト 
     */
    public DmmInspectionRequest requestUserText(String textId) {
        DmmInspectionRequest request = new DmmInspectionRequest(this);
        request.setMethod("GET");
        request.setTextId(textId);
        // Method is set to GET; the app is identified by the literal token @app.
        request.setAppId("@app");
        return request;
    }

}
