/*
 * Sends a page-view ping for the current user and app. sendLog records the guest flag, sendPvAsync
 * snapshots it and runs sendPv on a background AsyncTask, and sendPv builds the log URL from
 * DmmSdk settings and issues one GET. Every failure is swallowed, so a lost ping never reaches the
 * caller.
 */
package com.galratix.asdk.api;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.galratix.asdk.core.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * PVログ送信用クラス
 * 
 */
public class DmmPvLogger {
    private static final String LOGTYPE_GUEST = "&logtype=guest";
    /**
     * The two %s slots take the URL-encoded user id and then the app id, in that order; the guest
     * suffix is appended after them.
     */
    private static final String URL_FORMAT = "https://log-netgame.example/freegame_app_access.php?user_id=%s&app_id=%s&device=android_app";
    /**
     * Created on the first getInstance call and kept from then on; the null check takes no lock.
     */
    private static DmmPvLogger instance;
    private boolean isGuestPlay;

    /**
     * シングルトン取得メソッド
     * 
     * @return シングルトン
     */
    public static DmmPvLogger getInstance() {
        if (instance == null) {
            instance = new DmmPvLogger();
        }
        return instance;
    }

    /**
     * ログ送信処理
     */
    private void sendPv(boolean isGuestPlay) {
        Log.d("com.galratix.asdk.api", "DmmPvLogger#Log send");
        String appId = DmmSdk.getSettings().getAppId();
        String userId = DmmSdk.getSettings().getUserId();
        // No ping is sent until both the app id and the user id are set and non-empty.
        if (appId == null || appId.isEmpty()) {
            return;
        }
        if (userId == null || userId.isEmpty()) {
            return;
        }
        String targetUrl = String.format(URL_FORMAT, URLEncoder.encode(userId), URLEncoder.encode(appId));
        // isGuestPlay is the flag of the sendLog call that started this send.
        if (isGuestPlay) {
            targetUrl += LOGTYPE_GUEST;
        }

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(targetUrl);

            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setRequestMethod("GET");
            int status = urlConnection.getResponseCode();
            if (status == 200) {
                DmmSdk.getDefaultHttpClient();
            }
        } catch (IOException e) {
            // 通信エラーは無視する
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * ログ送信呼び出し
     * 
     * @param isGuestPlay ゲストモードかどうか
     */
    public void sendLog(boolean isGuestPlay) {
        this.isGuestPlay = isGuestPlay;
        sendPvAsync();
    }

    /**
     * 非同期でログ送信
     */
    protected void sendPvAsync() {
        // Copying the field into a final local fixes the flag for this send, so a later sendLog
        // with another value cannot change a ping already queued.
        final boolean isGuestPlay = this.isGuestPlay;
        // Posting to the main looper lets sendLog be called from any thread while the AsyncTask is
        // still created and executed on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            sendPv(isGuestPlay);
                        } catch (Exception ex) {
                            // ログ送信の失敗は無視する
                        }
                        return null;
                    }

                }.execute();

            }
        });
    }

}
