/*
 * Runs a login handshake with a separate portal app and reports the outcome to a subclass through
 * four abstract callbacks. authToDmm and isAutoLogin each set the status, show a blocking spinner
 * and either launch the portal app's authentication screen for a result or, if the app is absent,
 * open its download page. onActivityResult closes the spinner, sorts the reply by request code,
 * checks the returned IDs and calls the matching success or failure callback. The status field is
 * shared by all three methods and can be read at any time through getAuthStatus.
 */
package jp.co.galratix.lib.game.auth;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import jp.co.galratix.lib.game.auth.util.DmmAuthUtil;

/**
 * ポータルアプリと連携して認証を行うアクティビティ
 */
public abstract class DmmActivity extends Activity {

	// 認証開始
	public static final int AUTH_STATUS_START			= 0;

	// 認証成功
	public static final int AUTH_STATUS_SUCCESS			= 1;

	// 認証失敗
	public static final int AUTH_STATUS_FAILED 			= 10;

	// ポータルアプリが見つからない
	public static final int AUTH_STATUS_PORTAL_NOTFOUND = 20;

	/**
	 * Holds one of the AUTH_STATUS_ constants; it stays at the default 0, equal to
	 * AUTH_STATUS_START, until a request method runs.
	 */
	private int					status;
	/**
	 * A new dialog replaces this one on each request; onActivityResult or the missing-app branch
	 * dismisses it.
	 */
	private ProgressDialog	progress;
	

	/**
	 * 認証状態を取得します。
	 * @return	{@link DmmActivity#AUTH_STATUS_START} ：認証開始<br>{@link DmmActivity#AUTH_STATUS_FAILED} ：認証失敗<br>
	 *	 		{@link DmmActivity#AUTH_STATUS_SUCCESS} ：認証成功<br>
	 *	 		{@link DmmActivity#AUTH_STATUS_PORTAL_NOTFOUND} ：ポータルアプリなし<br>
	 */
	public int getAuthStatus() {
		return this.status;
	}

	/**
	 * ポータルアプリと連携して認証処理を要求します。
	 * <p>
	 * 端末にポータルアプリが存在するかどうかで処理を振り分けます。<br>
	 * 存在する場合は、認証画面を起動し認証処理の終了を待機します。<br>
	 * 認証結果はコールバックメソッドで取得します。<br>
	 * （コールバックメソッド：{@link DmmActivity#onDmmAuthSuccess(String, String)} and {@link DmmActivity#onDmmAuthFailed(String)}）<br>
	 * <p>
	 * 存在しない場合はポータルアプリのダウンロードページを開きます。
	 */							   
	public void authToDmm() {

		// Resets any earlier result, so a second login attempt starts again from START.
		status = AUTH_STATUS_START;

		this.progress = new ProgressDialog(this);
		this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progress.setMessage("認証処理中...");
		// The spinner cannot be closed with the back key, so only the code paths that dismiss it
		// remove it.
		this.progress.setCancelable(false);
		this.progress.show();

		Intent intent = new Intent();

		if (DmmAuthUtil.isExistsPortalApp(this)) {//ポータルアプリが存在する場合

			intent.setClassName(
				"com.galratix.app.store", 
				"com.galratix.app.store.auth.activity.DmmGameAuthenticationActivity");
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra("loginActivityRefererUserOnResult", true);
			// The request code 30000 routes the reply to the manual-login case in
			// onActivityResult.
			this.startActivityForResult(intent, 30000);

		} else {//ポータルアプリがない場合

			// No result will come back on this path, so the status is final here and the spinner
			// must be closed now.
			status = AUTH_STATUS_PORTAL_NOTFOUND;
			this.progress.dismiss();
			// ポータルアプリのダウンロードページを開きます。
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://store.example/app/-/android-portal/appmarket/"));
			this.startActivity(intent);
			
		}

	}
	

