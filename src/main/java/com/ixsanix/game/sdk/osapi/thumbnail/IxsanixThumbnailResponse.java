/*
 * Parses the JSON reply to a thumbnail request into a list of DmmThumbnail, always reading "entry"
 * as an array through the nested JsonObject parser.
 */
package com.ixsanix.game.sdk.osapi.thumbnail;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.galratix.asdk.api.DmmThumbnail;

import java.io.IOException;
import java.util.List;

public class IxsanixThumbnailResponse extends IxsanixResponse<IxsanixThumbnailRequest> {

    private List<DmmThumbnail> thumbnails;

    public IxsanixThumbnailResponse(final IxsanixThumbnailRequest request, final IHttpResponse response) throws IOException {
        super(request, response);
    }

    public List<DmmThumbnail> getThumbnails() {
        return thumbnails;
    }

    @Override
    protected void loadJson(final String json) {
        // Only a successful reply with a non-empty entry is parsed; otherwise thumbnails stays
        // null.
        if (isSuccess() && !isEntryEmpty(json)) {
            JsonObject entityObj = getGson().fromJson(json, JsonObject.class);
            thumbnails = entityObj.getEntry();
        }
    }

    private static class JsonObject extends IxsanixResponse.JsonParserObject {

        @SerializedName("entry")
        private List<DmmThumbnail> entry;

        public List<DmmThumbnail> getEntry() {
            return entry;
        }

        /**
         * loadJson never calls this setter and relies on Gson to fill the field.
         */
        public void setEntry(final List<DmmThumbnail> entry) {
            this.entry = entry;
        }
    }
}
