/*
 * Holds the page addresses for six WebView screens: profile, setting, invite, inquiry, support and
 * point. They are copied from a map once at construction, and the object has no setters and is
 * Serializable.
 */
package com.galratix.asdk.core;

import java.io.Serializable;
import java.util.Map;

/**
 * Endpoint情報です。WebViewの表示で使用します。
 * 
 */
public final class WebViewEndpointConfig implements Serializable {
    /**
     * uid
     */
    private static final long serialVersionUID = 2494071796840751598L;

    /**
     * Each field is one page address, filled only by the constructor.
     */
    private String profile;
    private String setting;
    private String invite;
    private String inquiry;
    private String support;
    private String point;

    /**
     * Reads exactly six fixed keys; extra keys in the map are ignored, and a missing key leaves
     * the matching getter returning null.
     */
    public WebViewEndpointConfig(Map<String, String> webView) {
        this.profile = webView.get("profile");
        this.setting = webView.get("setting");
        this.invite = webView.get("invite");
        this.inquiry = webView.get("inquiry");
        this.support = webView.get("support");
        this.point = webView.get("point");
    }

    /**
     * お問合せページ（お問い合わせフォーム）
     * 
     * @return inquiry
     */
    public String getInquiry() {
        return this.inquiry;
    }

    /**
     * 招待ページ
     * 
     * @return invite
     */
    public String getInvite() {
        return this.invite;
    }

    /**
     * DMMポイント
     * 
     * @return point
     */
    public String getPoint() {
        return this.point;
    }

    /**
     * プロフィール画面
     * 
     * @return profile
     */
    public String getProfile() {
        return this.profile;
    }

    /**
     * 設定ページ
     * 
     * @return setting
     */
    public String getSetting() {
        return this.setting;
    }

    /**
     * サポートページ（ヘルプ）
     * 
     * @return support
     */
    public String getSupport() {
        return this.support;
    }

}
