/*
 * Parses the JSON reply to a people request into a list of DmmPerson plus the paging totals,
 * handling both a single "entry" object and an "entry" array. loadJson chooses the nested parser
 * that fits, copies totalResults and itemsPerPage from it, and appends any entries to a fresh
 * list.
 */
package com.ixsanix.game.sdk.osapi.people;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.galratix.asdk.api.DmmPerson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class IxsanixPeopleResponse extends IxsanixResponse<IxsanixPeopleRequest> {

    private int mItemsPerPage;

    private List<DmmPerson> mPersons;

    private int mTotalResults;

    public IxsanixPeopleResponse(final IxsanixPeopleRequest ixsanixRequest, final IHttpResponse httpResponse) throws IOException {
        super(ixsanixRequest, httpResponse);
    }

    public int getItemsPerPage() {
        return mItemsPerPage;
    }

    public List<DmmPerson> getPersons() {
        return mPersons;
    }

    public int getTotalResults() {
        return mTotalResults;
    }

    @Override
    protected void loadJson(final String json) {
        // Reset on every call, so getPersons returns an empty list rather than null after a failed
        // or empty reply; the two counts then keep their earlier values, 0 if never set.
        mPersons = new ArrayList<DmmPerson>();
        if (isSuccess() && !isEntryEmpty(json)) {
            if (isEntryList(json)) {
                final JsonListObject entity = getGson().fromJson(json, JsonListObject.class);
                mTotalResults = entity.getTotalResults();
                mItemsPerPage = entity.getItemsPerPage();
                // Guards against a missing entry list so that addAll is never given null.
                if (entity.getEntries() != null) {
                    mPersons.addAll(entity.getEntries());
                }
            } else {
                final JsonObject entity = getGson().fromJson(json, JsonObject.class);
                mTotalResults = entity.getTotalResults();
                mItemsPerPage = entity.getItemsPerPage();
                if (entity.getEntries() != null) {
                    mPersons.addAll(entity.getEntries());
                }
            }
        }
    }

    private static class JsonObject extends IxsanixResponse.JsonParserObject {

        @SerializedName("entry")
        private DmmPerson mEntry;

        private List<DmmPerson> mEntries;

        public List<DmmPerson> getEntries() {
            // A single entry becomes a one-element list; otherwise mEntries is returned unchanged
            // and may be null, which loadJson checks for.
            if (mEntry != null) {
                mEntries = new ArrayList<DmmPerson>();
                mEntries.add(mEntry);
            }
            return mEntries;
        }
    }

    private static class JsonListObject extends IxsanixResponse.JsonParserObject {

        @SerializedName("entry")
        private List<DmmPerson> mEntries;

        public List<DmmPerson> getEntries() {
            return mEntries;
        }
    }
}
