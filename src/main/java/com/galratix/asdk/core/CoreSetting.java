package com.galratix.asdk.core;

import java.util.Date;

/**
 * SDKの各種設定を保持します。
 */
public class CoreSetting {

    /** [ PUBLIC ] Cookie の Key "DVAL" */
    public static final String COOKIE_DVAL = "DVAL";
    /** [ PUBLIC ] Cookie の Key "密ID" */
    public static final String COOKIE_SECUREID = "secid";
    /** [ PUBLIC ] Cookie の Key "DMMアプリUID" */
    public static final String COOKIE_UNIQUEID = "dmm_app_uid";

    /** [ PRIVATE ] Cookie のドメイン */
    public static final CharSequence[] COOKIE_DOMAINS = { "galratix.co.jp", "galratix.com" };

    /** [ PRIVATE ] カスタムヘッダー 使用キー */
    public final static String CUSTOM_HEADER_KEY = "NATIVE_APP_TYPE";

    /** [ PRIVATE ] SmartPhone カスタムヘッダー 使用キー */
    public final static String CUSTOM_HEADER_SP_KEY = "SMARTPHONE_APP";

    /** [ PRIVATE ] SmartPhone カスタムヘッダー 使用値 */
    public final static String CUSTOM_HEADER_SP_VALUE = "DMM-APP";

    /** [ PRIVATE ] カスタムヘッダー OS 名 */
    public final static String CUSTOM_HEADER_OS_NAME = "Android";

    /** [ PRIVATE ] カスタムヘッダー PKG 名 */
    public final static String CUSTOM_HEADER_PACKAGE_NAME = "DMMSDK";

    /**
     * 年齢
     */
    private boolean adult;
    /**
     * メンテフラグ
     */
    private boolean mente;
    /**
     * 密ID
     */
    private String secureId;

    /**
     * API の st パラメータ
     */
    private String st;

    /**
     * api の st パラメータ更新日時
     */
    private Date stUpdateTime;

    /**
     * UniqueID(SDKで取得したDVAL)
     */
    private String uniqueId;

    /** [ PRIVATE ] ユーザID */
    private String userId;

    /**
     * Null until setSecureId() is called.
     */
    public String getSecureId() {
        return this.secureId;
    }

    /**
     * API の st パラメータ
     * 
     * @return st
     */
    public String getSt() {
        return this.st;
    }

    /**
     * API の st パラメータ 更新日時
     * 
     * @return 更新日時
     */
    public Date getStUpdateTime() {
        return this.stUpdateTime;
    }

    /**
     * UniqueID(SDKで取得したDVAL)
     * 
     * @return uniqueId
     */
    public String getUniqueId() {
        return this.uniqueId;
    }

    /**
     * ユーザID
     * 
     * @return userId
     */
    public String getUserId() {
        return this.userId;
    }

    /**
     * 年齢
     * 
     * @return adult
     */
    public boolean isAdult() {
        // False until DmmSdkCore.initializeEndpoints() has succeeded.
        return this.adult;
    }

    /**
     * メンテフラグ
     * 
     * @return mente
     */
    public boolean isMente() {
        return this.mente;
    }

    /**
     * 年齢
     * 
     * @param adult
     */
    void setAdult(boolean adult) {
        // Package-private, so only classes in com.galratix.asdk.core can change adult, mente and
        // userId. The st, secureId and uniqueId setters are public.
        this.adult = adult;
    }

    /**
     * メンテフラグ
     * 
     * @param mente
     */
    void setMente(boolean mente) {
        this.mente = mente;
    }

    public void setSecureId(String secId) {
        this.secureId = secId;
    }

    public void setSt(String st) {
        this.st = st;
    }

    /**
     * DmmSdkCore sets this only when guestInitializeUser() gets a non-empty st. initializeUser()
     * changes st without touching this time.
     */
    public void setStUpdateTime(Date updateTime) {
        this.stUpdateTime = updateTime;
    }

    /**
     * uniqueId
     * 
     * @param uniqueId
     */
    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * ユーザID
     * 
     * @param userId
     */
    void setUserId(String userId) {
        this.userId = userId;
    }

}
