/*
 * Reads the payment entries of a reply into a list of DmmPayment by decoding the body into the
 * private JsonObject holder with JSONIC. getPayments exposes the decoded list.
 */
package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmPayment;
import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmPaymentRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

public class DmmPaymentResponse extends DmmResponse<DmmPaymentRequest> {

	private static class JsonObject {

		private List<DmmPayment> entry;

		public List<DmmPayment> getEntry() {
			return entry;
		}

		@JSONHint(name = "entry", serialized = true)
		public void setEntryJson(String jsonStr) {

			// entry may be an array or a single object. An array decodes straight to a list, and
			// anything else is decoded as one DmmPayment and wrapped in a one-element list.
			if (jsonStr != null) {
				String json = jsonStr.trim();
				if (json.startsWith("[")) {
					entry = JSON.decode(json,
						new TypeReference<ArrayList<DmmPayment>>() {
						});
				} else {
					DmmPayment payment = JSON.decode(json, DmmPayment.class);
					entry = new ArrayList<DmmPayment>();
					entry.add(payment);
				}
			}
		}
	}

	private List<DmmPayment> payments;

	public DmmPaymentResponse(DmmPaymentRequest request, IHttpResponse httpResponse, Context context) throws IOException {
		super(request, httpResponse, context);
	}

	public List<DmmPayment> getPayments() {
		return payments;
	}

	@Override
	protected void loadJson(String json) {

		if (isSuccess()) {
			JsonObject object = JSON.decode(json, JsonObject.class);
			// The holder's list is used directly, so payments stays null rather than empty when
			// the reply failed or had no entry.
			payments = object.getEntry();
		}
	}
}
