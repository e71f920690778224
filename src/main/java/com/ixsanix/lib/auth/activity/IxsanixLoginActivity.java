/*
 * Handles member login for a caller that passes the environment, app ID, consumer key and secret,
 * and flags as intent extras. On create it labels the environment and opens the hosted login page
 * outside the activity while a loading dialog is shown. The result comes back through onNewIntent
 * as an encrypted extra, which is decrypted with the consumer secret and saved. The form offers a
 * second path, login(), which posts email and password through LoginConnection with callbacks for
 * success, API errors and network errors. Success on either path saves the login ID and user info,
 * sets RESULT_OK when asked to, and finishes.
 */
package com.ixsanix.lib.auth.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixsanix.game.R;
import com.ixsanix.lib.auth.connection.LoginConnection;
import com.ixsanix.lib.auth.entity.LoginEntity;
import com.galratix.asdk.core.sandbox.entity.SaveLoginInfo;
import com.ixsanix.lib.auth.entity.UserInfo;
import com.ixsanix.lib.common.IxsanixCommonUtil;
import com.ixsanix.lib.common.IxsanixManagedActivity;
import com.ixsanix.lib.common.Log;
import com.ixsanix.lib.connection.IxsanixApiError;
import com.ixsanix.lib.connection.IxsanixListener;
import com.galratix.asdk.core.sandbox.util.Encryptor;
import com.ixsanix.lib.util.LibUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 認証画面Activity
 */
public class IxsanixLoginActivity extends IxsanixManagedActivity implements View.OnClickListener {

    /**
     * リセットパスワードダイアログのID
     */
    private static final int RESET_PASSWORD_DIALOG_ID = 0;

    /**
     * ログインID保持用Property
     */
    private String mLoginId;

    /**
     * ログインID入力用EditText
     */
    private EditText mLoginText;

    /**
     * パスワードデータ保持用EditText
     */
    private EditText mPasswordText;

    /**
     * 進捗表示用ダイアログ
     */
    private ProgressDialog mProgressDialog;

    /**
     * 接続先環境を表すProperty
     */
    private String mEnvironment;

    /**
     * アプリIDを表すProperty
     */
    private String mAppId;

    /**
     * コンシューマキーを表すProperty
     */
    private String mConsumerKey;

    /**
     * コンシューマシークレットを表すProperty
     */
    private String mConsumerSecret;

    /**
     * R18向けか判定用フラグ
     */
    private boolean isR18;

    /**
     * このActivityを呼び出す側が結果を取得したい場合立てるフラグ
     */
    private boolean isUseOnResult;

    /*
     * ----------------------------------
     * ライフサイクルメソッド
     * ----------------------------------
     */

    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Viewの設定
        initViews();
        Intent intent = getIntent();
        isR18 = intent.getBooleanExtra("extraLoginToR18", false);
        isUseOnResult = intent.getBooleanExtra("loginActivityRefererUserOnResult", false);
        // The environment extra must be present, because the switch below on a null String throws
        // NullPointerException.
        mEnvironment = intent.getStringExtra("environment");
        mAppId = intent.getStringExtra("appId");
        mConsumerKey = intent.getStringExtra("consumerKey");
        mConsumerSecret = intent.getStringExtra("consumerSecret");

