/*
 * Base for requests to the mobile API, each sent as POST with a JSON body of the form {"command":
 * ..., "params": ...}. Subclasses set the command in their constructor and add entries to the map
 * from getApiParameters, and getJson serializes both with Gson. getBaseUri chooses the host from
 * the configured environment and adds no path.
 */
package com.ixsanix.game.sdk.core.api;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.osapi.IxsanixRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Ixsanix APIへのリクエストの基底クラスです。
 *
 * @param <T> レスポンスのタイプ
 */
public abstract class IxsanixApiRequest<T extends IxsanixApiResponse<?>> extends IxsanixRequest<T> {
	/**
	 * Gson shape of the request body; the command and params fields map to the keys "command" and
	 * "params".
	 */
	static class JsonObject {
		public JsonObject() {
		}
		@SerializedName("command")
		private String command;
		@SerializedName("params")
		private Map<String, Object> params = new HashMap<String, Object>();

		public String getCommand() {
			return command;
		}

		public Map<String, Object> getParams() {
			return params;
		}

		public void setCommand(String command) {
			this.command = command;
		}

		public void setParams(Map<String, Object> params) {
			this.params = params;
		}
	}

	/**
	 * Starts as an empty string, so a subclass that never calls setCommand sends "command": "".
	 */
	private String command = "";
	/**
	 * getApiParameters returns this same map, so entries that subclasses put into it end up in the
	 * body.
	 */
	private Map<String, Object> apiParameters = new HashMap<String, Object>();

    /**
     * IxsanixApiRequestのインスタンスを生成します。
     */
    public IxsanixApiRequest(IxsanixApi api) {
         super(api);
         // Every request built on this class uses POST.
         setMethod("POST");
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void buildEndpoint(Uri.Builder endpoint) {
	}

	public Map<String, Object> getApiParameters() {
		return apiParameters;
	}

	@Override
	protected Uri.Builder getBaseUri() {
		String baseURL = IxsanixUtil.getIxsanixApiEndpoint(IxsanixSdk.getSettings().getEnvironment());
		// The builder holds only the parsed base URL; buildEndpoint adds nothing to it here.
		return Uri.parse(baseURL).buildUpon();
	}

	protected String getCommand() {
		return command;
	}

	@Override
	protected String getJson() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.setCommand(command);
		jsonObject.setParams(apiParameters);
		// Entries with null values in the params map are handled by Gson's own serialization
		// defaults.
		return getGson().toJson(jsonObject);
	}

	protected void setCommand(String command) {
		this.command = command;
	}
}
