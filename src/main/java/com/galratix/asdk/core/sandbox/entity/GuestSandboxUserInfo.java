/*
 * Stores a guest sandbox user's uniqueId and secureId in a private SharedPreferences file named
 * GuestSandboxDmmUserInfo, running each value through Encryptor on the way in and on the way out.
 * The outer class holds the Context and forwards every call to a single inner UserInfoEntity. That
 * entity is a non-static inner class, so it reads the Context from its enclosing instance whenever
 * it touches storage. Nothing is cached in memory: each getter reads the file again and each
 * setter writes straight through.
 */
package com.galratix.asdk.core.sandbox.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.galratix.asdk.core.sandbox.util.Encryptor;

/**
 * Sandboxゲストユーザーアカウント一時保存用クラス
 */
public class GuestSandboxUserInfo {

    /**
     * userInfo取得用Entity Class
     */
    public class UserInfoEntity {

        /**
         * uniqueId保存用KEY
         */
        private static final String SANDBOX_UNIQUEID_KEY = "uniqueId";
        /**
         * secureId保存用KEY
         */
        private static final String SANDBOX_SECUREID_KEY = "secureId";
        /**
         * 保存先名称
         */
        private static final String PREF_NAME = "GuestSandboxDmmUserInfo";
        /**
         * プリファレンスモード
         */
        private static final int PREF_MODE = Context.MODE_PRIVATE;

        /**
         * ユーザー情報削除
         */
        public void clearUserInfo() {
            // Each key is removed through its own editor and its own synchronous commit, so the
            // two removals are written one after the other rather than together.
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, PREF_MODE);
            preferences.edit().remove(SANDBOX_UNIQUEID_KEY).commit();
            preferences.edit().remove(SANDBOX_SECUREID_KEY).commit();
        }

        /**
         * secureId取得メソッド
         * @return secureId
         */
        public String getSecureId() {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, PREF_MODE);
            // A key that was never set is read as an empty string and still passed to
            // Encryptor.getDecryptedString, so what this returns for an absent value is decided
            // there.
            return Encryptor.getDecryptedString(context,
                    preferences.getString(SANDBOX_SECUREID_KEY, ""));
        }

        /**
         * uniqueId取得メソッド
         * @return uniqueId
         */
        public String getUniqueId() {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, PREF_MODE);
            return Encryptor.getDecryptedString(context,
                    preferences.getString(SANDBOX_UNIQUEID_KEY, ""));
        }

        /**
         * secureId設定メソッド
         * @param secureId secureId
         */
        public void setSecureId(String secureId) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, PREF_MODE);
            // Only the encrypted form is stored, and commit writes to disk on the calling thread
            // before returning.
            preferences.edit().putString(SANDBOX_SECUREID_KEY,
                    Encryptor.getEncryptString(context, secureId)).commit();
        }

        /**
         * uniqueId設定メソッド
         * @param uniqueId uniqueId
         */
        public void setUniqueId(String uniqueId) {
            SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, PREF_MODE);
            preferences.edit().putString(SANDBOX_UNIQUEID_KEY,
                    Encryptor.getEncryptString(context, uniqueId)).commit();
        }
    }

    /**
     * 情報保存用のEntity
     */
    private UserInfoEntity userInfoEntity;

    /**
     * 自クラス参照用のcontext変数
     */
    private Context context;

    /**
     * コンストラクタ
     * @param context 自コンテキスト
     */
    public GuestSandboxUserInfo(final Context context) {
        // Every UserInfoEntity method reads this field through the enclosing instance when it is
        // called, so it must be non-null before any getter or setter runs.
        this.context = context;
        userInfoEntity = new UserInfoEntity();
    }

    /**
     * ユーザー情報の破棄
     */
    public void clearUserInfo() {
        userInfoEntity.clearUserInfo();
    }

    /**
     * secureId取得メソッド
     * @return secureId
     */
    public String getSecureId() {
        return userInfoEntity.getSecureId();
    }

    /**
     * uniqueId取得メソッド
     * @return uniqueId
     */
    public String getUniqueId() {
        return userInfoEntity.getUniqueId();
    }

    /**
     * UserInfoEntity取得メソッド
     * @return UserInfoEntity
     */
    public UserInfoEntity getUserInfoEntity() {
        // The returned entity works on the same preferences file, so its setters and this class's
        // setters change the same stored values.
        return userInfoEntity;
    }

    /**
     * secureId設定メソッド
     * @param secureId secureId
     */
    public void setSecureId(final String secureId) {
        userInfoEntity.setSecureId(secureId);
    }

    /**
     * uniqueId設定メソッド
     * @param uniqueId uniqueId
     */
    public void setUniqueId(final String uniqueId) {
        userInfoEntity.setUniqueId(uniqueId);
    }
}
