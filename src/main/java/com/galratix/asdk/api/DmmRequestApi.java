/*
 * Factory methods for the social API calls. Each one builds a request subclass bound to this
 * DmmApi, swaps in the consumer from DmmSdkCore.newDefaultConsumerForRequestApi, and fills fixed
 * selectors and caller values. It returns the request unsent, so the caller still has to run
 * execute or executeAsync and may change fields on it first. Values taken from SDK settings are
 * read when the factory is called, not when the request runs.
 */
package com.galratix.asdk.api;

import com.galratix.asdk.api.request.DmmActivityRequest;
import com.galratix.asdk.api.request.DmmIgnorelistRequest;
import com.galratix.asdk.api.request.DmmInspectionRequest;
import com.galratix.asdk.api.request.DmmMakeRequest;
import com.galratix.asdk.api.request.DmmMessageRequest;
import com.galratix.asdk.api.request.DmmPaymentRequest;
import com.galratix.asdk.api.request.DmmPeopleRequest;
import com.galratix.asdk.api.request.DmmThumbnailRequest;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DMM Request API.
 */
public class DmmRequestApi extends DmmApi {

	/**
	 * People#checkIgnoredUser
	 * 
	 * @return
	 */
	public DmmIgnorelistRequest checkIgnoredUser(String viewerId) {
		DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
		// Every factory here replaces the constructor's default consumer with a new one from this
		// call, one per request.
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		// Same guid and selector pair as the first requestIgnorelist overload; the viewer id goes
		// into pid rather than guid.
		request.setGuid("@me");
		request.setSelector("@all");
		request.setPid(viewerId);
		request.setMethod("GET");
		return request;
	}

	/**
	 * Delete UserTexts
	 * 
	 * @param textId
	 * @return
	 */
	public DmmInspectionRequest deleteUserText(String textId) {
		DmmInspectionRequest request = new DmmInspectionRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		// Only the textId identifies the target; no body text is set for a DELETE.
		request.setMethod("DELETE");
		request.setTextId(textId);
		request.setAppId("@app");
		return request;
	}

	/**
	 * Activity#postActivity
	 * 
	 * @return
	 */
	public DmmActivityRequest postActivity(String title, String url, String mobileUrl, String touchUrl) {
		DmmActivityRequest request = new DmmActivityRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setMethod("POST");

		// create activity data
		DmmActivity dmmActivity = new DmmActivity();
		dmmActivity.setTitle(title);
		dmmActivity.setUrl(url);
		dmmActivity.setMobileUrl(mobileUrl);
		dmmActivity.setTouchUrl(touchUrl);

		request.setActivity(dmmActivity);
		// Unlike the factories that pass the literal "@app", this reads the app id from DmmSdk
		// settings when postActivity is called.
		request.setAppId(DmmSdk.getSettings().getAppId());
		return request;
	}

	/**
	 * Make#postMakeRequest
	 * 
	 * @param callbackUrl
	 *            コールバックURL
	 * @param params
	 *            送信するデータ
	 * @return
	 */
	public DmmMakeRequest postMakeRequest(String callbackUrl, HashMap<String, String> params) {
		DmmMakeRequest request = new DmmMakeRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setMethod("POST");
		request.setCallbackUrl(callbackUrl);
		request.setPostData(params);
		// st is read from DmmSdkCore settings at build time, so a later change to the settings
		// does not reach an already built request.
		request.setSt(DmmSdkCore.getSettings().getSt());
		return request;
	}

	/**
	 * Message#postMessage
	 * 
	 * @param title
	 *            メッセージのタイトル
	 * @param body
	 *            メッセージの本文テキスト
	 * @param recipients
	 *            メッセージの宛先となるユーザーのリスト
	 * @param urls
	 *            メッセージ内にリンクを埋め込むためのパラメータ
	 * @return
	 */
	public DmmMessageRequest postMessage(String title, String body, List<String> recipients, List<DmmUrl> urls) {
		DmmMessageRequest request = new DmmMessageRequest(this);

		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		// No app id is set on message requests, unlike the activity, inspection, payment and
		// thumbnail ones.
		request.setMethod("POST");

		// create message data
		DmmMessage dmmMessage = new DmmMessage();
		dmmMessage.setBody(body);
		dmmMessage.setTitle(title);
		dmmMessage.setRecipients(recipients);
		dmmMessage.setUrls(urls);
		request.setMessage(dmmMessage);
		return request;
	}

