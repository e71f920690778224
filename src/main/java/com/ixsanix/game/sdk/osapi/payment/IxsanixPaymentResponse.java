/*
 * Parses the JSON reply to a payment request into a list of DmmPayment, accepting either a single
 * "entry" object or an "entry" array. loadJson picks the matching nested parser class, and both
 * yield a list, so callers read getPayments the same way in either case.
 */
package com.ixsanix.game.sdk.osapi.payment;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.galratix.asdk.api.DmmPayment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IxsanixPaymentResponse extends IxsanixResponse<IxsanixPaymentRequest> {

    private List<DmmPayment> mPayments;

    public IxsanixPaymentResponse (final IxsanixPaymentRequest ixsanixRequest, final IHttpResponse httpResponse) throws IOException {
        super(ixsanixRequest, httpResponse);
    }

    public List<DmmPayment> getPayments() {
        return mPayments;
    }

    @Override
    protected void loadJson(final String json) {
        // On failure or an empty entry, mPayments is never assigned, so getPayments can return
        // null.
        if (isSuccess() && !isEntryEmpty(json)) {
            if (isEntryList(json)) {
                mPayments = getGson().fromJson(json, JsonListObject.class).getEntries();
            } else {
                mPayments = getGson().fromJson(json, JsonObject.class).getEntries();
            }
        }
    }

    private static class JsonObject extends IxsanixResponse.JsonParserObject {

        @SerializedName("entry")
        private DmmPayment mEntry;

        private List<DmmPayment> mEntries;

        public List<DmmPayment> getEntries() {
            // A single entry is wrapped in a new one-element list; when it is absent, mEntries is
            // returned as it stands and may be null.
            if (mEntry != null) {
                mEntries = new ArrayList<DmmPayment>();
                mEntries.add(mEntry);
            }
            return mEntries;
        }
    }

    private static class JsonListObject extends IxsanixResponse.JsonParserObject {

        @SerializedName("entry")
        private List<DmmPayment> mEntries;

        public List<DmmPayment> getEntries() {
            return mEntries;
        }
    }
}
