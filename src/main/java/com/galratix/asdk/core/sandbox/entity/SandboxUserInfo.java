/*
 * Stores a player's uniqueId and secureId in a private SharedPreferences file named
 * SandboxDmmUserInfo, encrypting each value with Encryptor before writing it and decrypting it
 * after reading. It uses the same key names as the guest store but a different file name, so the
 * two records do not overwrite each other. The outer class keeps the Context, and its public
 * methods delegate to one inner UserInfoEntity, which reads that Context from the enclosing
 * instance on every call. No value is held in memory, so each read goes to storage.
 */
package com.galratix.asdk.core.sandbox.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.galratix.asdk.core.sandbox.util.Encryptor;

/**
 * プレイヤーアカウント一時保存用クラス
 */
@SuppressWarnings("checkstyle:visibilitymodifier")
public class SandboxUserInfo {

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
        private static final String PREF_NAME = "SandboxDmmUserInfo";
        /**
         * プリファレンスモード
         */
        private static final int PREF_MODE = Context.MODE_PRIVATE;

        /**
         * ユーザー情報削除
         */
        public void clearUserInfo() {
            // The keys are removed in two separate editors, each committed synchronously in turn,
            // uniqueId first.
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
            // An absent key reaches Encryptor.getDecryptedString as an empty string, so the result
            // for an unset secureId depends on that method.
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
            // The value is written only in encrypted form, and commit blocks the calling thread
            // until the write completes.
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
     * 自クラス参照用のcontext変数
     */
    private Context context;

    /**
     * 情報保存用のEntity
     */
    private UserInfoEntity userInfoEntity;

    /**
     * コンストラクタ
     * @param context 自コンテキスト
     */
    public SandboxUserInfo(final Context context) {
        // This field is what every inner-entity method dereferences at call time, so it must be
        // set before any stored value is read or written.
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
        // Callers holding this entity share the same backing file, so writes through it are
        // visible to this class's getters.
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
