package com.galratix.asdk.core.sandbox.entity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sandbox login form's saved state: the id the Encryptor key derives from (kept in plain text,
 * since Encryptor needs it first), and the login id the user chose to keep.
 */
public class SaveLoginInfo {

    private static final String PREF_NAME = "SaveLoginInfo";
    private static final String KEY_ID = "id";
    private static final String KEY_SAVE_LOGIN_ID = "saveLoginId";
    private static final String KEY_SAVE_LOGIN_ID_CHECK = "saveLoginIdCheck";

    private final SharedPreferences prefs;

    public SaveLoginInfo(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getId() {
        return prefs.getString(KEY_ID, null);
    }

    public void setId(String id) {
        prefs.edit().putString(KEY_ID, id).commit();
    }

    public String getSaveLoginId() {
        return prefs.getString(KEY_SAVE_LOGIN_ID, null);
    }

    /**
     * null removes the saved login id.
     */
    public void setSaveLoginId(String loginId) {
        prefs.edit().putString(KEY_SAVE_LOGIN_ID, loginId).commit();
    }

    public boolean getSaveLoginIdCheck() {
        return prefs.getBoolean(KEY_SAVE_LOGIN_ID_CHECK, false);
    }

    public void setSaveLoginIdCheck(boolean check) {
        prefs.edit().putBoolean(KEY_SAVE_LOGIN_ID_CHECK, check).commit();
    }
}
