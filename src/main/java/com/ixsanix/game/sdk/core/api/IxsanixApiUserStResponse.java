/*
 * Reads the string st from the result map of a successful User.St response; st stays null on
 * failure or when the key is missing.
 */
package com.ixsanix.game.sdk.core.api;

import com.ixsanix.game.sdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * StAPIのレスポンス。
 *
 */
public class IxsanixApiUserStResponse extends
        IxsanixApiResponse<IxsanixApiUserStRequest> {

    private String st;

    public IxsanixApiUserStResponse(IxsanixApiUserStRequest request,
            IHttpResponse response) throws IOException {
        super(request, response);
    }

	public String getSt() {
		return st;
    }

    @Override
    protected void loadJson(String json) {
        super.loadJson(json);
        if (isSuccess()) {
            // The cast throws ClassCastException if the server returns a non-string value under
            // "st".
            st = (String) getResult().get("st");
        }
    }
}
