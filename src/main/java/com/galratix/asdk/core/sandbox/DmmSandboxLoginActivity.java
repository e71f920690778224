/*
 * Shows the sandbox login form, posts the typed ID and password through LoginConnection, and
 * reports the outcome. onCreate reads the result and guest flags from the intent, then either
 * adapts the form for guests or restores a saved member ID. A login button tap runs login, which
 * shows the progress dialog and hands callbacks to the connection. The success callback may check
 * the account grade, then stores the returned IDs and finishes. The two error callbacks set a
 * cancelled result and leave the form open unless a redirect URL comes back, while close and back
 * both report a cancellation.
 */
package com.galratix.asdk.core.sandbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.sandbox.entity.GuestSandboxUserInfo;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;
import com.galratix.asdk.core.sandbox.entity.SaveLoginInfo;
import com.galratix.asdk.core.sandbox.login.DmmApiError;
import com.galratix.asdk.core.sandbox.login.DmmListener;
import com.galratix.asdk.core.sandbox.login.LoginConnection;
import com.galratix.asdk.core.sandbox.login.LoginResult;
import com.galratix.asdk.core.sandbox.util.DmmCommonUtil;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class DmmSandboxLoginActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Sent as the error message when the user closes the form or presses back, so the caller can
	 * tell a cancel from a login failure.
	 */
	public static final String CANCELD_LOGIN = "CANCELD_LOGIN";
	public static final String LOGIN_SUCCESS = "ログインしました。";
	public static final String LOGOUT_SUCCESS = "ログアウトしました。";
	public static final String LOGOUT_OFF = "ログアウト済みです。";

	private ImageButton loginButton;
	/**
	 * Set from the launching intent; every setResult call in this class is guarded by it, so
	 * without the flag the caller receives no result data.
	 */
	private boolean useOnResult;
	private EditText loginText;
	private EditText passwordText;
	private Button closeBtn;
	/**
	 * Captured from the form on each attempt and returned to the caller as the inputId extra on
	 * success.
	 */
	private String loginId;
	private String pass;
	private ProgressDialog progressDialog;
	private boolean isGuestMode;

	private void initViews() {
		loginButton = findViewById(R.id.loginButton);
		loginButton.setOnClickListener(this);
		closeBtn = findViewById(R.id.closebutton);
		closeBtn.setOnClickListener(this);
		loginText = findViewById(R.id.loginId);
		passwordText = findViewById(R.id.loginPassword);
	}

	/**
	 * ログイン画面で入力されたIdパスワードでログインを行う
	 */
	private void login() {
		loginId = loginText.getText().toString();
		pass = passwordText.getText().toString();
		// Nothing is sent if either field is empty; the hint is shown instead, and dismissLoading
		// tolerates a dialog that was never created.
		if (DmmCommonUtil.isEmpty(loginId) || DmmCommonUtil.isEmpty(pass)) {
			((TextView) findViewById(R.id.loginAnnounce))
					.setText(getString(R.string.sandbox_login_empty));
			dismissLoading();
			return;
		}

		HashMap<String, String> postParams = new HashMap<String, String>();

		postParams.put("loginId", loginId);
		postParams.put("password", pass);
		// Fixed request fields sent with every attempt alongside the typed credentials.
		postParams.put("jpStatus", "1");
		postParams.put("isAdult", "1");
		postParams.put("remoteAddress", "");
		postParams.put("loginKind", "dmmportal");
		postParams.put("httpAcceptLanguage", "ja");

		DmmListener<LoginResult> listener = new DmmListener<LoginResult>() {
			 @Override
			 public void onErrorResponse(DmmApiError error) {
				 // The on-screen text is looked up again from the error code, while the result
				 // extra below carries the error's own message.
				 DmmApiError apiError = new DmmApiError(error.getErrorCode());
				 ((TextView) findViewById(R.id.loginAnnounce))
						 .setText(apiError.getErrorMessage());
				 String url = error.getErrorUrl();
				 if (useOnResult) {
					 Intent i = new Intent();
					 i.putExtra(
							 "loginErrorMessageFromPortalApp",
							 error.getErrorMessage());
					 setResult(RESULT_CANCELED, i);
				 }
				 // A returned URL is opened in an external viewer and this form finishes; with no
				 // URL the form stays open for another try.
				 if (!url.isEmpty()) {
					 Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							 .parse(url));
					 startActivity(intent);
					 finish();
				 }
				 dismissLoading();
			 }

			 @Override
			 public void onResponse(LoginResult result) {
				 // The grade is checked only when the SDK development mode is guest_sandbox or
				 // guest_release; in any other mode every successful response is accepted.
				 if ("guest_sandbox"
						 .equals(DmmSdk.getSettings().getDevelopmentMode()) ||
						 "guest_release"
						 .equals(DmmSdk.getSettings().getDevelopmentMode())) {
					 String grade = result.getData().getGrade();
					 if(checkGrade(grade)) {
						 loginSuccessProc(result);
					 } else {
						 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DmmSandboxLoginActivity.this);
						 alertDialogBuilder.setTitle(getString(R.string.sandbox_error_grade_check_title));
						 if (isGuestMode) {
							 alertDialogBuilder.setMessage(getString(R.string.sandbox_error_grade_check_member));
						 } else {
							 alertDialogBuilder.setMessage(getString(R.string.sandbox_error_grade_check_guest));
						 }
						 // Non-cancelable, so the user must press OK, which only hides the
						 // progress dialog; the form stays open and no result is set here.
						 alertDialogBuilder.setCancelable(false);
						 alertDialogBuilder
						 .setPositiveButton(
								 "OK",
								 new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {
										dismissLoading();
									}
								});
						 
						 alertDialogBuilder.show();
					 }
				 } else {
					 loginSuccessProc(result);
				 }
			 }
		};

		// Handles transport failures: when a result is requested, the network error's message is
		// returned with RESULT_CANCELED, and the form stays open so the user can retry.
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			 @Override
			 public void onErrorResponse(VolleyError error) {
				 error.printStackTrace();
				 if (useOnResult) {
					 Intent i = new Intent();
					 i.putExtra(
							 "loginErrorMessageFromPortalApp",
							 error.getMessage());
					 setResult(RESULT_CANCELED, i);
				 }
				 dismissLoading();
			 }
		};
		showLoading();
		// The dialog is shown before the request starts, and each callback path ends by dismissing
		// it.
		LoginConnection<LoginResult> loginConnection = new LoginConnection<LoginResult>(
				this, postParams, LoginResult.class, listener, errorListener);

		loginConnection.connection();

	}

	/**
	 * ゲストモードではゲスト会員("1")のみ、通常モードではそれ以外のみ許可する
	 */
	private boolean checkGrade(String grade) {
		// Example: grade "1" passes in guest mode and fails in member mode; any other value, null
		// included, does the opposite.
		if (isGuestMode) {
			return "1".equals(grade);
		} else {
			return !"1".equals(grade);
		}
	}

	/**
	 * The login-ID preference is saved for a member, not for a guest, whose form hides it. The
	 * unique and secure IDs are stored only when a caller asked for a result.
	 */
	private void loginSuccessProc(LoginResult result) {
		// 会員IDチェックがONの場合、保存処理を行う
		if (!isGuestMode) {
			saveLoginId();
		}

		// プラグインのログイン成功データを返す
		if (useOnResult) {
			// The IDs go to the guest or member store matching the mode, where
			// DmmSandboxAuthenticationActivity reads the unique ID to confirm success; only the
			// typed login ID travels in the result intent.
			String uniqueId = result.getData().getUniqueId();
			String secureId = result.getData().getSecureId();
			if (isGuestMode) {
				GuestSandboxUserInfo guestInfo = new GuestSandboxUserInfo(DmmSandboxLoginActivity.this);
				guestInfo.setUniqueId(uniqueId);
				guestInfo.setSecureId(secureId);
			} else {
				SandboxUserInfo userInfo = new SandboxUserInfo(DmmSandboxLoginActivity.this);
				userInfo.setUniqueId(uniqueId);
				userInfo.setSecureId(secureId);
			}
			Intent i = new Intent();
			i.putExtra("inputId", loginId);

			setResult(RESULT_OK, i);
		}
		// The application context is used because the activity finishes right after showing the
		// toast.
		Toast.makeText(getApplicationContext(), LOGIN_SUCCESS,
				Toast.LENGTH_LONG).show();
		dismissLoading();
		finish();
	}

	/**
	 * Called for members only; guest mode, where the checkbox is hidden, keeps the member's saved id.
	 */
	private void saveLoginId() {
		boolean saveIdCheck = ((CheckBox) findViewById(R.id.loginChkSaveId))
				.isChecked();
		SaveLoginInfo saveLoginInfo = new SaveLoginInfo(
				getApplicationContext());
		// A checked box with an empty field stores null, the same as an unchecked box; the
		// checkbox state itself is saved separately below.
		if (saveIdCheck && !DmmCommonUtil.isEmpty(loginText.getText().toString())) {
			saveLoginInfo.setSaveLoginId(loginText.getText().toString());
		} else {
			saveLoginInfo.setSaveLoginId(null);
		}
		saveLoginInfo.setSaveLoginIdCheck(saveIdCheck);
	}

	/**
	 * 画面情報の更新
	 */
	private void updateSaveLoginStatus() {
		SaveLoginInfo saveLoginInfo = new SaveLoginInfo(
				getApplicationContext());
		CheckBox chkSaveId = findViewById(R.id.loginChkSaveId);
		EditText loginId = findViewById(R.id.loginId);

		// Restores the checkbox from the saved flag, then fills the ID field only when the box is
		// checked and an ID is stored; otherwise the field is cleared.
		if (saveLoginInfo.getSaveLoginIdCheck()) {
			chkSaveId.setChecked(true);
		} else {
			chkSaveId.setChecked(false);
		}

		String id = saveLoginInfo.getSaveLoginId();

		if (chkSaveId.isChecked() && !DmmCommonUtil.isEmpty(id)) {
			loginId.setText(id);
		} else {
			loginId.setText("");
		}
	}

	/**
	 * ProgressDialog を隠す。
	 */
	protected void dismissLoading() {
		// The dialog is created lazily in showLoading, so it may not exist yet.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/*
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Any exception thrown while building or starting the login request is printed and
		// otherwise ignored.
		if (v.getId() == R.id.loginButton) {
			try {
				login();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.closebutton) {
			// Close sets the same cancellation result as the back key when a result is requested.
			if (useOnResult) {
				Intent i = new Intent();
				i.putExtra(
						"loginErrorMessageFromPortalApp",
						CANCELD_LOGIN);
				setResult(RESULT_CANCELED, i);
			}
			finish();
		}

	}

	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sandbox_login);

		initViews();

		Intent intent = getIntent();
		this.useOnResult = intent.getBooleanExtra(
				"loginActivityRefererUserOnResult", false);
		isGuestMode = intent.getBooleanExtra("extrakeyGuestMode", false);
		// 画面表示前にゲストモードを判定して変更
		if (isGuestMode) {
			((TextView) findViewById(R.id.loginAnnounce))
			.setText(getString(R.string.sandbox_guest_login_announce));
			// Guests cannot save their ID, so the checkbox is hidden and the member's saved ID is
			// neither shown nor changed.
			findViewById(R.id.loginChkSaveId).setVisibility(View.GONE);
		} else {
			updateSaveLoginStatus();
		}
	}

	/*
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the result is set here; the key is still passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && useOnResult) {
			Intent i = new Intent();
			i.putExtra(
					"loginErrorMessageFromPortalApp",
					CANCELD_LOGIN);
			setResult(RESULT_CANCELED, i);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ProgressDialog を表示する。
	 */
	protected void showLoading() {
		// One dialog is created and reused across attempts; touches outside it do not dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog
					.setMessage(getString(R.string.sandbox_dialog_msg_loading));
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

}
