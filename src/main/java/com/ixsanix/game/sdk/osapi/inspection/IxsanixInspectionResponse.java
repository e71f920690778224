/*
 * Turns an inspection reply into a list of user texts, accepting "entry" as either an array or a
 * single object. Unlike the ignore-list reply, it keeps no paging numbers, though the parsed
 * objects carry them.
 */
package com.ixsanix.game.sdk.osapi.inspection;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.galratix.asdk.api.DmmUserText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class IxsanixInspectionResponse extends IxsanixResponse<IxsanixInspectionRequest> {

	private static class JsonListObject extends IxsanixResponse.JsonParserObject {

		@SerializedName("entry")
		private List<DmmUserText> mEntries;

		public List<DmmUserText> getEntries() {
			return mEntries;
		}
	}

	private static class JsonObject extends IxsanixResponse.JsonParserObject {

		@SerializedName("entry")
		private DmmUserText mEntry;

		private List<DmmUserText> mEntries;

		/**
		 * A single entry becomes a one-element list; without one, the unannotated mEntries is
		 * returned as it stands.
		 */
		public List<DmmUserText> getEntries() {
			if (mEntry != null) {
				mEntries = new ArrayList<DmmUserText>();
				mEntries.add(mEntry);
			}
			return mEntries;
		}
	}

	private List<DmmUserText> mUserTexts;

	public IxsanixInspectionResponse(IxsanixInspectionRequest sourceRequest, IHttpResponse response) throws IOException {
		super(sourceRequest, response);
	}

	/**
	 * @return the userTexts
	 */
	public List<DmmUserText> getUserTexts() {
		return mUserTexts;
	}

	@Override
	protected void loadJson(String json) {
		// Assigned before any check, so getUserTexts returns an empty list, never null, for failed
		// or entry-less replies.
		mUserTexts = new ArrayList<DmmUserText>();
		if (isSuccess() && !isEntryEmpty(json)) {
			// The array marker decides the shape; any other body that passed isEntryEmpty holds
			// "entry":{ and is read as one object.
			if (isEntryList(json)) {
				JsonListObject jsonList = getGson().fromJson(json, JsonListObject.class);
				if (jsonList.getEntries() != null) {
					mUserTexts.addAll(jsonList.getEntries());
				}
			} else {
				JsonObject jsonObject = getGson().fromJson(json, JsonObject.class);
				if (jsonObject.getEntries() != null) {
					mUserTexts.addAll(jsonObject.getEntries());
				}
			}
		}
	}
}