        // 接続先環境を表示する
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.txt_api_destination));
        // Only the four listed environments get a label. Any other value hides the environment
        // view, though text is still set on it below.
        switch(mEnvironment) {
            case "develop":
                sb.append(getString(R.string.txt_environment_develop));
                break;
            case "sbox-develop":
                sb.append(getString(R.string.txt_environment_sbox_develop));
                break;
            case "staging":
                sb.append(getString(R.string.txt_environment_staging));
                break;
            case "sbox-staging":
                sb.append(getString(R.string.txt_environment_sbox_staging));
                break;
            default:
                findViewById(R.id.environment).setVisibility(View.GONE);
                break;
        }
        TextView environmentText = findViewById(R.id.environment);
        environmentText.setText(sb.toString());

        // ログイン画面へ遷移
        goToLoginMemberScreen();
    }

    /*
     * (非 Javadoc)
     *
     * @see com.ixsanix.lib.common.IxsanixManagedActivity#showHomeAsUp()
     */
    @Override
    protected void showHomeAsUp() {
        super.showHomeAsUp();
        // Upアイコンの変更
        Drawable drawable =
            ResourcesCompat.getDrawable(getResources(),android.R.drawable.ic_notification_clear_all, null);
        // Tints the icon with the title text colour so the up indicator matches the toolbar title.
        drawable.setColorFilter(this.getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
        this.getSupportActionBar().setHomeAsUpIndicator(drawable);
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this new intent instead of the launch
        // intent.
        setIntent(intent);

        // 認証結果を受け取りログインを完了する
        Gson gson = new Gson();
        // 暗号化された結果を復号
        String loginResult = Encryptor.decrypt(
                        intent.getStringExtra("loginResult"),
                        mConsumerSecret.substring(0, 16)
                );
        LoginEntity loginEntity = gson.fromJson(loginResult, LoginEntity.class);
        loginEntity.parseResult();
        SaveLoginInfo saveLoginInfo = new SaveLoginInfo(getApplicationContext());
        // An empty login ID in the result saves null instead of the empty string.
        if (!IxsanixCommonUtil.isEmpty(loginEntity.getLoginId())) {
            // IDを保存
            saveLoginInfo.setSaveLoginId(loginEntity.getLoginId());
        } else {
            saveLoginInfo.setSaveLoginId(null);
        }
        doAuthInit(loginEntity);

        // RESULT_OK is set only when the caller asked for a result. It carries the ID taken from
        // the decrypted result.
        if (isUseOnResult) {
            Intent returnData = new Intent();
            returnData.putExtra("inputId", loginEntity.getLoginId());
            setResult(RESULT_OK, returnData);
        }

        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.msg_login_success), Toast.LENGTH_LONG);
        toast.show();
        // ダイアログを消す
        dismissLoading();
        // Closes the dialog that goToLoginMemberScreen opened before the activity finishes.
        finish();
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back records a cancellation result only when the caller wants one. super still handles
        // the key, so the result is in place before back is processed.
        if (keyCode == KeyEvent.KEYCODE_BACK && isUseOnResult) {
            Intent returnData = new Intent();
            returnData.putExtra("loginErrorMessageFromPortalApp", "CANCELD_LOGIN");
            setResult(RESULT_CANCELED, returnData);
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * ----------------------------------
     * パブリックメソッド
     * ----------------------------------
     *
     * (非 Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Clears any earlier error first, so a new action never shows a stale message.
        hideErrorMessage();
        if (v.getId() == R.id.loginButton) {
            // ログインボタン押下イベント
            connJpStatus();
        } else if (v.getId() == R.id.forgotPassButton) {
            // 「パスワードを忘れた場合」押下イベント
            goToPasswordForgotScreen();
        } else if (v.getId() == R.id.addMemberButton) {
            // 「新規登録」押下イベント
            goToRegisterMemberScreen();
        }
    }

    /**
     * パスワード変更画面へ遷移する.
     * 
     * @param v コントロール
     */
    public void goToChangePasswordScreen(View v) {
        // The path here is /members/profile/password/reset/, which differs from the
        // forgot-password path /password/reset/.
        String domain = LibUtil.getDomain(mEnvironment, isR18);
        String destUrl = String.format("https://%1$s/members/profile/password/reset/", domain);

        forwardUrl(destUrl);
    }

    /**
     * ログイン処理結果よりログイン情報をセットする
     * 
     * @param loginResult Loginバリュークラス
     */
    private void doAuthInit(LoginEntity loginResult) {
        // 結果を解析
        loginResult.parseResult();
        // ユーザー情報を保存
        UserInfo userInfo = new UserInfo(getApplicationContext());
        // parseResult runs above, so UserInfo receives an entity whose result has already been
        // parsed.
        userInfo.saveUserInfo(loginResult);
    }

    /**
     * 進捗表示ダイアログを開始する.
     */
    protected void showLoading() {
        // The dialog is built once and then reused, so later calls only show it again. Touches
        // outside it do not cancel it, but setCancelable is left unchanged, so back may still
        // cancel it.
        if (mProgressDialog == null) {
            // ダイアログを生成
            mProgressDialog = new ProgressDialog(this);

            // ダイアログメッセージを設定
            mProgressDialog.setMessage(getString(R.string.dialog_msg_loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
        }

        // ダイアログを表示
        mProgressDialog.show();
    }

    /*
     * ----------------------------------
     * プライベートメソッド
     * ----------------------------------
     */

    /**
     * JPステータスに接続する
     * 
     */
    private void connJpStatus() {
        // If either field is empty, the ERROR_EMPTY message is shown and the method returns before
        // the loading dialog or any request. Whitespace-only input does not count as empty here.
        if ("".equals(mLoginText.getText().toString())
            || "".equals(mPasswordText.getText().toString())
        ) {
            // 未入力エラー
            showErrorMessage(new IxsanixApiError(IxsanixApiError.ERROR_EMPTY));
            return;
        }

        showLoading();

        // An exception thrown while building or starting the request closes the dialog, because no
        // callback would dismiss it in that case.
        try {
            login();
        } catch (Exception e) {
            dismissLoading();
            e.printStackTrace();
        }
    }

    /**
     * ログイン画面へ遷移する.
     */
    private void goToLoginMemberScreen() {
        // This dialog is dismissed only in onNewIntent or in one of the login() callbacks.
        showLoading();
        StringBuilder format = new StringBuilder();
        format.append("?");
        format.append("scheme");
        format.append("=");
        format.append(getPackageName());
        format.append("&");
        format.append("appId");
        format.append("=");
        format.append(mAppId);
        String param = format.toString();
        // The domain comes from the environment and the R18 flag, the same pair used for every
        // screen URL in this class.
        String domain = LibUtil.getDomain(mEnvironment, isR18);
        String destUrl = String.format("https://%1$s/login/", domain);
        destUrl += param;

        // ログイン遷移
        forwardUrl(destUrl);
    }

    /**
     * パスワードを忘れた場合画面へ遷移する.
     */
    private void goToPasswordForgotScreen() {
        String domain = LibUtil.getDomain(mEnvironment, isR18);
        String destUrl = String.format("https://%1$s/password/reset/", domain);

        // パスワードを忘れた場合遷移
        forwardUrl(destUrl);
    }

    /**
     * 新規会員登録画面へ遷移する.
     */
    private void goToRegisterMemberScreen() {
        String domain = LibUtil.getDomain(mEnvironment, isR18);
        String destUrl = String.format("https://%1$s/signup/", domain);

        // 新規会員登録遷移
        forwardUrl(destUrl);
    }

    /**
     * 指定のURLへ遷移する.
     * 
     * @param url URL文字列
     */
    private void forwardUrl(String url) {
        Uri uri = Uri.parse(url);
        // ACTION_VIEW passes the URL to whichever app handles it, so these screens open outside
        // this activity.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Viewの初期設定を行う
     */
    private void initViews() {
        // ログインボタン押下イベント
        findViewById(R.id.loginButton).setOnClickListener(this);
        // 「パスワードを忘れた場合」押下イベント
        findViewById(R.id.forgotPassButton).setOnClickListener(this);
        // 「新規登録」押下イベント
        findViewById(R.id.addMemberButton).setOnClickListener(this);
        // ログインIDの入力部分を所持
        mLoginText = findViewById(R.id.loginId);
        // ログインPasswordの入力部分を所持
        mPasswordText = findViewById(R.id.loginPassword);

        Resources resources = getResources();
        // Tints the system alert icon with the error colour once, here, instead of on each error.
        Drawable alertIcon = resources.getDrawable(android.R.drawable.ic_dialog_alert);
        alertIcon.setColorFilter(resources.getColor(R.color.error_text_color), PorterDuff.Mode.SRC_ATOP);
        ImageView alert = findViewById(R.id.errorIcon);
        alert.setImageDrawable(alertIcon);

        // エラーメッセージの部分を非表示にする
        hideErrorMessage();
    }

    /**
     * ログインを行う
     */
    private void login() throws Exception {
        // The entered ID is kept in mLoginId so that onResponse can return it to the caller once
        // the request completes.
        mLoginId = mLoginText.getText().toString();
        String password = mPasswordText.getText().toString();

        // LinkedHashMap keeps insertion order, so the parameters go out as email and then
        // password.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("email", mLoginId);
        params.put("password", password);
        LoginConnection<LoginEntity> conn = new LoginConnection<>(
                                        this,
                                        params,
                                        LoginEntity.class,
                new IxsanixListener<LoginEntity>() {
                    // APIの戻り値が正常の場合
                    @Override
                    public void onResponse(LoginEntity response) {
                        // saveLoginId reads the ID field directly, not mLoginId.
                        saveLoginId();
                        doAuthInit(response);

                        if (isUseOnResult) {
                            Intent returnData = new Intent();
                            returnData.putExtra("inputId", mLoginId);
                            setResult(RESULT_OK, returnData);
                        }

                        Toast toast = Toast.makeText(
                                getApplicationContext(),
                                getString(R.string.msg_login_success),
                                Toast.LENGTH_LONG
                            );
                        toast.show();
                        dismissLoading();
                        finish();
                    }

                    // APIがエラーを返した場合のエラー処理。
                    @Override
                    public void onErrorResponse(IxsanixApiError error) {
                        // ERROR_102 gets the blocking dialog that leads to the forgot-password
                        // screen. Every other API error is shown inline.
                        if (error.getErrorCode() == IxsanixApiError.ERROR_102) {
                            showResetPasswordDialog(error);
                        } else {
                            showErrorMessage(error);
                        }
                        // 呼び出し元がActivityForResultでこのActivityを呼び出しているか判定
                        if (isUseOnResult) {
                            Intent returnData = new Intent();
                            returnData.putExtra("loginErrorMessageFromPortalApp", error.getErrorMessage());
                            setResult(RESULT_CANCELED, returnData);
                        }

                        dismissLoading();
                    }
                },
                new Response.ErrorListener() {
                    // インターネットへの接続不良など致命的なエラーの場合
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 呼び出し元がActivityForResultでこのActivityを呼び出しているか判定
                        if (isUseOnResult) {
                            // Network failures set a result but show no on-screen message. The
                            // caller receives the Volley message, which can be null.
                            Intent returnData = new Intent();
                            returnData.putExtra("loginErrorMessageFromPortalApp", error.getMessage());
                            setResult(RESULT_CANCELED, returnData);
                        }

                        dismissLoading();
                    }
                }
            );

        // Connectionに設定を適用
        conn.setEnvironment(mEnvironment);
        conn.setConsumer(mConsumerKey, mConsumerSecret);

        // A false return means the request was not started, and it is only logged. The log text
        // marks it as a parameter-check failure.
        if (!conn.connection()) {
            Log.d("## parameter check error");
        }
    }

    /**
     * 入力されたログインIDを保存する
     */
    private void saveLoginId() {
        EditText loginId = findViewById(R.id.loginId);
        SaveLoginInfo saveLoginInfo = new SaveLoginInfo(getApplicationContext());
        // An empty field saves null instead of the empty string.
        if (!IxsanixCommonUtil.isEmpty(loginId.getText().toString())) {
            // idを保存
            saveLoginInfo.setSaveLoginId(loginId.getText().toString());
        } else {
            saveLoginInfo.setSaveLoginId(null);
        }
    }

    /**
     * エラーメッセージを表示
     * 
     * @param error IxsanixApiError
     */
    private void showErrorMessage(IxsanixApiError error) {
        // The text comes from the error's string resource ID, so every IxsanixApiError shown here
        // must carry a valid resource.
        findViewById(R.id.errorLayout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.errorMessage)).setText(getResources().getString(error.getErrorMessageId()));
    }

    /**
     * エラーメッセージを非表示
     */
    private void hideErrorMessage() {
        findViewById(R.id.errorLayout).setVisibility(View.GONE);
    }

    /**
     * パスワードリセットダイアログを表示
     * 
     * @param error IxsanixApiError
     */
    private void showResetPasswordDialog(IxsanixApiError error) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.msg_error_dialog_title));
        alertDialogBuilder.setMessage(getResources().getString(error.getErrorMessageId()));
        // The dialog cannot be cancelled, so OK is the only way out, and OK always opens the
        // forgot-password screen.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToPasswordForgotScreen();
            }
        });

        // Registers the built dialog under RESET_PASSWORD_DIALOG_ID and then shows it through
        // IxsanixManagedActivity's managed-dialog calls.
        setCreatedDialog(RESET_PASSWORD_DIALOG_ID, alertDialogBuilder.create());
        showManagedDialog(RESET_PASSWORD_DIALOG_ID);
    }

    /**
     * 進捗表示ダイアログを終了する.
     */
    protected void dismissLoading() {
        // The null check lets this run even when showLoading has never created the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
