/*
 * Builds a payment API request: the path is assembled from the guid, selector, app id and optional
 * payment id, a DmmPayment is serialized as the JSON body, and the HTTP reply becomes an
 * IxsanixPaymentResponse. Setters must run before buildEndpoint, which reads the fields as they
 * stand at that moment. The format value lives in the shared parameter map rather than in a field.
 */
package com.ixsanix.game.sdk.osapi.payment;

import android.net.Uri;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.galratix.asdk.api.DmmPayment;

import java.io.IOException;

public class IxsanixPaymentRequest extends IxsanixRequest<IxsanixPaymentResponse> {

    private String mGuid;
    private String mSelector = "@self";
    private String mAppId = "@app";
    private String mPaymentId;
    private DmmPayment mPayment;

    public IxsanixPaymentRequest(final IxsanixApi api) {
        super(api);
    }

    @Override
    protected void buildEndpoint(final Uri.Builder builder) {
        builder.appendPath("payment");
        builder.appendEncodedPath(mGuid);
        builder.appendEncodedPath(mSelector);
        builder.appendEncodedPath(mAppId);
        if (mPaymentId != null) {
            builder.appendEncodedPath(mPaymentId);
        }
    }

    public String getAppId() {
        return mAppId;
    }

    String getFormat() {
        return (String)getParameters().get("format");
    }

    public String getGuid() {
        return mGuid;
    }

    @Override
    protected IxsanixPaymentResponse getIxsanixResponse(final IHttpResponse response) throws IOException {
        // An IOException from parsing is printed and rethrown unchecked, so callers see a
        // RuntimeException instead.
        try {
            return new IxsanixPaymentResponse(this, response);
        } catch (final IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    protected String getJson() {
        return getGson().toJson(mPayment);
    }

    public DmmPayment getPayment() {
        return mPayment;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public String getSelector() {
        return mSelector;
    }


    public void setAppId(final String appId) {
        mAppId = appId;
    }

    void setFormat(final String format) {
        getParameters().put("format", format);
    }

    public void setGuid(final String guid) {
        mGuid = guid;
    }

    public void setPayment(DmmPayment payment) {
        mPayment = payment;
    }

    public void setPaymentId(String paymentId) {
        mPaymentId = paymentId;
    }

    public void setSelector(final String selector) {
        mSelector = selector;
    }
}
