/*
 * Persists login credentials in a private SharedPreferences file and reads them back. The outer
 * class is a thin facade: it builds one inner UserInfoEntity bound to the given Context and
 * forwards each call to it, while its two save methods copy values from a parsed LoginEntity. The
 * inner class caches nothing; every getter reads the file and passes the stored string through
 * Encryptor.getDecryptedString, and every setter passes its argument through
 * Encryptor.getEncryptString before writing. A device UUID is kept in the same file.
 */
package com.ixsanix.lib.auth.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.galratix.asdk.core.sandbox.util.Encryptor;

import java.util.UUID;

public class UserInfo {
    /**
     * Used by the inner class for every preferences lookup and for each Encryptor call.
     */
    private Context mContext;
    private UserInfoEntity mUserInfoEntity;

    public UserInfo(Context context) {
        mContext = context;
        mUserInfoEntity = new UserInfoEntity();
    }

    public void clearAutoLoginToken() {
        mUserInfoEntity.clearAutoLoginToken();
    }

    public void clearUserInfo() {
        mUserInfoEntity.clearUserInfo();
    }

    public String generateUuid() {
        return mUserInfoEntity.generateUuid();
    }

    public String getAutoLoginToken() {
        return mUserInfoEntity.getAutoLoginToken();
    }

    public String getMobileapiAccessToken() {
        return mUserInfoEntity.getMobileapiAccessToken();
    }

    public String getMobileapiRefreshToken() {
        return mUserInfoEntity.getMobileapiRefreshToken();
    }

    public String getOauthToken() {
        return mUserInfoEntity.getOauthToken();
    }

    public String getOauthTokenSecret() { return mUserInfoEntity.getOauthTokenSecret(); }

    public String getSessionId() {
        return mUserInfoEntity.getSessionId();
    }

    public String getUserId() {
        return mUserInfoEntity.getUserId();
    }

    /**
     * Exposes the inner instance so callers can use its setters directly; it shares this object's
     * Context.
     */
    public UserInfoEntity getUserInfoEntity() {
        return mUserInfoEntity;
    }

    /**
     * Writes only the session id, auto-login token and both mobile API tokens; the OAuth token,
     * secret and user id already stored stay as they were. Each setter does its own apply, so the
     * four writes are not one atomic edit.
     */
    public void saveAutoLoginInfo(LoginEntity loginEntity) {
        mUserInfoEntity.setSessionId(loginEntity.getSessionId());
        mUserInfoEntity.setAutoLoginToken(loginEntity.getAutoLoginToken());
        mUserInfoEntity.setMobileapiAccessToken(loginEntity.getMobileapiAccessToken());
        mUserInfoEntity.setMobileapiRefreshToken(loginEntity.getMobileapiRefreshToken());
    }

    /**
     * Writes seven of the LoginEntity's values; the login id it parses is not stored. Call after
     * parseResult, since an unparsed entity holds null fields.
     */
    public void saveUserInfo(LoginEntity loginEntity) {
        mUserInfoEntity.setSessionId(loginEntity.getSessionId());
        mUserInfoEntity.setAutoLoginToken(loginEntity.getAutoLoginToken());
        mUserInfoEntity.setOauthToken(loginEntity.getOauthToken());
        mUserInfoEntity.setOauthTokenSecret(loginEntity.getOauthTokenSecret());
        mUserInfoEntity.setUserId(loginEntity.getUserId());
        mUserInfoEntity.setMobileapiAccessToken(loginEntity.getMobileapiAccessToken());
        mUserInfoEntity.setMobileapiRefreshToken(loginEntity.getMobileapiRefreshToken());
    }

    /**
     * Non-static inner class, so it needs an outer UserInfo and reaches mContext through it; every
     * method reopens the same preferences file by name.
     */
    public class UserInfoEntity {

        /**
         * Renaming this or any key below orphans values already written on a device, since reads
         * look up these exact names.
         */
        private static final String PREF_NAME = "IxsanixUserInfo";
        private static final String PREF_KEY_AUTO_LOGIN_TOKEN = "pref_autoLoginToken";
        private static final String PREF_KEY_SESSIONID = "pref_sessionId";
        private static final String PREF_KEY_OAUTH_TOKEN = "pref_oauthToken";
        private static final String PREF_KEY_OAUTH_TOKEN_SECRET = "pref_oauthTokenSecret";
        private static final String PREF_KEY_USERID = "pref_userId";
        private static final String PREF_KEY_UUID = "pref_deviceUUID";
        private static final String PREF_KEY_MOBILEAPI_ACCESS_TOKEN = "pref_mobileapiAccessToken";
        private static final String PREF_KEY_MOBILEAPI_REFRESH_TOKEN = "pref_mobileapiRefreshToken";


        /**
         * Removes only the auto-login token; clearUserInfo does not touch this key, so clearing
         * everything needs both calls.
         */
        public void clearAutoLoginToken() {
            mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().remove(PREF_KEY_AUTO_LOGIN_TOKEN).apply();
        }

