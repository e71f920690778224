/*
 * Base for requests that POST a JSON object made of a command name and a string parameter map.
 * Subclasses set the command in their constructor and may fill getApiParameters before calling
 * super.getJson. getJson builds a JsonObject from both and formats it with the encoder from
 * DmmRequest. The base URL depends on the development mode in the SDK settings.
 */
package com.galratix.asdk.core.api.request;

import android.net.Uri;
import android.net.Uri.Builder;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.api.response.DmmApiResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class DmmApiRequest<T extends DmmApiResponse<?>> extends DmmRequest<T> {
	
	/**
	 * Shape of the encoded body: a command string plus a parameter map. getJson hands it the
	 * request's own map, not a copy.
	 */
	static class JsonObject {
		
		private String command;
		private Map<String, String> params;

		public JsonObject() {
			params = new HashMap<String, String>();
		}
		
		public String getCommand() {
			return command;
		}

		public Map<String, String> getParams() {
			return params;
		}

		public void setCommand(String command) {
			this.command = command;
		}

		public void setParams(Map<String, String> params) {
			this.params = params;
		}
		
	}

	private String command;
	/**
	 * getApiParameters returns this map so it can be changed; entries put there stay on the
	 * request across later getJson calls.
	 */
	private Map<String, String> apiParameters;

	public DmmApiRequest(DmmApi dmmApi) {
		super(dmmApi);
		// The empty command and empty map let a request whose subclass sets nothing still encode
		// without null fields.
		command = "";
		apiParameters = new HashMap<String, String>();
		setMethod("POST");
	}

	@Override
	protected void buildEndpoint(Builder builder) {
	}

	public Map<String, String> getApiParameters() {
		return apiParameters;
	}

	@Override
	protected Builder getBaseUri() {
		// "sandbox" and "guest_sandbox" give the env=sandbox URL; any other mode, null included,
		// gives the env=develop URL.
		return !"sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) && !"guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()) ? Uri.parse("https://www.games.example/service/freegame/-/app/=/env=develop/").buildUpon() : Uri.parse("https://www.games.example/service/freegame/-/app/=/env=sandbox/").buildUpon();
	}

	protected String getCommand() {
		return command;
	}

	@Override
	protected String getJson() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.setCommand(command);
		jsonObject.setParams(apiParameters);
		return getJsonEncoder().format(jsonObject);
	}

	protected void setCommand(String command) {
		this.command = command;
	}
}
