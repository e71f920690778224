/*
 * Turns the JSON body of an ignore-list reply into paging counters and a list of
 * DmmIgnorelistItem. loadJson decodes the body into the private JsonObject holder with JSONIC. It
 * then copies totalResults, itemsPerPage, startIndex and the entries into this response's own
 * fields, which the getters expose.
 */
package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmIgnorelistItem;
import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmIgnorelistRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

public class DmmIgnorelistResponse extends DmmResponse<DmmIgnorelistRequest> {
	/**
	 * Decode target only; JSONIC fills it through its setters, and entry starts as an empty list,
	 * so an absent or non-array entry still yields a list.
	 */
	private static class JsonObject {
		private int totalResults;
		private int itemsPerPage;
		private int startIndex;
		private List<DmmIgnorelistItem> entry = new ArrayList<DmmIgnorelistItem>();

		public List<DmmIgnorelistItem> getIgnorelist() {
			return entry;
		}

		public int getItemsPerPage() {
			return itemsPerPage;
		}

		public int getStartIndex() {
			return startIndex;
		}

		public int getTotalResults() {
			return totalResults;
		}

		/**
		 * serialized = true hands this setter the raw JSON text of the entry value. Only text that
		 * starts with '[' after trimming is decoded, so an object or scalar entry leaves the empty
		 * default in place.
		 */
		@JSONHint(name = "entry", serialized = true)
		public void setEntryJson(String entryJson) {
			if (entryJson != null) {
				entryJson = entryJson.trim();
				if (entryJson.startsWith("[")) {
					entry = JSON.decode(entryJson,
						new TypeReference<ArrayList<DmmIgnorelistItem>>() {
						});
				}
			}
		}

		public void setItemsPerPage(int itemsPerPage) {
			this.itemsPerPage = itemsPerPage;
		}

		public void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}

		public void setTotalResults(int totalResults) {
			this.totalResults = totalResults;
		}
	}
	private int totalResults;
	private int itemsPerPage;
	private int startIndex;
	private List<DmmIgnorelistItem> ignorelist;

	public DmmIgnorelistResponse(DmmIgnorelistRequest request, IHttpResponse httpResponse, Context context)
		throws IOException {
		super(request, httpResponse, context);
	}

	public List<DmmIgnorelistItem> getIgnorelist() {
		return ignorelist;
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public int getStartIndex() {
		return startIndex;
	}

	public int getTotalResults() {
		return totalResults;
	}

	@Override
	protected void loadJson(String json) {
		// A fresh list on every call, so a failed reply gives an empty list rather than null; the
		// three counters are assigned only on success.
		ignorelist = new ArrayList<DmmIgnorelistItem>();

		if (isSuccess()) {
			JsonObject object = JSON.decode(json, JsonObject.class);
			totalResults = object.getTotalResults();
			itemsPerPage = object.getItemsPerPage();
			startIndex = object.getStartIndex();

			List<DmmIgnorelistItem> entries = object.getIgnorelist();
			if (entries != null) {
				// Entries are copied, so the holder's list is not shared with callers.
				ignorelist.addAll(entries);
			}
		}
	}
}
