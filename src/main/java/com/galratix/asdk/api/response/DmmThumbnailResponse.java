/*
 * Decodes a thumbnail reply's entry array into a list of DmmThumbnail through the private
 * JsonObject holder. The holder's typed setter lets JSONIC map the elements directly.
 */
package com.galratix.asdk.api.response;

import android.content.Context;

import com.galratix.asdk.api.DmmResponse;
import com.galratix.asdk.api.DmmThumbnail;
import com.galratix.asdk.api.request.DmmThumbnailRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.List;

import net.arnx.jsonic.JSON;

public class DmmThumbnailResponse extends DmmResponse<DmmThumbnailRequest> {
	private static class JsonObject {
		private List<DmmThumbnail> entry;

		public List<DmmThumbnail> getEntry() {
			return entry;
		}

		public void setEntry(List<DmmThumbnail> entry) {
			this.entry = entry;
		}
	}
	private List<DmmThumbnail> thumbnails;

	public DmmThumbnailResponse(DmmThumbnailRequest request, IHttpResponse httpResponse, Context context)
		throws IOException {
		super(request, httpResponse, context);
	}

	public List<DmmThumbnail> getThumbnails() {
		return thumbnails;
	}

	@Override
	protected void loadJson(String json) {

		if (isSuccess()) {
			JsonObject object = JSON.decode(json, JsonObject.class);
			// There is no wrapping or copying: thumbnails is the holder's own list, and it stays
			// null when the reply failed or carried no entry.
			thumbnails = object.getEntry();
		}
	}
}
