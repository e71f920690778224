/*
 * Requests the "User.Check" command for one exploitId, given to the constructor or set later, and
 * wraps the reply in a DmmApiUserCheckResponse. getJson adds the id to the inherited parameter map
 * and then lets DmmApiRequest encode the command and map. The base URL is chosen the same way as
 * for Config.Get.
 */
package com.galratix.asdk.core.api.request;

import android.content.Context;
import android.net.Uri;
import android.net.Uri.Builder;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.api.response.DmmApiUserCheckResponse;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

public final class DmmApiUserCheckRequest extends DmmApiRequest<DmmApiUserCheckResponse> {

	private String exploitId;

	/**
	 * Leaves exploitId null; setExploitId must be called before the body is built to send a value.
	 */
	public DmmApiUserCheckRequest(DmmApi dmmApi) {
		super(dmmApi);
		this.setCommand("User.Check");

	}
	
	public DmmApiUserCheckRequest(DmmApi dmmApi, String exploitId) {
		super(dmmApi);
		this.setCommand("User.Check");
		this.exploitId = exploitId;
	}

	@Override
	protected Builder getBaseUri() {
		// The sandbox modes use the sandbox-api host, not the parent's env=sandbox URL.
		return !"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) && !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) ? Uri.parse("https://www.games.example/service/freegame/-/app/=/env=develop/").buildUpon() : Uri.parse("http://sandbox-api.example/sp/api/android/").buildUpon();
	}

	@Override
	protected DmmApiUserCheckResponse getDmmResponse(IHttpResponse httpResponse, Context context) throws IOException {
		return new DmmApiUserCheckResponse(this, httpResponse);
	}

	public String getExploitId() {
		return exploitId;
	}

	@Override
	protected String getJson() {
		// put replaces any earlier value, so repeated calls keep one exploit_id entry; a null id
		// is stored as a null value, which HashMap allows.
		getApiParameters().put("exploit_id", exploitId);
		return super.getJson();
	}

	public void setExploitId(String exploitId) {
		this.exploitId = exploitId;
	}
}
