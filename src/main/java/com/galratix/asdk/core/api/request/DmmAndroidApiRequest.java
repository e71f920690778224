/*
 * Common base for Android API requests, sent as a form-encoded POST to one fixed endpoint.
 * Subclasses set a message name and supply a params string through getParams.
 * preparePostOrPutRequest joins the message, app id and params, signs the params string with
 * HMAC-SHA256 under AUTH_KEY, appends the signature as lowercase hex and stores the result as the
 * request body. buildEndpoint adds nothing, so the URL is END_POINT exactly as parsed.
 */
package com.galratix.asdk.core.api.request;

import android.net.Uri;
import android.net.Uri.Builder;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmRequest;
import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.api.response.DmmAndroidApiResponse;
import com.galratix.asdk.core.api.values.IHttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * AndroidAPIリクエスト共通
 * 
 * @param <T> responseの型情報
 */
public abstract class DmmAndroidApiRequest<T extends DmmAndroidApiResponse<?>> extends DmmRequest<T> {

    protected static final String END_POINT = "https://www.service.example/service/-/json/=/method=AndroidApp";
    protected static final String APP_ID = "YOUR_APP_ID";
    protected static final String AUTH_KEY = "YOUR_AUTH_KEY";
    protected static final String AUTH_METHOD = "HmacSHA256";
    /**
     * Lowercase digits, so the signature is sent as lowercase hex.
     */
    protected static final char[] hexArray = "0123456789abcdef".toCharArray();

    private String message;

    public DmmAndroidApiRequest(DmmApi dmmApi) {
        super(dmmApi);
        setMethod("POST");
    }

    /**
     * bytesToHex
     * HmacSHA256の結果をString化するときに使う
     * @param bytes HmacSHA256の結果
     * @return Stringの変換結果
     */
    private static String bytesToHex(byte[] bytes) {
        // Each byte yields two characters, high nibble first: bytes {0x0A, 0xFF} give "0aff", and
        // the 32-byte HMAC-SHA256 result gives 64 characters.
        char[] hex = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns a negative byte such as -1 into 255, so both nibble indexes stay
            // within 0..15.
            int v = bytes[i] & 0xFF;
            hex[i * 2] = hexArray[v >>> 4];
            hex[i * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hex);
    }

    /** URLエンコードした key=value を作る */
    private String makePostParam(String key, String value) throws UnsupportedEncodingException {
        // Key and value are UTF-8 percent-encoded, with spaces as '+': ("params", "{\"a\":1}")
        // gives params=%7B%22a%22%3A1%7D. A null value makes URLEncoder throw
        // NullPointerException, so the message must be set before the body is built.
        return URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
    }

    @Override
    protected void buildEndpoint(Builder builder) {
    }

    @Override
    protected Builder getBaseUri() {
        Uri endpoint = Uri.parse(END_POINT);
        return endpoint.buildUpon();
    }

    protected String getMessage() {
        return message;
    }

    /**
     * The default gives an empty params field; the HMAC is then computed over zero bytes.
     */
    protected String getParams() {
        return "";
    }

    @Override
    protected void preparePostOrPutRequest(IHttpRequest httpRequest) throws UnsupportedEncodingException {

        StringBuilder sb = new StringBuilder();
        // The body always has the shape message=...&appid=...&params=...&authkey=..., each part
        // URL-encoded.
        sb.append(makePostParam("message", getMessage()));
        sb.append('&');
        sb.append(makePostParam("appid", APP_ID));
        sb.append('&');

        // Read once and reused, so the value sent and the value signed are the same string.
        String params = this.getParams();

        sb.append(makePostParam("params", params));
        sb.append('&');

        try {
            // getBytes here and below uses the platform default charset for both the key and the
            // signed text.
            SecretKeySpec secretKey = new SecretKeySpec(AUTH_KEY.getBytes(), AUTH_METHOD);
            Mac mac=Mac.getInstance(AUTH_METHOD);
            mac.init(secretKey);
            // The MAC covers only the raw, unencoded params text, not the message or appid fields.
            byte[] byteMsg = mac.doFinal(params.getBytes());

            String authKeyString = bytesToHex(byteMsg);

            sb.append(makePostParam("authkey", authKeyString));
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked because the method declares only UnsupportedEncodingException.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            throw new RuntimeException(e);
        }

        // Writes the whole body, including the signature, to the debug log.
        Log.d("com.galratix.asdk.core.api", sb.toString());

        httpRequest.setRequestBody(sb.toString());
    }

    protected void setMessage(String message) {
        this.message = message;
    }
}
