/*
 * Runs a sign-in for a host activity and reports the outcome through four abstract callbacks.
 * runAutoLogin shows a spinner, then either checks the stored auto-login token with the server or
 * opens the login screen for a result. An accepted token ends in onIxsanixAutoAuthSuccess, a
 * network-level error in onIxsanixAutoAuthFailed, and an API error falls back to the login screen.
 * onActivityResult handles request code 30000 and reports through onIxsanixAuthSuccess or
 * onIxsanixAuthFailed. mStatus records where the run stands, and mProgress is shared between
 * runAutoLogin and every path that dismisses it.
 */
package com.ixsanix.game.sdk.auth;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.lib.common.Log;
import com.ixsanix.lib.auth.connection.LoginConnection;
import com.ixsanix.lib.auth.entity.LoginEntity;
import com.ixsanix.lib.auth.entity.UserInfo;
import com.ixsanix.lib.connection.IxsanixApiError;
import com.ixsanix.lib.connection.IxsanixListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subclasses supply the theme and the four result callbacks. runAutoLogin must run before
 * callAutoLoginApi, because the listeners there dismiss mProgress, which only runAutoLogin
 * creates.
 */
public abstract class IxsanixAuthActivity extends AppCompatActivity
{
    /** 認証開始. */
    public static final int AUTH_STATUS_START   = 0;
    /** 認証成功. */
    public static final int AUTH_STATUS_SUCCESS = 1;
    /** 認証失敗. */
    public static final int AUTH_STATUS_FAILED  = 10;

    /** テーマ: 白. */
    public static final int THEME_WHITE = 0;
    /** テーマ: 黒. */
    public static final int THEME_BLACK = 1;

    /**
     * Before runAutoLogin is called, this field is 0 by default, so getAuthStatus already reports
     * AUTH_STATUS_START.
     */
    private int mStatus;
    
    private ProgressDialog mProgress;

    /**
     * 認証処理
     */
    public void runAutoLogin()
    {
        // Each run resets the status, so a value left over from an earlier attempt does not show
        // while this one is in progress.
        mStatus = AUTH_STATUS_START;

        mProgress = new ProgressDialog(this);
        mProgress.setProgressStyle( ProgressDialog.STYLE_SPINNER );
        mProgress.setMessage(getString(R.string.msg_auth_process));
        // The user cannot dismiss the spinner; only the result paths below close it.
        mProgress.setCancelable(false);
        mProgress.show();

        UserInfo userInfo = new UserInfo(getApplicationContext());
        String autoLoginToken = userInfo.getAutoLoginToken();
        // A missing or empty token goes straight to the login screen; any other token is first
        // checked with the server.
        if (IxsanixUtil.isEmpty(autoLoginToken)) {
            callLogin();
        } else {
            callAutoLoginApi();
        }
        // The spinner stays up while the token is checked or the login screen is open: the
        // check's answer or the login's result dismisses it.
    }

    /**
     * ログイン画面を呼び出します。
     */
    private void callLogin()
    {
        Intent intent = new Intent();
        // Names the login activity by class inside this app's own package, rather than resolving
        // it through an intent filter.
        intent.setClassName(getPackageName(), "com.ixsanix.lib.auth.activity.IxsanixLoginActivity");
        intent.setAction(Intent.ACTION_SEND);

        // The login screen receives the theme, the adult flag, the app id, the environment and the
        // consumer key and secret as extras, all read from the SDK settings and core.
        intent.putExtra("loginActivityThemeColor", this.getThemeColor());
        intent.putExtra("loginActivityRefererUserOnResult", true);
        intent.putExtra("extraLoginToR18", IxsanixSdk.getSettings().isAdult());
        intent.putExtra("appId", IxsanixSdk.getSettings().getAppId());
        intent.putExtra("environment", IxsanixSdk.getSettings().getEnvironment());
        intent.putExtra("consumerKey", IxsanixSdkCore.getConsumer().getConsumerKey());
        intent.putExtra("consumerSecret", IxsanixSdkCore.getConsumer().getConsumerSecret());
        intent.putExtra("showHomeAsUp", true);

        // The request code 30000 must match the case in onActivityResult, or the result falls
        // through to super.
        startActivityForResult(intent, 30000);
    }

