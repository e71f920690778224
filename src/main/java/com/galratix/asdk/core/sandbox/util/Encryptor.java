package com.galratix.asdk.core.sandbox.util;

import android.content.Context;
import android.util.Base64;

import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.sandbox.entity.SaveLoginInfo;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryptor is Encrypt and Decrypt.<br>
 * This class use "AES" for Key.
 */
public final class Encryptor {

    /**
     * The byte constant The length of the AES encrypting key(byte).
     */
    private static final int KEY_LENGTH_BYTES = 16;

    /**
     * The bit constant The length of the AES encrypting key(bit).
     */
    private static final int KEY_LENGTH_BITS = KEY_LENGTH_BYTES * 8;

    /**
     * The string constant The name of the encrypting algorithm to use.
     */
    private static final String ALGO_AES = "AES";

    /**
     * Private constructor.
     */
    private Encryptor() {
    }

    /**
     * Returns encrypted byte array.
     *
     * @param b Byte array to encrypt
     * @param key Encrypt key
     * @return Encrypted byte array
     * @throws GeneralSecurityException If there is problem cipher
     */
    public static byte[] encrypt(byte[] b, Key key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(ALGO_AES);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(b);
    }

    /**
     * Returns decrypted byte array.
     *
     * @param b Byte array to decrypt
     * @param key Decrypt key
     * @return Decrypted byte array
     */
    public static byte[] decrypt(byte[] b, Key key) {
        byte[] resultBytes = null;
        try {
            Cipher cipher = Cipher.getInstance(ALGO_AES);
            cipher.init(Cipher.DECRYPT_MODE, key);
            resultBytes = cipher.doFinal(b);
        } catch (BadPaddingException e) {
            Log.d("com.galratix.asdk.core.sandbox.util", "鍵の不一致");
            e.printStackTrace();
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    /**
     * Decrypts Base64 text that was encrypted under the given key, zero-padded as getKey does; null
     * when it cannot.
     */
    public static String decrypt(String encrypted, String key) {
        byte[] decrypted = encrypted == null ? null : decrypt(Base64.decode(encrypted, Base64.DEFAULT), getKey(key.getBytes()));
        return decrypted == null ? null : new String(decrypted);
    }

    /**
     * Generates key for AES.
     *
     * @param context Context of the application
     * @return Key for AES
     */
    public static Key generateKey(Context context) {
        Key key = null;
        try {
            SaveLoginInfo saveLoginInfo = new SaveLoginInfo(context);
            String id = saveLoginInfo.getId();
            if (DmmCommonUtil.isEmpty(id)) {
                // 生成されてない場合UUIDを作成してローカルに保持
                id = UUID.randomUUID().toString();
                saveLoginInfo.setId(id);
            }
            byte[] keyBytes = id.getBytes("UTF-8");
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            keyBytes = sha.digest(keyBytes);
            // use only first 128 bit
            key = new SecretKeySpec(keyBytes, 0, KEY_LENGTH_BYTES, ALGO_AES);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return key;
    }

    /**
     * Returns encrypting string.
     *
     * @param context Context of the application
     * @param plainText Text to encrypt
     * @return Encrypting string
     */
    public static String getEncryptString(Context context, String plainText) {
        String encrypted = null;
        if (!DmmCommonUtil.isEmpty(plainText)) {
            Key k = generateKey(context);
            try {
                encrypted = Base64.encodeToString(encrypt(plainText.getBytes(), k), Base64.NO_PADDING);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
        }
        return encrypted;
    }

    /**
     * Returns decrypted string.
     *
     * @param context Context of the application
     * @param encryptedText Text to decrypt
     * @return Decrypted string
     */
    public static String getDecryptedString(Context context, String encryptedText) {
        String decoded = null;
        if (!DmmCommonUtil.isEmpty(encryptedText)) {
            Key k = generateKey(context);
            try {
                byte[] d = Base64.decode(encryptedText, Base64.NO_PADDING);
                byte[] decryptedByte = decrypt(d, k);
                decoded = new String(decryptedByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return decoded;
    }

    /**
     * Returns key for AES.
     *
     * @param key Encrypt key
     * @return Key for AES
     */
    public static Key getKey(byte[] key) {

        byte[] raw = new byte[KEY_LENGTH_BYTES];
        for (int i = 0; i < KEY_LENGTH_BYTES; i++) {
            if (i < key.length) {
                raw[i] = key[i];
            } else {
                raw[i] = 0;
            }
        }
        return new SecretKeySpec(raw, ALGO_AES);
    }
}
