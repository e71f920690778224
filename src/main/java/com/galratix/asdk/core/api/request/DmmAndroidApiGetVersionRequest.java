/*
 * Builds the request for the "Smartphone_Api_Version.GetVersion" message of the Android API. The
 * constructor sets that message name on the base class, and callers set appId. getParams turns
 * appId into a JSON string, which the base class places in the signed POST body. getDmmResponse
 * wraps the reply in a DmmAndroidApiGetVersionResponse.
 */
package com.galratix.asdk.core.api.request;

import android.content.Context;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.core.api.response.DmmAndroidApiGetVersionResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONHint;

public class DmmAndroidApiGetVersionRequest extends DmmAndroidApiRequest<DmmAndroidApiGetVersionResponse> {

    private static final String MESSAGE_NAME = "Smartphone_Api_Version.GetVersion";

    private String appId;

    public DmmAndroidApiGetVersionRequest(DmmApi dmmapi) {
        super(dmmapi);
        setMessage(MESSAGE_NAME);
    }

    public String getAppId() {
        return appId;
    }

    @Override
    protected DmmAndroidApiGetVersionResponse getDmmResponse(IHttpResponse response, Context context) throws IOException {
        return new DmmAndroidApiGetVersionResponse(this, response);
    }

    @Override
    protected String getParams() {

        // The JSON produced here is both the params field of the body and the exact input the base
        // class signs with HMAC.
        JsonObject jsonObject = new JsonObject();
        jsonObject.setAppId(this.getAppId());

        return JSON.encode(jsonObject);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** JsonObejct */
    private class JsonObject {
        private String appId;

        @JSONHint(name = "app_id")
        public String getAppId() {
            return appId;
        }

        @JSONHint(name = "app_id")
        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