    /**
     * Synchronized on this activity instance. Two kinds of failure are handled differently: an API
     * error response reopens the login screen, while a Volley error ends the attempt.
     */
    synchronized public void callAutoLoginApi()
    {
        final UserInfo userInfo = new UserInfo(getApplicationContext());

        IxsanixListener<LoginEntity> listener = new IxsanixListener<LoginEntity>() {
            @Override
            public void onErrorResponse(IxsanixApiError error) {
                Log.d("AutoLogin Error");
                // The spinner stays up here, and onActivityResult dismisses it when the login
                // screen returns.
                callLogin();
            }

            @Override
            public void onResponse(LoginEntity entity) {
                Log.d("AutoLogin Success");

                // Order matters: the entity is parsed, then saved, and only then are the session
                // id and tokens read back from userInfo for the callback.
                entity.parseResult();
                userInfo.saveAutoLoginInfo(entity);
                mProgress.dismiss();
                mStatus = AUTH_STATUS_SUCCESS;
                onIxsanixAutoAuthSuccess(
                        userInfo.getSessionId(),
                        userInfo.getMobileapiAccessToken(),
                        userInfo.getMobileapiRefreshToken());
            }
        };

        // A Volley error does not fall back to the login screen; the run ends as failed with the
        // error's message.
        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgress.dismiss();
                mStatus = AUTH_STATUS_FAILED;
                onIxsanixAutoAuthFailed(error.getMessage());
            }
        };

        Map<String, String> param = new LinkedHashMap<String, String>();
        // Sends the same stored token that runAutoLogin found to be non-empty.
        param.put("autologin_token", userInfo.getAutoLoginToken());

        LoginConnection apiConnect = new LoginConnection(
            getApplicationContext(),
            param,
            LoginEntity.class,
            listener,
            errorListener);

        // getConsumer throws IxsanixSdkNotInitializedException if
        // IxsanixSdkCore.initializeConsumer has not run yet.
        apiConnect.setConsumer(
                IxsanixSdkCore.getConsumer().getConsumerKey(),
                IxsanixSdkCore.getConsumer().getConsumerSecret());
        apiConnect.setEnvironment(IxsanixSdk.getSettings().getEnvironment());
        // The connection starts only after the consumer and environment are set.
        apiConnect.connection();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Closes the spinner left open by runAutoLogin; the null check covers results that arrive
        // when runAutoLogin never ran.
        if (mProgress != null) mProgress.dismiss();

        switch (requestCode) {
            case 30000:
                if (resultCode == RESULT_OK) {
                    // The result intent is not read on success; the session id and tokens come
                    // from stored user info.
                    UserInfo userInfo = new UserInfo(getApplicationContext());
                    mStatus = AUTH_STATUS_SUCCESS;
                    onIxsanixAuthSuccess(
                        userInfo.getSessionId(),
                        userInfo.getMobileapiAccessToken(),
                        userInfo.getMobileapiRefreshToken());
                } else {
                    // When no intent comes back, onIxsanixAuthFailed receives null.
                    String errorMessage = null;
                    if (intent != null) {
                        errorMessage = intent.getStringExtra("loginErrorMessageFromPortalApp");
                        // A cancelled login closes this activity without calling
                        // onIxsanixAuthFailed. The marker is compared exactly as spelled here.
                        if ("CANCELD_LOGIN".equals(errorMessage)) {
                            this.finish();
                            return;
                        }
                    }
                    mStatus = AUTH_STATUS_FAILED;
                    onIxsanixAuthFailed(errorMessage);
                }
                break;
            default:
                // Any other request code goes to super, so subclasses can start their own
                // activities for a result.
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    /**
     * 認証の状態を取得する.
     * 
     * @return 認証の状態
     */
    public int getAuthStatus()
    {
        return mStatus;
    }

    /**
     * テーマカラーを取得する.
     * 
     * @return テーマ指定値
     */
    protected abstract int getThemeColor();

    /**
     * Called once a stored auto-login token is accepted; the three values are read from UserInfo
     * after the response has been saved.
     */
    public abstract void onIxsanixAutoAuthSuccess(String sessionId, String accessToken, String refreshToken);

    /**
     * ジョーレンの自動認証に失敗した時に呼ばれる.
     * 
     * @param message メッセージ
     */
    public abstract void onIxsanixAutoAuthFailed(String message);

    /**
     * ジョーレンの認証に成功した時に呼ばれる.
     *
     * @param sessionId ログインセッションID
     */
    public abstract void onIxsanixAuthSuccess(String sessionId, String accessToken, String refreshToken);

    /**
     * ジョーレンの認証に失敗した時に呼ばれる.
     * 
     * @param message メッセージ
     */
    public abstract void onIxsanixAuthFailed(String message);
}
