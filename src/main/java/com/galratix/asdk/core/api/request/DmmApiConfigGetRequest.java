/*
 * Requests the "Config.Get" command through the JSON body of DmmApiRequest and wraps the reply in
 * a DmmApiConfigGetResponse. It adds no parameters, so the body carries the command with an empty
 * parameter map; it overrides only the base URL choice.
 */
package com.galratix.asdk.core.api.request;

import android.content.Context;
import android.net.Uri;
import android.net.Uri.Builder;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.api.response.DmmApiConfigGetResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

public final class DmmApiConfigGetRequest extends DmmApiRequest<DmmApiConfigGetResponse> {

    public DmmApiConfigGetRequest(DmmApi dmmApi) {
        super(dmmApi);
        this.setCommand("Config.Get");
    }

    @Override
    protected Builder getBaseUri() {
        // The modes "sandbox" and "guest_sandbox" pick the sandbox-api host rather than the
        // parent's env=sandbox URL; any other mode, null included, picks the env=develop URL.
        return !"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) && !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) ? Uri.parse("https://www.games.example/service/freegame/-/app/=/env=develop/").buildUpon() : Uri.parse("http://sandbox-api.example/sp/api/android/").buildUpon();
    }

    @Override
    protected DmmApiConfigGetResponse getDmmResponse(IHttpResponse httpResponse, Context context) throws IOException {
        return new DmmApiConfigGetResponse(this, httpResponse);
    }
}
