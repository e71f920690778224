/*
 * Collects the DmmUserText entries of an inspection reply into a list. loadJson decodes the body
 * into the private JsonObject holder with JSONIC and copies the entries across.
 */
package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.DmmUserText;
import com.galratix.asdk.api.request.DmmInspectionRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

public class DmmInspectionResponse extends DmmResponse<DmmInspectionRequest> {

	private static class JsonObject {
		private List<DmmUserText> entry;

		@JSONHint(name = "entry")
		public List<DmmUserText> getEntry() {
			return entry;
		}

		@JSONHint(name = "entry", serialized = true)
		public void setEntryJson(String entryStr) {
			// Receives the raw JSON text of entry and decodes it only when it is an array; any
			// other shape leaves entry null, which loadJson checks for.
			if (entryStr != null) {
				String entryJson = entryStr.trim();
				if (entryJson.startsWith("[")) {
					entry = JSON.decode(entryJson,
						new TypeReference<ArrayList<DmmUserText>>() {
						});
				}
			}
		}

	}
	private List<DmmUserText> userTexts;

	public DmmInspectionResponse(DmmInspectionRequest request, IHttpResponse httpResponse, Context context)
		throws IOException {
		super(request, httpResponse, context);
	}

	public List<DmmUserText> getUserTexts() {
		return userTexts;
	}

	@Override
	protected void loadJson(String json) {
		// Reset first, so getUserTexts returns an empty list rather than null when the reply
		// failed or had no array entry.
		userTexts = new ArrayList<DmmUserText>();

		if (isSuccess()) {
			JsonObject object = JSON.decode(json, JsonObject.class);

			if (object.getEntry() != null) {
				userTexts.addAll(object.getEntry());
			}
		}
	}
}