	/**
	 * ポータルアプリと連携して自動認証処理を要求します。
	 * <p>
	 * 端末にポータルアプリが存在するかどうかで処理を振り分けます。<br>
	 * 存在する場合は、自動認証画面を起動し認証処理の終了を待機します。<br>
	 * 認証結果はコールバックメソッドで取得します。<br>
	 * （コールバックメソッド：{@link DmmActivity#onDmmAutoAuthSuccess(String, String)} and {@link DmmActivity#onDmmAutoAuthFailed(String)}）<br>
	 * <p>
	 * 存在しない場合はポータルアプリのダウンロードページを開きます。
	 *
	 * @param	secureId	使用されません
	 */	
	public void isAutoLogin(String secureId) {

		status = AUTH_STATUS_START;

		this.progress = new ProgressDialog(this);
		this.progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progress.setMessage("認証処理中...");
		this.progress.setCancelable(false);
		this.progress.show();

		Intent intent = new Intent();

		if (DmmAuthUtil.isExistsPortalApp(this)) {//ポータルアプリが存在する場合

			intent.setClassName(
				"com.galratix.app.store", 
				"com.galratix.app.store.auth.activity.DmmGameAutoAuthenticationActivity");
			intent.setAction(Intent.ACTION_SEND);
			intent.putExtra("loginActivityRefererUserOnResult", true);
			// The request code 40000 keeps auto-login replies apart from manual-login replies,
			// which use 30000.
			this.startActivityForResult(intent, 40000);

		} else {//ポータルアプリがない場合

			// As in authToDmm, no callback fires when the portal app is missing; callers learn
			// this only from getAuthStatus.
			status = AUTH_STATUS_PORTAL_NOTFOUND;
			this.progress.dismiss();
			// ポータルアプリのダウンロードページを開きます。
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://store.example/app/-/android-portal/appmarket/"));
			this.startActivity(intent);
			
		}

	}	

	/** 
	 * 認証成功時のコールバックメソッドです。
	 *
	 * @param	exploitUserId	ポータルアプリから取得したID
	 * @param	secureId	ポータルアプリから取得したセキュアID
	 */
	public abstract void onDmmAuthSuccess(String exploitUserId, String secureId);

	/** 
	 * 認証失敗時のコールバックメソッドです。
	 *
	 * @param	errorMessage エラーメッセージ文字列
	 */
	public abstract void onDmmAuthFailed(String errorMessage);


	/** 
	 * 自動認証成功時のコールバックメソッドです。
	 *
	 * @param	exploitUserId	ポータルアプリから取得したID
	 * @param	secureId	ポータルアプリから取得したセキュアID
	 */
	public abstract void onDmmAutoAuthSuccess(String exploitUserId, String secureId);

	/** 
	 * 自動認証失敗時のコールバックメソッドです。
	 * @param	errorMessage 失敗時に出力されるメッセージ
	 */
	public abstract void onDmmAutoAuthFailed(String errorMessage);


	/**
	 * Replies for request codes other than 30000 and 40000 go to the superclass and leave the
	 * status unchanged.
	 */
	@Override
	public void onActivityResult(
							int requestCode,
							int resultCode,
							Intent data) {

		// 通信中のインジゲータを停止
		if (this.progress != null && this.progress.isShowing())
			this.progress.dismiss();

		// 認証結果
		switch(requestCode) {
			case 30000:

				// A cancelled or failed screen may return no Intent, so each extra falls back to
				// null instead of throwing.
				String exploitUserId = data != null ? data.getStringExtra("exploitIdFromPortalApp") : null;
				String secureId = data != null ? data.getStringExtra("secureIdFromPortalApp") : null;
				// A reply counts as success only when all three checks pass; for example,
				// RESULT_OK with an empty secure ID sets FAILED and calls the failure callback.
				if ((resultCode == RESULT_OK) &&
					!DmmAuthUtil.isEmpty(exploitUserId) && !DmmAuthUtil.isEmpty(secureId)) {
					status = AUTH_STATUS_SUCCESS;
					this.onDmmAuthSuccess(exploitUserId, secureId);
				} else {
					status = AUTH_STATUS_FAILED;
					// The error message may be null when the portal app returned no data.
					this.onDmmAuthFailed(data != null ? data.getStringExtra("loginErrorMessageFromPortalApp") : null);
				}
	
				break;

			// Follows the same rules as case 30000 but reports through the auto-login callbacks.
			case 40000:

				String autoExploitUserId = data != null ? data.getStringExtra("exploitIdFromPortalApp") : null;
				String autoSecureId = data != null ? data.getStringExtra("secureIdFromPortalApp") : null;
				if ((resultCode == RESULT_OK) &&
					!DmmAuthUtil.isEmpty(autoExploitUserId) && !DmmAuthUtil.isEmpty(autoSecureId)) {
					status = AUTH_STATUS_SUCCESS;
					this.onDmmAutoAuthSuccess(autoExploitUserId, autoSecureId);
				} else {
					status = AUTH_STATUS_FAILED;
					this.onDmmAutoAuthFailed(data != null ? data.getStringExtra("loginErrorMessageFromPortalApp") : null);
				}
	
				break;

			default:

				super.onActivityResult(requestCode, resultCode, data);
	
				break;

		}

	}

}
