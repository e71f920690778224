/*
 * Holds the values of a login response: once the base class has a result, parseResult copies eight
 * strings out of it by fixed keys into fields, which the getters then return. UserInfo reads these
 * getters to persist the session, token and user values, so parseResult must run before those
 * saves or they see the fields' initial null values.
 */
package com.ixsanix.lib.auth.entity;

import com.ixsanix.lib.connection.IxsanixApiEntity;

public class LoginEntity extends IxsanixApiEntity {

    /**
     * Keys looked up in the result; each one feeds exactly one field below.
     */
    private static final String RESULT_KEY_SESSION_ID = "session_id";
    private static final String RESULT_KEY_AUTOLOGIN_TOKEN = "autologin_token";
    private static final String RESULT_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String RESULT_KEY_OAUTH_TOKEN_SECRET = "oauth_token_secret";
    private static final String RESULT_KEY_USER_ID = "user_id";
    private static final String RESULT_KEY_LOGIN_ID = "login_id";
    private static final String RESULT_KEY_MOBILEAPI_ACCESS_TOKEN = "mobileapi_access_token";
    private static final String RESULT_KEY_MOBILEAPI_REFRESH_TOKEN = "mobileapi_refresh_token";
    private String mSessionId;
    private String mAutologinToken;
    private String mOauthToken;
    private String mOauthTokenSecret;
    private String mUserId;
    private String mLoginId;
    private String mMobileapiAccessToken;
    private String mMobileapiRefreshToken;


    public String getAutoLoginToken() {
        return mAutologinToken;
    }

    public String getLoginId(){
        return mLoginId;
    }

    public String getOauthToken() {
        return mOauthToken;
    }

    public String getOauthTokenSecret() {
        return mOauthTokenSecret;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getMobileapiAccessToken() {
        return mMobileapiAccessToken;
    }

    public String getMobileapiRefreshToken() {
        return mMobileapiRefreshToken;
    }


    /**
     * Overwrites every field from the result in one pass; when getResult() returns null nothing
     * changes, so the fields keep null or the values from an earlier parse. Each value is cast to
     * String, so a non-string value under any of these keys throws ClassCastException.
     */
    @Override
    public void parseResult() {
        if (getResult() != null){
            mSessionId = (String) getResult().get(RESULT_KEY_SESSION_ID);
            mAutologinToken = (String) getResult().get(RESULT_KEY_AUTOLOGIN_TOKEN);
            mOauthToken = (String) getResult().get(RESULT_KEY_OAUTH_TOKEN);
            mOauthTokenSecret = (String) getResult().get(RESULT_KEY_OAUTH_TOKEN_SECRET);
            mUserId = (String) getResult().get(RESULT_KEY_USER_ID);
            mLoginId = (String) getResult().get(RESULT_KEY_LOGIN_ID);
            mMobileapiAccessToken = (String) getResult().get(RESULT_KEY_MOBILEAPI_ACCESS_TOKEN);
            mMobileapiRefreshToken = (String) getResult().get(RESULT_KEY_MOBILEAPI_REFRESH_TOKEN);
        }
    }

    /**
     * The only setter, letting a caller replace the OAuth token secret before saveUserInfo copies
     * it; a later parseResult with a non-null result overwrites it again.
     */
    public void setOauthTokenSecret(String oauthTokenSecret) {
        this.mOauthTokenSecret = oauthTokenSecret;
    }
}
