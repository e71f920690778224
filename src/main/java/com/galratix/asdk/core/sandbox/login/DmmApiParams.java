/*
 * Computes a lowercase hexadecimal HMAC-SHA256 digest of a string under a given secret, and
 * serialises a string map to JSON with Gson. getHash passes the raw MAC bytes to byteToString for
 * the hex encoding, while getJson stands apart from the other two. The class holds no state and
 * cannot be instantiated.
 */
package com.galratix.asdk.core.sandbox.login;

import com.google.gson.Gson;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * DMMのAPIパラメータに付与されるハッシュ値の作成およびJSONに変換する為のLibクラス
 */
public final class DmmApiParams {

    /**
     * インスタンス化を防ぐ為にprivate化
     */
    private DmmApiParams() {

    }

    /**
     * アルゴリズム定数
     */
    @SuppressWarnings("checkstyle:multiplestringliterls")
    private static final String HASH_ALGORISM = "hmacSHA256";

    /**
     * バイトを文字列に変換する
     * @param b byte
     * @return 変換後の文字列
     */
    private static String byteToString(final byte[] b) {
        StringBuffer sbuf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Java bytes are signed, so negative values get 256 added to bring them into 0..255;
            // for example, byte -1 becomes 255 and prints as ff.
            int value = b[i];
            if (value < 0) {
                value = value + 256;
            } else {
                value = value + 0;
            }
            // The zero pad keeps every byte at two characters (10 becomes 0a), so a 32-byte result
            // always gives 64 characters.
            if (value < 16) {
                sbuf.append("0");
            }
            sbuf.append(Integer.toString(value, 16));
        }

        return sbuf.toString();
    }

    /**
     * ハッシュ値を作成する
     * @param url ハッシュ対象の文字列
     * @param secret ハッシュキー
     * @return ハッシュ値
     */
    public static String getHash(final String url, final String secret) {
        // Both the secret and the input are encoded with the platform default charset.
        SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes(), HASH_ALGORISM);
        Mac mac;
        try {
            mac = Mac.getInstance(HASH_ALGORISM);
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(url.getBytes());

            return byteToString(rawHmac);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // This is reached only when the algorithm is unavailable or the key is rejected.
        return "";
    }

    /**
     * パラメータからJSONを作成する
     * @param map JSONに変換するパラメータ
     * @return JSON文字列
     */
    public static String getJson(final Map<String, String> map) {
        Gson gson = new Gson();
        return gson.toJson(map);
    }
}
