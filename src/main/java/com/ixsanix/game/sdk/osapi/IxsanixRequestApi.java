package com.ixsanix.game.sdk.osapi;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.osapi.inspection.IxsanixInspectionRequest;
import com.ixsanix.game.sdk.osapi.makeRequest.IxsanixMakeRequest;
import com.galratix.asdk.api.DmmPayment;
import com.ixsanix.game.sdk.osapi.payment.IxsanixPaymentRequest;
import com.ixsanix.game.sdk.osapi.people.IxsanixPeopleRequest;
import com.ixsanix.game.sdk.osapi.thumbnail.IxsanixThumbnailRequest;
import com.ixsanix.game.sdk.signature.IxsanixMessageSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oauth.signpost.http.HttpParameters;

/**
 *
 * Ixsanix SDK에서 사용하는 서버에 따로 데이터를 요청하기위한 객체
 *
 */
public class IxsanixRequestApi extends IxsanixApi {
	/**
	 * The core consumer's token and secret are copied, IxsanixMessageSigner is installed, and
	 * xoauth_requestor_id with the current user id is added to every signed request. SDK settings
	 * must already be available.
	 */
	public IxsanixRequestApi() {
		// super() has already set the HTTP client and, in development mode, the default socket
		// factory.
		super();
		getConsumer().setMessageSigner(new IxsanixMessageSigner());
		getConsumer().setTokenWithSecret(IxsanixSdkCore.getConsumer().getToken(), IxsanixSdkCore.getConsumer().getTokenSecret());
		final HttpParameters additionalParameters = new HttpParameters();
		additionalParameters.put("xoauth_requestor_id", IxsanixSdk.getSettings().getUserId());
		getConsumer().setAdditionalParameters(additionalParameters);
	}

	/**
	 * Only the given token and secret are used: there is no custom signer and no requestor id.
	 */
	public IxsanixRequestApi(final String token, final String secret) {
		super();
		getConsumer().setTokenWithSecret(token, secret);
	}

	/**
	 * 저장된 사용자 텍스트를 삭제하기 위한 요청을 생성한다.
	 *
	 * @param textId
	 *            저장된 텍스트에 대한 고유한 값
	 * @return IxsanixInspectionRequest 전송할 객체를 생성한다.
	 */
	public IxsanixInspectionRequest deleteUserText(final String textId) {
		// DELETE sends its parameters in the query, not a body.
		final IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		request.setMethod("DELETE");
		request.setTextId(textId);
		request.setAppId("@app");
		return request;
	}

	/**
	 * Ixsanix SDK에서 사용하는 Social Api Consumer의 token 값을 반환한다..
	 *
	 * @return String 의 Token
	 */
	public String getToken() {
		return getConsumer().getToken();
	}

	/**
	 * Ixsanix SDK에서 사용하는 Social Api Consumer의 tokenSecrect 값을 반환한다.
	 *
	 * @return String 의 Token Secret
	 */
	public String getTokenSecret() {
		return getConsumer().getTokenSecret();
	}

	/**
	 * Callback URL 값에 callback 데이터를 전달한 값을 전송하도록한다.
	 *
	 * @param callbackUrl
	 *            요청받은 데이터를 다시 전달하기위한 URL
	 * @param postData
	 *            전달 데이터
	 * @return IxsanixMakeRequest 전송할 객체를 생성한다.
	 */
	public IxsanixMakeRequest postMakeRequest(final String callbackUrl, final HashMap<String, String> postData) {
		final IxsanixMakeRequest request = new IxsanixMakeRequest(this);
		request.setMethod("POST");
		request.setCallbackUrl(callbackUrl);
		request.setPostData(postData);
		// The st value is read from settings when the request is built, not when it is sent.
		request.setSt(IxsanixSdkCore.getSettings().getSt());
		return request;
	}

	public IxsanixPaymentRequest postPayment(final DmmPayment payment) {
		final IxsanixPaymentRequest request = new IxsanixPaymentRequest(this);
		request.setMethod("POST");
		// Payments always use "@me" and "@self"; only the payment body varies.
		request.setGuid("@me");
		request.setSelector("@self");
		request.setAppId("@app");
		request.setPayment(payment);
		return request;
	}

	/**
	 * 사용자 텍스트를 Server로 전송하기위한 기능을 제공
	 *
	 * @param text
	 *            전송할 텍스트
	 * @return IxsanixInspectionRequest 전송할 객체를 생성한다.
	 */
	public IxsanixInspectionRequest postUserText(final String text) {
		// POST sends the parameters as a JSON body.
		final IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		request.setMethod("POST");
		request.setAppId("@app");
		request.setText(text);
		return request;
	}

	/**
	 * Ixsanix SDK에서 지원하는 유저의의 친구 정보를 요청하기 위한 함수.
	 *
	 * @param pid
	 *            친구에 대한 고유한 값
	 * @return 유저정보 프레임 IxsanixPeopleRequest
	 */
	public IxsanixPeopleRequest requestPerson(final String pid) {
		// Unlike the batch variant, the guid is fixed to "@me" with selector "@friends", and the
		// argument becomes the pid.
		final IxsanixPeopleRequest request = new IxsanixPeopleRequest(this);
		request.setGuid("@me");
		request.setSelector("@friends");
		request.setPid(pid);
		return request;
	}

	/**
	 * Ixsanix SDK에서 지원하는 사용자 정보를 요청하기 위한 함수.
	 *
	 * @return 유저정보 프레임 IxsanixPeopleRequest
	 */
	public IxsanixPeopleRequest requestProfile() {
		final IxsanixPeopleRequest request = new IxsanixPeopleRequest(this);
		request.setGuid("@me");
		request.setSelector("@self");
		return request;
	}

	/**
	 * Ixsanix SDK에서 지원하는 유저의 썸네일을 요청하기 위한 함수.
	 *
	 * @param pid
	 *            유저에 대한 고유한 값
	 * @param size
	 *            썸네일 크기
	 * @return 썸네일정보 프레임 IxsanixThumbnailRequest
	 */
	public IxsanixThumbnailRequest requestThumbnail(final String pid, final String size) {
		final IxsanixThumbnailRequest request = new IxsanixThumbnailRequest(this);
		request.setAppId("@app");
		// The single pid is wrapped in a one-element list, the form setPid takes here.
		final List<String> list = new ArrayList<String>();
		list.add(pid);
		request.setPid(list);
		request.setSize(size);
		return request;
	}

	/**
	 * 저장된 사용자 텍스트를 요청하기 위한 기능을 제공
	 *
	 * @param textId
	 *            저장된 텍스트에 대한 고유한 값
	 * @return IxsanixInspectionRequest 전송할 객체를 생성한다.
	 */
	public IxsanixInspectionRequest requestUserText(final String textId) {
		final IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		request.setMethod("GET");
		request.setTextId(textId);
		request.setAppId("@app");
		return request;
	}

	/**
	 * 저장된 사용자 텍스트를 수정하기 위한 기능을 제공
	 *
	 * @param textId
	 *            저장된 텍스트에 대한 고유한 값
	 * @param text
	 *            새 텍스트
	 * @return IxsanixInspectionRequest 전송할 객체를 생성한다.
	 */
	public IxsanixInspectionRequest updateUserText(final String textId, final String text) {
		final IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		// PUT also sends its parameters as a JSON body.
		request.setMethod("PUT");
		request.setAppId("@app");
		request.setText(text);
		request.setTextId(textId);
		return request;
	}

}
