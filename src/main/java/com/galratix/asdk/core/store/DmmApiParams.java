/*
 * Signs API parameters: getJson turns a string map into JSON with Gson, and getHash computes an
 * HMAC-SHA256 of that JSON under the secret and renders it as lowercase hex. Only static helpers
 * exist, and the private constructor prevents instances.
 */
package com.galratix.asdk.core.store;

import com.google.gson.Gson;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * API共通パラメータクラス
 */
public final class DmmApiParams {
	private final static String HASH_ALGORISM = "hmacSHA256"; // ハッシュのアルゴリズム

	private DmmApiParams() { }

	/**
	 * バイト列の文字列変換
	 * @param bytes
	 * @return String
	 */
	private static String byteToString(byte[] bytes){
		StringBuffer hashBuffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so adding 256 maps -128..-1 onto 128..255.
			int v = bytes[i];
			if (v < 0) {
				v += 256;
			}
			// Pads single digits so each byte yields exactly two characters: byte 10 gives "0a",
			// byte -1 gives "ff", and a SHA-256 result gives 64 characters.
			if (v < 16) {
				hashBuffer.append("0");
			}
			hashBuffer.append(Integer.toString(v, 16));
		}
		return hashBuffer.toString();
	}

	/**
	 * json文字列からhash作成
	 * @param message
	 * @param secret
	 * @return String
	 */
	public static String getHash(String message, String secret) {
		SecretKeySpec key = new SecretKeySpec(secret.getBytes(), HASH_ALGORISM);
		Mac mac = null;
		try {
			mac = Mac.getInstance(HASH_ALGORISM);
			mac.init(key);
			byte[] bytes = mac.doFinal(message.getBytes());
			return byteToString(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// Reached only after either exception; callers then get an empty string as the authkey.
		return "";
	}

	/**
	 * Mapからjson文字列作成
	 * @param param
	 * @return String
	 */
	public static String getJson(Map<String, String> param) {
		final Gson gson = new Gson();
    	return gson.toJson(param);
	}
}
