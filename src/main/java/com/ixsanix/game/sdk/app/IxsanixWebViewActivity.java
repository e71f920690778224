package com.ixsanix.game.sdk.app;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galratix.asdk.api.ui.DmmJavascriptInterface;
import com.galratix.asdk.api.ui.JavascriptInterfaceCommand;
import com.ixsanix.game.R;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.event.IxsanixEventBase;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.game.sdk.webkit.IxsanixCookieUtil;
import com.ixsanix.lib.auth.entity.UserInfo;

import java.util.Map;

/**
 * The SDK's web screens: a toolbar and a web view that loads getUrl() once the user is signed in
 * (stored auto-login token, else the login screen), with the session in the portal's cookie. The
 * page closes the screen through the "ixsanix" JavaScript object:
 * ixsanix.execute("close", '{"response_code":"ok"|"cancel"|"error", ...}'), which reaches the event
 * source as onComplete, onCancel or onError with getParameters' map (or the page's own).
 */
public abstract class IxsanixWebViewActivity extends IxsanixActionbarActivity {

	private WebView mWebView;

	protected abstract IxsanixEventBase getEventInstance();

	protected abstract Map<String, Object> getParameters(Map<String, Object> params);

	protected abstract String getTitleInternal();

	protected abstract String getUrl();

	protected WebView getWebView() {
		return mWebView;
	}

	protected WebViewClient newWebViewClient() {
		return new IxsanixWebViewClient();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ixsanix_web_view);
		setTitle(getTitleInternal());
		mWebView = findViewById(R.id.ixsanix_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(newWebViewClient());
		DmmJavascriptInterface javascriptInterface = new DmmJavascriptInterface();
		javascriptInterface.getCommandMap().put("close", new JavascriptInterfaceCommand() {
			@Override
			public void execute(String command, final Map<String, Object> parameters) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onCloseCommand(parameters);
					}
				});
			}
		});
		mWebView.addJavascriptInterface(javascriptInterface, IxsanixUtil.getJsInterfaceName());
		if (getEventInstance() != null) {
			getEventInstance().onCreate();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getEventInstance() != null) {
			getEventInstance().onDestroy();
		}
	}

	private void onCloseCommand(Map<String, Object> parameters) {
		Map<String, Object> result = getParameters(parameters);
		if (result == null) {
			result = parameters;
		}
		IxsanixEventBase events = getEventInstance();
		if (events != null) {
			Object responseCode = parameters.get("response_code");
			if ("ok".equals(responseCode)) {
				events.onComplete(result);
			} else if ("cancel".equals(responseCode)) {
				events.onCancel(result);
			} else {
				events.onError(result);
			}
		}
		finish();
	}

	/**
	 * Signs in first; the page loads when that succeeds.
	 */
	protected void startBrowser() {
		runAutoLogin();
	}

	private void onSignedIn(String sessionId, String accessToken, String refreshToken) {
		IxsanixSdkCore.initializeUser(new UserInfo(getApplicationContext()));
		IxsanixSdkCore.getSettings().setSessionId(sessionId);
		IxsanixSdkCore.getSettings().setMobileapiAccessToken(accessToken);
		IxsanixSdkCore.getSettings().setMobileapiRefreshToken(refreshToken);
		// the request API copies the user's token when it is made
		IxsanixApi.clearIxsanixApi();
		IxsanixCookieUtil.setCookie(this, IxsanixUtil.getCookieIdKey(), sessionId, true);
		mWebView.loadUrl(getUrl());
	}

	private void onSignInFailed(String message) {
		if (getEventInstance() != null) {
			getEventInstance().onError(new Exception(message));
		}
		finish();
	}

	@Override
	public void onIxsanixAutoAuthSuccess(String sessionId, String accessToken, String refreshToken) {
		onSignedIn(sessionId, accessToken, refreshToken);
	}

	@Override
	public void onIxsanixAutoAuthFailed(String message) {
		onSignInFailed(message);
	}

	@Override
	public void onIxsanixAuthSuccess(String sessionId, String accessToken, String refreshToken) {
		onSignedIn(sessionId, accessToken, refreshToken);
	}

	@Override
	public void onIxsanixAuthFailed(String message) {
		onSignInFailed(message);
	}

	public class IxsanixWebViewClient extends WebViewClient {

		public IxsanixWebViewClient() {
		}
	}
}
