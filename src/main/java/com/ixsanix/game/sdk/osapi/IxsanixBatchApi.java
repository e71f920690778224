package com.ixsanix.game.sdk.osapi;

import com.ixsanix.game.sdk.osapi.inspection.IxsanixInspectionRequest;
import com.ixsanix.game.sdk.osapi.payment.IxsanixPaymentRequest;
import com.ixsanix.game.sdk.osapi.people.IxsanixPeopleRequest;
import com.ixsanix.game.sdk.osapi.thumbnail.IxsanixThumbnailRequest;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Ixsanix SDK에서 사용하는 서버로 데이터 요청문서를 생성하기 위한 객체.
 *
 */
public class IxsanixBatchApi extends IxsanixApi {

	/**
	 * Ixsanix SDK에서 지원하는 결제 정보를 요청하기 위한 함수.
	 *
	 * @param guid
	 *            유저에 대한 고유한 값
	 * @param paymentId
	 *            결제 요청으로 생성된 결제정보에 대한 고유한 값
	 * @return 결제정보 프레임 IxsanixPaymentRequest
	 */
	public IxsanixPaymentRequest requestPayment(final String guid, final String paymentId) {
		// Each builder returns an unsent request; the caller must run execute() or executeAsync().
		final IxsanixPaymentRequest request = new IxsanixPaymentRequest(this);
		request.setMethod("GET");
		request.setGuid(guid);
		// "@self" and "@app" are passed through as literal values.
		request.setSelector("@self");
		request.setAppId("@app");
		request.setPaymentId(paymentId);
		return request;
	}

	/**
	 * Ixsanix SDK에서 지원하는 유저의 정보를 요청하기 위한 함수.
	 *
	 * @param guid
	 *            유저에 대한 고유한 값
	 * @return 유저정보 프레임 IxsanixPeopleRequest
	 */
	public IxsanixPeopleRequest requestPerson(final String guid) {
		// No method is set, so the GET default from IxsanixRequest applies.
		final IxsanixPeopleRequest request = new IxsanixPeopleRequest(this);
		request.setGuid(guid);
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
	 * Ixsanix SDK에서 지원하는 사용자가 저장한 텍스트를 요청하기 위한 함수.
	 *
	 * @param textId
	 *            저장된 텍스트에 대한 고유한 값
	 * @return 텍스트정보 프레임 IxsanixInspectionRequest
	 */
	public IxsanixInspectionRequest requestUserText(final String textId) {
		final IxsanixInspectionRequest request = new IxsanixInspectionRequest(this);
		request.setMethod("GET");
		request.setTextId(textId);
		request.setAppId("@app");
		return request;
	}
}
