package com.ixsanix.game.sdk.osapi.payment;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixResponse;
import com.ixsanix.game.sdk.osapi.model.IxsanixPayment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IxsanixPaymentResponse extends IxsanixResponse<IxsanixPaymentRequest> {

    private List<IxsanixPayment> mPayments;

    public IxsanixPaymentResponse (final IxsanixPaymentRequest ixsanixRequest, final IHttpResponse httpResponse) throws IOException {
        super(ixsanixRequest, httpResponse);
    }

    public List<IxsanixPayment> getPayments() {
        return mPayments;
    }

    @Override
    protected void loadJson(final String json) {
        // On failure or an empty entry, mPayments stays null, so callers must null-check
        // getPayments().
        if (isSuccess() && !isEntryEmpty(json)) {
            // The "entry" field may be an array or a single object. Both forms end up as a list.
            if (isEntryList(json)) {
                mPayments = getGson().fromJson(json, JsonListObject.class).getEntries();
            } else {
                mPayments = getGson().fromJson(json, JsonObject.class).getEntries();
            }
        }
    }

    private static class JsonObject extends IxsanixResponse.JsonParserObject {

        @SerializedName("entry")
        private IxsanixPayment mEntry;

        private List<IxsanixPayment> mEntries;

        /**
         * A single entry is wrapped in a one-element list. With no entry, this returns mEntries as
         * Gson left it, which may be null.
         */
        public List<IxsanixPayment> getEntries() {
            if (mEntry != null) {
                mEntries = new ArrayList<IxsanixPayment>();
                mEntries.add(mEntry);
            }
            return mEntries;
        }
    }

    private static class JsonListObject extends IxsanixResponse.JsonParserObject {

        @SerializedName("entry")
        private List<IxsanixPayment> mEntries;

        public List<IxsanixPayment> getEntries() {
            return mEntries;
        }
    }
}
