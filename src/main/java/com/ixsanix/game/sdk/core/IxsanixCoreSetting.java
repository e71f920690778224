/*
 * Holds SDK-wide constants for custom HTTP headers, the user agent and cookie domains, along with
 * mutable session values and server flags. IxsanixSdkCore keeps one instance in a static field:
 * initializeEndpoints writes the adult and maintenance flags, and initializeUser writes the user
 * id. Each setter stores its value without any checks, and each getter returns null, or false for
 * the flags, until something sets it.
 */
package com.ixsanix.game.sdk.core;

import java.util.Date;

/**
 * SDKの設定を管理するクラスです。
 */
public class IxsanixCoreSetting {

    public static final String CUSTOM_HEADER_OS_NAME = "Android";
    public static final String CUSTOM_HEADER_KEY = "NATIVE-APP-TYPE";
    public static final String CUSTOM_USER_AGENT = "Ixsanix Android SDK";
    public static final String CUSTOM_HEADER_KEY_SCHEME_URL_OK = "X-CUSTOM-SCHEME-URL-OK";
    public static final String CUSTOM_HEADER_PACKAGE_NAME = "com.ixsanix.game";
    public static final String CUSTOM_HEADER_SDK_VERSION = "1.5.1";
    /**
     * These two entries are the registrable domains of the General and Adult release hosts in
     * Constants.Domain.
     */
    public static final CharSequence[] COOKIE_DOMAINS = {"ixsanix.net", "ixsanix.games"};

    /**
     * Returns a fixed cookie name rather than reading a stored value.
     */
    public static String cookieJohrenid() {
        return "GLOBALPLATFORMID";
    }

    /**
     * Holds the reference passed to setStUpdateTime, so later changes made to that same Date
     * object show up here.
     */
    private Date mStUpdateTime;
    private String mSessionId;
    private String mSt;
    private String mUserId;
    private String mMobileapiAccessToken;
    private String mMobileapiRefreshToken;

    /**
     * Both flags stay false until IxsanixSdkCore.initializeEndpoints sets them from the config
     * response.
     */
    private boolean isAdult = false;
    private boolean isMaintenance = false;

    public String getMobileapiAccessToken() {
        return mMobileapiAccessToken;
    }

    public String getMobileapiRefreshToken() {
        return mMobileapiRefreshToken;
    }

    /**
     * セッションIDを取得します。
     *
     * @return セッションID
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Stを取得します。
     *
     * @return ST
     */
    public String getSt() {
        return mSt;
    }

    /**
     * St更新タイミングを取得します。
     *
     * @return St更新タイミング
     */
    public Date getStUpdateTime() {
        return mStUpdateTime;
    }

    /**
     * ログインユーザIDを取得します。
     *
     * @return ログインユーザID
     */
    public String getUserId() {
        return mUserId;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isMaintenance() {
        return isMaintenance;
    }

    /**
     * Called from IxsanixSdkCore.initializeEndpoints with the value taken from the config
     * response.
     */
    public void setAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    /**
     * IxsanixSdkCore passes a value that is false whenever the response has no maintenance
     * section.
     */
    public void setMaintenance(boolean isMaintenance) {
        this.isMaintenance = isMaintenance;
    }

    public void setMobileapiAccessToken(String accessToken) {
        this.mMobileapiAccessToken = accessToken;
    }

    public void setMobileapiRefreshToken(String refreshToken) {
        this.mMobileapiRefreshToken = refreshToken;
    }

    /**
     * セッションIDを設定します。
     *
     * @param sessionId セッションID
     */
    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    /**
     * Stを設定します。
     *
     * @param st ST
     */
    public void setSt(String st) {
        mSt = st;
    }

    /**
     * St更新タイミングを設定します。
     *
     * @param updateTime St更新タイミング
     */
    public void setStUpdateTime(Date updateTime) {
        mStUpdateTime = updateTime;
    }

    /**
     * ログインユーザIDを設定します。
     *
     * @param userId ログインユーザID
     */
    public void setUserId(String userId) {
        // Written by IxsanixSdkCore.initializeUser from the stored UserInfo.
        mUserId = userId;
    }
}
