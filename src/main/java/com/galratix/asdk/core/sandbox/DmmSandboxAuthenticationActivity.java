/*
 * Decides whether a sandbox login is needed and returns the outcome to whoever started it for a
 * result. When a member unique ID is already stored and guest mode is off, onCreate finishes at
 * once with RESULT_OK. Otherwise, for an ACTION_SEND intent, it launches DmmSandboxLoginActivity
 * with the result flag and the guest flag. onActivityResult then confirms success by reading the
 * unique ID that the login screen stored for the matching mode, and passes back either the login
 * screen's data or an error message.
 */
package com.galratix.asdk.core.sandbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galratix.asdk.core.Log;
import com.galratix.asdk.core.sandbox.entity.GuestSandboxUserInfo;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;
import com.galratix.asdk.core.sandbox.util.DmmCommonUtil;

public class DmmSandboxAuthenticationActivity extends Activity {

	/**
	 * Request code matched in onActivityResult; any other code is handed to the superclass.
	 */
	private static final int REQ_CODE_SANDBOX_LOGIN = 3;
	
	/**
	 * Read from the launching intent in onCreate and used again in onActivityResult to pick the
	 * guest or member store, so it must already be set when the login screen returns.
	 */
	private boolean isGuestMode = false;

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent loginIntent) {
		switch (requestCode) {
		case REQ_CODE_SANDBOX_LOGIN:
			if (resultCode == RESULT_OK) { 

				// unique id check
				String id = null;
				if (isGuestMode) {
					GuestSandboxUserInfo userInfo = new GuestSandboxUserInfo(DmmSandboxAuthenticationActivity.this);
					id = userInfo.getUniqueId();
				} else {
					SandboxUserInfo userInfo = new SandboxUserInfo(DmmSandboxAuthenticationActivity.this);
					id = userInfo.getUniqueId();
				}
				// An empty ID after RESULT_OK is treated as a failure, and the login screen's
				// error message is passed on instead.
				if (resultCode == RESULT_OK && !DmmCommonUtil.isEmpty(id)) {
					setResult(RESULT_OK, loginIntent);
					finish();
				} else {
					Log.d("com.galratix.asdk.core.sandbox", "DMMGAME DMMDEFINE REQ_CODE_SANDBOX_LOGIN");
					returnErrorCode(loginIntent
							.getStringExtra("loginErrorMessageFromPortalApp"));
				}
			} else {
				Log.d("com.galratix.asdk.core.sandbox", "DMMGAME DMMDEFINE REQ_CODE_SANDBOX_LOGIN RESULT_NG");
				// the login screen may finish without returning result data
				returnErrorCode(loginIntent != null ? loginIntent
						.getStringExtra("loginErrorMessageFromPortalApp") : null);
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, loginIntent);
			break;
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		isGuestMode = 
				intent.getBooleanExtra("extrakeyGuestMode", false);
		// 既にuniqueIDが保存されていた場合、認証ダイアログを表示しない。
		// ゲストモード時も認証ダイアログを表示する。
		SandboxUserInfo userInfo = new SandboxUserInfo(DmmSandboxAuthenticationActivity.this);
		if (!DmmCommonUtil
				.isEmpty(userInfo
						.getUniqueId()) && !isGuestMode) {
			setResult(RESULT_OK);
			finish();
		} else if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
			// The referer flag makes the login screen set results and store the IDs, and the ID
			// check in onActivityResult depends on that.
			Intent loginIntent = new Intent(this,
					DmmSandboxLoginActivity.class);
			loginIntent.setAction(Intent.ACTION_SEND);
			// Get reference from own application
			loginIntent.putExtra("loginActivityRefererUserOnResult",
					true);
			loginIntent.putExtra("extrakeyGuestMode", isGuestMode);
			startActivityForResult(loginIntent,
					REQ_CODE_SANDBOX_LOGIN);
		}
	}

	/**
	 * エラーメッセージを返して終了する
	 * 
	 * @param errorMessage
	 *            エラーメッセージ
	 */
	private void returnErrorCode(final String errorMessage) {
		// The message may be null; callers read it under the same key the login screen uses.
		Intent result = new Intent();
		result.putExtra("loginErrorMessageFromPortalApp",
				errorMessage);
		setResult(RESULT_CANCELED, result);
		finish();
	}
}
