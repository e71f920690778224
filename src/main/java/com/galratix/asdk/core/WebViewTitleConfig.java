/*
 * Holds ten display strings, one for each web view screen such as profile, setting, invite or
 * community, read once from a string map by fixed keys and returned through one getter each. It
 * implements Serializable with a fixed serialVersionUID, so stored instances stay readable as long
 * as the field set does not change.
 */
package com.galratix.asdk.core;

import java.io.Serializable;
import java.util.Map;

public final class WebViewTitleConfig implements Serializable {

	private static final long serialVersionUID = 2494071796840751598L;
	private String profile;
	private String setting;
	private String invite;
	private String inquiry;
	private String support;
	private String point;
	private String rule;
	private String mygame;
	private String notification;
	private String community;
	
	/**
	 * Each key is read once here. A key missing from the map leaves its field null, and later
	 * changes to the map are not seen. The map itself must not be null.
	 */
	public WebViewTitleConfig(Map<String, String> map) {
		profile = map.get("profile");
		setting = map.get("setting");
		invite = map.get("invite");
		inquiry = map.get("inquiry");
		support = map.get("support");
		point = map.get("point");
		rule = map.get("rule");
		mygame = map.get("mygame");
		notification = map.get("notification");
		community = map.get("community");
	}

	public String getCommunity() {
		return community;
	}

	public String getInquiry() {
		return inquiry;
	}

	public String getInvite() {
		return invite;
	}

	public String getMygame() {
		return mygame;
	}

	public String getNotification() {
		return notification;
	}

	public String getPoint() {
		return point;
	}

	public String getProfile() {
		return profile;
	}

	public String getRule() {
		return rule;
	}

	public String getSetting() {
		return setting;
	}

	public String getSupport() {
		return support;
	}
}
