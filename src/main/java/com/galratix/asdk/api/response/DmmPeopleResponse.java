/*
 * Decodes a people reply into paging counters and a list of DmmPerson. loadJson parses the body
 * into the private JsonObject holder with JSONIC, whose entry setter accepts either an array or a
 * single object. It then copies the counters and entries into this response, and the constructor
 * passes no Context to the base class.
 */
package com.galratix.asdk.api.response;

import com.galratix.asdk.api.DmmPerson;
import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.request.DmmPeopleRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;
import net.arnx.jsonic.TypeReference;

public class DmmPeopleResponse extends DmmResponse<DmmPeopleRequest> {

	private static class JsonObject {
		private int totalResults;
		private int itemsPerPage;
		private List<DmmPerson> entries;

		public List<DmmPerson> getEntries() {
			return entries;
		}

		public int getItemsPerPage() {
			return itemsPerPage;
		}

		public int getTotalResults() {
			return totalResults;
		}

		public void setEntries(List<DmmPerson> entries) {
			this.entries = entries;
		}

		@JSONHint(name = "entry", serialized = true)
		public void setEntry(String jsonStr) {
			// Array elements decode as DmmPerson.JsonObject and are stored through a raw List
			// cast. A single object is decoded the same way and wrapped, so one person object
			// yields a list of size 1; this relies on DmmPerson.JsonObject being assignable to
			// DmmPerson.
			if (jsonStr != null) {
				String json = jsonStr.trim();
				if (json.startsWith("[")) {
					entries = (List) JSON.decode(jsonStr,
						new TypeReference<ArrayList<DmmPerson.JsonObject>>() {
						});
				} else {
					DmmPerson person = JSON.decode(json, DmmPerson.JsonObject.class);
					entries = new ArrayList<DmmPerson>();
					entries.add(person);
				}
			}
		}

		public void setItemsPerPage(int itemsPerPage) {
			this.itemsPerPage = itemsPerPage;
		}

		public void setTotalResults(int totalResults) {
			this.totalResults = totalResults;
		}
	}

	private int totalResults;
	private int itemsPerPage;
	private List<DmmPerson> persons;

	public DmmPeopleResponse(DmmPeopleRequest request, IHttpResponse httpResponse) throws IOException {
		super(request, httpResponse, null);
	}

	public int getItemsPerPage() {
		return itemsPerPage;
	}

	public List<DmmPerson> getPersons() {
		return persons;
	}

	public int getTotalResults() {
		return totalResults;
	}

	@Override
	protected void loadJson(String json) {
		// Reset on each call, so a failed reply leaves an empty list, not null; totalResults and
		// itemsPerPage are assigned only on success.
		persons = new ArrayList<DmmPerson>();

		if (isSuccess()) {
			JsonObject object = JSON.decode(json, JsonObject.class);
			totalResults = object.getTotalResults();
			itemsPerPage = object.getItemsPerPage();

			List<DmmPerson> peoples = object.getEntries();
			if (peoples != null) {
				persons.addAll(peoples);
			}
		}
	}

}