	/**
	 * Payment#postPayment
	 * 
	 * @return
	 */
	public DmmPaymentRequest postPayment(DmmPayment dmmPayment) {

		DmmPaymentRequest request = new DmmPaymentRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());

		request.setMethod("POST");

		request.setGuid("@me");
		request.setSelector("@self");
		request.setAppId("@app");

		// set payment data
		request.setPayment(dmmPayment);

		return request;
	}

	/**
	 * Inspection#postUserText
	 * 
	 * @param text
	 * @return
	 */
	public DmmInspectionRequest postUserText(String text) {
		DmmInspectionRequest request = new DmmInspectionRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setMethod("POST");
		request.setAppId("@app");
		// A create sends only the text; updateUserText sends both text and textId.
		request.setText(text);
		return request;
	}

	/**
	 * People#requestFriends
	 * 
	 * @return
	 */
	public DmmPeopleRequest requestFriends() {
		DmmPeopleRequest request = new DmmPeopleRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setGuid("@me");
		// There is no setMethod call, so the method is whatever the request holds after
		// construction, where DmmRequest's own field starts as GET; requestPerson, requestProfile
		// and requestThumbnail work the same way.
		request.setSelector("@friends");
		return request;
	}

	/**
	 * People#requestIgnorelist
	 * 
	 * @return
	 */
	public DmmIgnorelistRequest requestIgnorelist(int startIndex, int count) {
		DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setGuid("@me");
		request.setSelector("@all");
		// startIndex and count are passed through unchecked; no range is enforced here.
		request.setStartIndex(startIndex);
		request.setCount(count);
		request.setMethod("GET");
		return request;
	}

	/**
	 * People#requestIgnorelist
	 * 
	 * @return
	 */
	public DmmIgnorelistRequest requestIgnorelist(String viewerId, int startIndex, int count) {
		DmmIgnorelistRequest request = new DmmIgnorelistRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setMethod("GET");
		// Unlike the overload above, the viewer id is used as the guid instead of "@me", and no
		// pid is set.
		request.setGuid(viewerId);
		request.setSelector("@all");
		request.setStartIndex(startIndex);
		request.setCount(count);
		return request;
	}

	/**
	 * People#requestPerson
	 */
	public DmmPeopleRequest requestPerson(String viewerId) {
		DmmPeopleRequest request = new DmmPeopleRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setGuid("@me");
		request.setSelector("@friends");
		// This differs from requestFriends only by the pid.
		request.setPid(viewerId);
		return request;
	}

	/**
	 * People#requestProfile
	 * 
	 * @return
	 */
	public DmmPeopleRequest requestProfile() {
		DmmPeopleRequest request = new DmmPeopleRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setGuid("@me");
		// The "@self" selector instead of "@friends" is the only difference from requestFriends.
		request.setSelector("@self");
		return request;
	}

	/**
	 * Profile#requestThumbnail
	 * 
	 * @param pid
	 * @param size
	 * @return
	 */
	public DmmThumbnailRequest requestThumbnail(String pid, String size, boolean ratio) {
		DmmThumbnailRequest request = new DmmThumbnailRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setAppId("@app");
		// The thumbnail request takes a list of ids; this factory always sends a one-element list,
		// and ratio is passed unchanged to setAdjustVga.
		List<String> pidList = new ArrayList<String>();
		pidList.add(pid);
		request.setPid(pidList);
		request.setSize(size);
		request.setAdjustVga(ratio);
		return request;
	}

	/**
	 * Inspection#requestUserText
	 * 
	 * @return
	 */
	public DmmInspectionRequest requestUserText(String textId) {
		DmmInspectionRequest request = new DmmInspectionRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		request.setMethod("GET");
		request.setTextId(textId);
		request.setAppId("@app");
		return request;
	}

	/**
	 * Inspection#updateUserText
	 * 
	 * @param textId
	 * @param text
	 * @return
	 */
	public DmmInspectionRequest updateUserText(String textId, String text) {
		DmmInspectionRequest request = new DmmInspectionRequest(this);
		request.setOauthConsumer(DmmSdkCore.newDefaultConsumerForRequestApi());
		// PUT carries both textId and the new text, whereas deleteUserText and requestUserText set
		// only the textId.
		request.setMethod("PUT");
		request.setAppId("@app");
		request.setText(text);
		request.setTextId(textId);
		return request;
	}
}