        /**
         * Removes seven keys, each in its own edit and apply, and leaves the auto-login token.
         * Because the device UUID is among them, the next generateUuid call creates and stores a
         * new one.
         */
        public void clearUserInfo() {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            prefs.edit().remove(PREF_KEY_SESSIONID).apply();
            prefs.edit().remove(PREF_KEY_OAUTH_TOKEN).apply();
            prefs.edit().remove(PREF_KEY_OAUTH_TOKEN_SECRET).apply();
            prefs.edit().remove(PREF_KEY_USERID).apply();
            prefs.edit().remove(PREF_KEY_UUID).apply();
            prefs.edit().remove(PREF_KEY_MOBILEAPI_ACCESS_TOKEN).apply();
            prefs.edit().remove(PREF_KEY_MOBILEAPI_REFRESH_TOKEN).apply();
        }

        /**
         * Returns the stored device UUID, creating it on first use: with no value or an empty one
         * it makes a random UUID, a 36-character hyphenated string, saves it with apply and
         * returns it; later calls return that same string until clearUserInfo removes it. It is
         * written as is, without the Encryptor pass the other values get.
         */
        public String generateUuid() {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String uuid = prefs.getString(PREF_KEY_UUID, "");
            if (uuid.equals("")) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString(PREF_KEY_UUID, uuid).apply();
            }
            return uuid;
        }

        /**
         * A missing key yields "", which is still passed to Encryptor.getDecryptedString; the
         * getters below follow this same read-then-transform pattern.
         */
        public String getAutoLoginToken() {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String autoLoginToken = prefs.getString(PREF_KEY_AUTO_LOGIN_TOKEN, "");
            autoLoginToken = Encryptor.getDecryptedString(mContext, autoLoginToken);
            return autoLoginToken;
        }

        public String getMobileapiAccessToken() {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String token = prefs.getString(PREF_KEY_MOBILEAPI_ACCESS_TOKEN, "");
            token = Encryptor.getDecryptedString(mContext, token);
            return token;
        }


        public String getMobileapiRefreshToken() {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String token = prefs.getString(PREF_KEY_MOBILEAPI_REFRESH_TOKEN, "");
            token = Encryptor.getDecryptedString(mContext, token);
            return token;
        }

        public String getOauthToken() {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String oauthToken = prefs.getString(PREF_KEY_OAUTH_TOKEN, "");
            oauthToken = Encryptor.getDecryptedString(mContext, oauthToken);
            return oauthToken;
        }

        public String getOauthTokenSecret(){
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String oauthTokenSecret = prefs.getString(PREF_KEY_OAUTH_TOKEN_SECRET, "");
            oauthTokenSecret = Encryptor.getDecryptedString(mContext, oauthTokenSecret);
            return oauthTokenSecret;
        }

        public String getSessionId() {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String sessionId = prefs.getString(PREF_KEY_SESSIONID, "");
            sessionId = Encryptor.getDecryptedString(mContext, sessionId);
            return sessionId;
        }

        public String getUserId() {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String userId = prefs.getString(PREF_KEY_USERID, "");
            userId = Encryptor.getDecryptedString(mContext, userId);
            return userId;
        }

        /**
         * Each setter passes its value through Encryptor.getEncryptString before writing, and the
         * stored form is read back only through the getters above, which apply getDecryptedString;
         * apply updates the in-memory preferences at once and writes to disk later.
         */
        public void setAutoLoginToken(String autoLoginToken) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            autoLoginToken = Encryptor.getEncryptString(mContext, autoLoginToken);
            prefs.edit().putString(PREF_KEY_AUTO_LOGIN_TOKEN, autoLoginToken).apply();
        }

        public void setMobileapiAccessToken(String mobileapiAccessToken) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            mobileapiAccessToken = Encryptor.getEncryptString(mContext, mobileapiAccessToken);
            prefs.edit().putString(PREF_KEY_MOBILEAPI_ACCESS_TOKEN, mobileapiAccessToken).apply();
        }

        public void setMobileapiRefreshToken(String mobileapiRefreshToken) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            mobileapiRefreshToken = Encryptor.getEncryptString(mContext, mobileapiRefreshToken);
            prefs.edit().putString(PREF_KEY_MOBILEAPI_REFRESH_TOKEN, mobileapiRefreshToken).apply();
        }

        public void setOauthToken(String oauthToken) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            oauthToken = Encryptor.getEncryptString(mContext, oauthToken);
            prefs.edit().putString(PREF_KEY_OAUTH_TOKEN, oauthToken).apply();
        }

        public void setOauthTokenSecret(String oauthTokenSecret){
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            oauthTokenSecret = Encryptor.getEncryptString(mContext, oauthTokenSecret);
            prefs.edit().putString(PREF_KEY_OAUTH_TOKEN_SECRET, oauthTokenSecret).apply();
        }

        /**
         * Called by both save methods, so each save overwrites the session id.
         */
        public void setSessionId(String sessionId) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            sessionId = Encryptor.getEncryptString(mContext, sessionId);
            prefs.edit().putString(PREF_KEY_SESSIONID, sessionId).apply();
        }

        /**
         * Only saveUserInfo sets this; saveAutoLoginInfo keeps the previous user id.
         */
        public void setUserId(String userId) {
            SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            userId = Encryptor.getEncryptString(mContext, userId);
            prefs.edit().putString(PREF_KEY_USERID, userId).apply();
        }
    }
}
