/*
 * Sends a JSON body by POST to a fixed collector URL plus a path and parses the reply into a
 * ResponseModel. Every failure, whether empty input, no network, an I/O error or an unreadable
 * reply, returns null instead of throwing. Tasks.SendTask treats that null as a reason to retry.
 */
package com.zaltavik;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTPクライアントのラッパークラス.
 */
class HttpDispatcher {

    // タイムアウト時間
    private static final int TIMEOUT_MILLI_SEC = 5000;

    /**
     * POST実行.
     * @param path
     * @param json
     * @return レスポンス
     */
    @Nullable
    public static ResponseModel dispatchPost(@NonNull final Context context,
                                             @NonNull final String path, @NonNull final String json) {
        // Empty input is rejected before any network check or connection is made.
        if (path.isEmpty() || json.isEmpty()) {
            return null;
        }
        if (!isConnected(context)) {
            __Log.w("connection was not arrive.");
            return null;
        }

        // The path is appended to the base, e.g. "/boot" or "/multi_boot" from Tasks.
        final String reqUrl = "https://collector.example/api/app/ev" + path;
        __Log.d("URL:" + reqUrl);
        __Log.d("json:\n" + json);
        final HttpURLConnection urlConnection;
        try {
            final URL url = new URL(reqUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            return null;
        }
        try {
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            // Chunk length 0 selects the default chunk size, so the body is streamed without a
            // Content-Length header.
            urlConnection.setChunkedStreamingMode(0);
            // Only the connect phase is bounded, to 5 seconds.
            urlConnection.setConnectTimeout(TIMEOUT_MILLI_SEC);
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            final OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
            out.write(json.getBytes());
            out.flush();
            // getOutputStream has already connected, so this call has no further effect.
            urlConnection.connect();
            // メッセージ送信.
            final int resCode = urlConnection.getResponseCode();
            __Log.d("response code: " + resCode);
            // For a status of 400 or above getInputStream throws IOException, which reaches the
            // outer catch and ends in null.
            final String response = AIADUtil.convertToString(urlConnection.getInputStream());
            try {
                __Log.d("response: " + response);
                // The reply must be a JSON object with a string "id" and a boolean "doSync"; a
                // missing or mistyped field throws JSONException and gives null.
                final JSONObject jsonObject = new JSONObject(response);
                return new ResponseModel(resCode,
                        jsonObject.getString("id"), jsonObject.getBoolean("doSync"));
            } catch (JSONException e) {
                __Log.e("JSON PARSE EXCEPTION:" + e.getMessage());
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path once the connection is open, including the returns inside the
            // try.
            urlConnection.disconnect();
        }
        return null;
    }

    private static boolean isConnected(final Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo nw = manager.getActiveNetworkInfo();
        return nw != null && nw.isConnected();
    }
}
