/*
 * Parses an ignore-list reply into a list of items plus totalResults and itemsPerPage. loadJson
 * picks one of two Gson shapes by whether "entry" holds an array or a single object. Entries from
 * either shape are appended to the same list.
 */
package com.ixsanix.game.sdk.osapi.ignorelist;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.galratix.asdk.api.DmmIgnorelistItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class IxsanixIgnorelistResponse extends IxsanixResponse<IxsanixIgnorelistRequest> {

	/**
	 * Shape used when "entry" is a JSON array; Gson fills the list directly.
	 */
	private static class JsonListObject extends IxsanixResponse.JsonParserObject {

		@SerializedName("entry")
		private List<DmmIgnorelistItem> mEntries;

		public List<DmmIgnorelistItem> getEntries() {
			return mEntries;
		}
	}

	/**
	 * Shape used when "entry" is a single object; getEntries wraps it into a one-element list, and
	 * without one returns the unannotated mEntries as it stands.
	 */
	private static class JsonObject extends IxsanixResponse.JsonParserObject {

		@SerializedName("entry")
		private DmmIgnorelistItem mEntry;

		private List<DmmIgnorelistItem> mEntries;

		public List<DmmIgnorelistItem> getEntries() {
			if (mEntry != null) {
				mEntries = new ArrayList<DmmIgnorelistItem>();
				mEntries.add(mEntry);
			}
			return mEntries;
		}
	}

	private List<DmmIgnorelistItem> mIgnorelist;
	private int mItemsPerPage;
	// set in loadJson, which runs from the super constructor before field initializers
	private int mTotalResults;

	public IxsanixIgnorelistResponse(IxsanixIgnorelistRequest sourceRequest, IHttpResponse response) throws IOException {
		super(sourceRequest, response);
	}

	/**
	 * @return the ignorelist
	 */
	public List<DmmIgnorelistItem> getIgnorelist() {
		return mIgnorelist;
	}

	/**
	 * @return the itemsPerPage
	 */
	public int getItemsPerPage() {
		return mItemsPerPage;
	}

	/**
	 * @return the totalResults
	 */
	public int getTotalResults() {
		return mTotalResults;
	}

	@Override
	protected void loadJson(String json) {
		// -1 marks that no total was read; it stays for failed replies and bodies without an
		// entry, and mItemsPerPage then keeps 0.
		mTotalResults = -1;
		// A fresh list on every load, so getIgnorelist gives an empty list rather than null when
		// nothing was parsed.
		mIgnorelist = new ArrayList<DmmIgnorelistItem>();
		if (isSuccess() && !isEntryEmpty(json)) {

			if (isEntryList(json)) {
				JsonListObject jsonList = getGson().fromJson(json, JsonListObject.class);
				mTotalResults = jsonList.getTotalResults();
				mItemsPerPage = jsonList.getItemsPerPage();
				// addAll would throw on a null list, so the entries are checked first.
				if (jsonList.getEntries() != null) {
					mIgnorelist.addAll(jsonList.getEntries());
				}
			} else {
				JsonObject jsonObject = getGson().fromJson(json, JsonObject.class);
				mTotalResults = jsonObject.getTotalResults();
				mItemsPerPage = jsonObject.getItemsPerPage();
				if (jsonObject.getEntries() != null) {
					mIgnorelist.addAll(jsonObject.getEntries());
				}
			}
		}
	}
}
