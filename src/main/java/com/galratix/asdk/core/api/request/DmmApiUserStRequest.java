/*
 * Requests the "User.St" command with an exploitId and an appId, both set through setters before
 * the request is built, and wraps the reply in a DmmApiUserStResponse. getJson writes both values
 * into the inherited parameter map under exploit_id and app_id, then leaves the encoding to
 * DmmApiRequest.
 */
package com.galratix.asdk.core.api.request;

import android.content.Context;
import android.net.Uri;
import android.net.Uri.Builder;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.api.response.DmmApiUserStResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

public class DmmApiUserStRequest extends DmmApiRequest<DmmApiUserStResponse> {

	private String exploitId;
	private String appId;

	public DmmApiUserStRequest(DmmApi dmmApi) {
		super(dmmApi);
		setCommand("User.St");
	}

	public String getAppId() {
		return appId;
	}

	@Override
	protected Builder getBaseUri() {
		// The sandbox modes use the sandbox-api host; all other modes use the env=develop URL.
		return !"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) && !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) ? Uri.parse("https://www.games.example/service/freegame/-/app/=/env=develop/").buildUpon() : Uri.parse("http://sandbox-api.example/sp/api/android/").buildUpon();
	}

	@Override
	protected DmmApiUserStResponse getDmmResponse(IHttpResponse httpResponse, Context context) throws IOException {
		return new DmmApiUserStResponse(this, httpResponse);
	}

	public String getExploitId() {
		return exploitId;
	}

	@Override
	protected String getJson() {
		// Each call overwrites both keys with the current field values, so a setter used after an
		// earlier getJson takes effect on the next call; unset fields are stored as null values.
		getApiParameters().put("exploit_id", exploitId);
		getApiParameters().put("app_id", appId);
		return super.getJson();
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setExploitId(String exploitId) {
		this.exploitId = exploitId;
	}
}
