/*
 * Turns the parsed configuration map into a settings object. It requires appId, gameName and
 * mainActivity, defaults the environment to "release", and switches library debug logging from the
 * environment. The signature key is optional. The user id and the adult flag are not stored here;
 * each call reads them from IxsanixSdkCore's settings.
 */
package com.ixsanix.game.sdk;

import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.exception.IxsanixSdkInitializationException;
import com.ixsanix.lib.common.IxsanixCommonUtil;
import com.ixsanix.lib.util.LibUtil;

import java.io.Serializable;
import java.util.Map;

public class IxsanixSdkSetting implements Serializable {

	private static final long serialVersionUID = -3425318789280368847L;

	private static final String CONFIG_KEY_APPID = "appId";
	private static final String CONFIG_KEY_GAMENAME = "gameName";
	private static final String CONFIG_KEY_ENVIRONMENT = "environment";
	private static final String CONFIG_KEY_MAINACTIVITY = "mainActivity";

	private String mAppId;
	private String mEnvironment;
	private String mMainClassName;
	private String mGameName;

	/*
	 * 署名用の公開鍵。SDKの外部設定から読み込みます。
	 */
	private String oauthSignaturePublicKey;

	/**
	 * Keys are checked in the order appId, gameName, environment, mainActivity, and the first
	 * missing required key throws IxsanixSdkInitializationException. Because the debug-log switch
	 * runs before the mainActivity check, it takes effect even when that check then fails.
	 */
	public IxsanixSdkSetting(Map<String, String> configs) {
		
		String appId = configs.get(IxsanixSdkSetting.CONFIG_KEY_APPID);
		if (appId == null) {
			throw new IxsanixSdkInitializationException(
				    IxsanixSdkSetting.CONFIG_KEY_APPID + " is not found in Ixsanix_asdk_configuration.xml.");
		}
		mAppId = appId;
		
		String gameName = configs.get(IxsanixSdkSetting.CONFIG_KEY_GAMENAME);
		if (gameName == null) {
			throw new IxsanixSdkInitializationException(
				    IxsanixSdkSetting.CONFIG_KEY_GAMENAME + " is not found in Ixsanix_asdk_configuration.xml.");
		}
		mGameName = gameName;

		mEnvironment = configs.get(IxsanixSdkSetting.CONFIG_KEY_ENVIRONMENT);
		if (mEnvironment == null) {
			mEnvironment = "release";
		}
		
		LibUtil.setLibDebugLog(IxsanixCommonUtil.isDevelopmentMode(mEnvironment));

		String mainClassName = configs.get(IxsanixSdkSetting.CONFIG_KEY_MAINACTIVITY);
		if (mainClassName == null) {
			throw new IxsanixSdkInitializationException(IxsanixSdkSetting.CONFIG_KEY_MAINACTIVITY
				    + " is not found in Ixsanix_asdk_configuration.xml.");
		}
		mMainClassName = mainClassName;

		// Optional: this is null when the key is absent, and nothing here checks it.
		oauthSignaturePublicKey =  configs.get("oauthSignaturePublicKey");
	}

	public String getAppId() {
		return mAppId;
	}

	public String getEnvironment() {
		return mEnvironment;
	}
	
	public String getGameName() {
		return mGameName;
	}

	public String getMainClassName() {
		return mMainClassName;
	}
	
	public String getOauthSignaturePublicKey() {
		return this.oauthSignaturePublicKey;
	}

	/**
	 * Not cached: each call goes through IxsanixSdkCore.getSettings(), so the value tracks the
	 * core's current state.
	 */
	public String getUserId() {
		return IxsanixSdkCore.getSettings().getUserId();
	}

	public boolean isAdult() {
		return IxsanixSdkCore.getSettings().isAdult();
	}

	/**
	 * Uses an exact, case-sensitive match on four environment names. "release", and therefore a
	 * missing environment key, returns false.
	 */
	public boolean isDevelopmentMode() {
		if (getEnvironment().equals("develop")
				|| getEnvironment().equals("sbox-develop")
				|| getEnvironment().equals("sbox-staging")
				|| getEnvironment().equals("sandbox")) {
			return true;
		}

		return false;
	}
}
