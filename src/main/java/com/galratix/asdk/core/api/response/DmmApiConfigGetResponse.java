/*
 * Turns a successful config API reply into typed settings objects. The base class decodes the JSON
 * and stores the reply code and the result map. loadJson then takes the mente, webview, title,
 * social_api and portalapp entries from that map and wraps each in its own config class. It also
 * turns the site string into the adult flag. On a reply that is not a success, every getter here
 * returns null, or false for isAdult.
 */
package com.galratix.asdk.core.api.response;

import com.galratix.asdk.core.MaintenanceConfig;
import com.galratix.asdk.core.PortalAppEndpointConfig;
import com.galratix.asdk.core.SocialApiEndpointConfig;
import com.galratix.asdk.core.WebViewEndpointConfig;
import com.galratix.asdk.core.WebViewTitleConfig;
import com.galratix.asdk.core.api.request.DmmApiConfigGetRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;
import java.util.Map;

public final class DmmApiConfigGetResponse extends DmmApiResponse<DmmApiConfigGetRequest> {
	
	/**
	 * メンバ変数.
	 */
	private MaintenanceConfig maintenanceConfig;
	/**
	 * メンバ変数.
	 */
	private PortalAppEndpointConfig portalAppEndpoints;
	/**
	 * メンバ変数.
	 */
	private SocialApiEndpointConfig socialApiEndpoints;
	/**
	 * メンバ変数.
	 */
	private WebViewTitleConfig webViewTitle;
	/**
	 * メンバ変数.
	 */
	private WebViewEndpointConfig webViewEndpoints;
	/**
	 * メンバ変数.
	 */
	private boolean adult;
	
	/**
	 * DmmApiConfigGetResponseコンストラクタ.
	 * @param request DmmApiConfigGetRequest
	 * @param response IHttpResponse
	 * @throws IOException Exception
	 */
	public DmmApiConfigGetResponse(final DmmApiConfigGetRequest request, final IHttpResponse response) throws IOException {
		super(request, response);
	}
	
	/** メンテナンス設定を取得する.
	 * @return MaintenanceConfig
	 */
	public MaintenanceConfig getMaintenanceConfig() { return maintenanceConfig; }
	
	/**  ポータルアプリエンドポイントを取得する.
	 * @return PortalAppEndpointConfig
	 */
	public PortalAppEndpointConfig getPortalAppEndpoints() { return portalAppEndpoints; }
	
	/** ソーシャルAPIエンドポイントを取得する.
	 * @return SocialApiEndpointConfig
	 */
	public SocialApiEndpointConfig getSocialApiEndpoints() { return socialApiEndpoints; }
	
	/** WebViewエンドポイントを取得する.
	 * @return WebViewEndpointConfig
	 */
	public WebViewEndpointConfig getWebViewEndpoints() { return webViewEndpoints; }
	
	/**  ヘッダータイトルを取得する.
	 * @return WebViewTitleConfig
	 */
	public WebViewTitleConfig getWebViewTitle() { return webViewTitle; }
	
	/** 成人指定を取得する.
	 * @return boolean
	 */
	public boolean isAdult() { return adult; }
	
	/** メンテナンス中かどうかを取得する.
	 * @return メンテナンス中true、未メンテナンスfalse
	 */
	public boolean isMente() {
		// The flag comes from the config object built in loadJson, so this reads whatever the
		// mente entry held at load time.
		int menteFlag = maintenanceConfig.getFlag();
		// Only a flag of exactly 1 reports maintenance. A flag of 0 matches the first test, and
		// any other value, such as 2 or -1, matches the second, so both return false.
		if ((menteFlag == 0) || (menteFlag != 1)) { return false; }
		return true;
	}
	
	/**  レスポンスデータを読み込む.
	 * @param json JSONデータ
	 */
	@Override
	protected void loadJson(final String json) {
		// Must run first: it fills the code and result map that isSuccess and getResult read
		// below.
		super.loadJson(json);
		// Success needs both the base class check and a code of "ok"; otherwise every field here
		// keeps its default.
		if (isSuccess()) {
			// Each result entry is cast to the map type its config constructor takes; mente and
			// social_api hold mixed values, the others strings only.
			this.maintenanceConfig = new MaintenanceConfig((Map<String, Object>)getResult().get("mente"));
			this.webViewEndpoints = new WebViewEndpointConfig((Map<String, String>)getResult().get("webview"));
			this.webViewTitle = new WebViewTitleConfig((Map<String, String>)getResult().get("title"));
			this.socialApiEndpoints = new SocialApiEndpointConfig((Map<String, Object>)getResult().get("social_api"));
			this.portalAppEndpoints = new PortalAppEndpointConfig((Map<String, String>)getResult().get("portalapp"));
			// The test is exact and case sensitive, so "Adult" or "general" leaves adult false,
			// and nothing here sets it back to false.
			String site = (String)getResult().get("site");
			if (site.equals("adult")) {
				this.adult = true;
			}
		}
	}
}
