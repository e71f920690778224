/*
 * Bridge object that a Unity script creates with the name of a GameObject and then calls into to
 * reach the native SDK. The getter methods read SDK and core settings, the OAuth consumer and the
 * endpoint configuration, and return them to Unity as Gson JSON strings built from small private
 * holder classes. Other methods open support web pages, the about and gold store screens or an
 * update dialog, or restart the app. openPayment registers a one-shot payment listener, launches
 * the payment activity, and later reports the outcome through UnitySendMessage to the stored
 * GameObject's OnWebViewResult method, tagged with the caller's subjectId. tearDown removes
 * listeners that are still registered.
 */
package com.ixsanix.unity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.app.IxsanixAboutActivity;
import com.ixsanix.game.sdk.app.IxsanixGoldActivity;
import com.ixsanix.game.sdk.app.IxsanixPaymentActivity;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.config.SocialApiEndpointConfig;
import com.ixsanix.game.sdk.download.DownloadClient;
import com.ixsanix.game.sdk.download.DownloadRequest;
import com.ixsanix.game.sdk.event.IxsanixEventPayment;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.lib.common.Log;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.List;
import java.util.Map;

import oauth.signpost.OAuthConsumer;

public class NativePlugin {
	/**
	 * Target GameObject for the OnWebViewResult messages; assigned only in the constructor.
	 */
	private String mUnityGameObjectName;

	//region NativePlugin

	private List<EventListener> mWebViewEventListeners = new ArrayList<EventListener>();

	/**
	 * Codes written into WebViewEvent.kind so the receiver can tell success, failure and
	 * cancellation apart.
	 */
	private static class WebViewEventKind {
		public static final int SUCCEEDED = 1;
		public static final int FAILED = 2;
		public static final int CANCELLED = 3;
	}

	/**
	 * Gson serializes these fields by name, so renaming one changes the JSON the receiver gets.
	 * value holds a single string result, values holds a collection result, and message is filled
	 * only when an exception is passed.
	 */
	private static class WebViewEvent {
		int kind;
		String value;
		List<String> values;
		String message;
	}

	/**
	 * Top-level JSON object for OnWebViewResult; subjectId lets the caller match a result to the
	 * openPayment call that started it.
	 */
	private class WebViewResult {
		public String subjectId;
		public WebViewEvent webViewEvent;
	}

	private void handleWebViewEvent(String subjectId, int kind, Map<String, Object> result) {
		handleWebViewEvent(subjectId, kind, result, null);
	}

	/**
	 * The payload is built from the result map's __RESULT entry. A String goes into value, and any
	 * Collection is converted element by element with toString into values. Anything else,
	 * including a missing entry or a null map, leaves both fields null. For example, a __RESULT
	 * list holding 5 and 7 yields values ["5","7"] with value null.
	 */
	private void handleWebViewEvent(String subjectId, int kind, Map<String, Object> result, Exception ex) {
		WebViewEvent payloadMessage = new WebViewEvent();
		payloadMessage.kind = kind;
		payloadMessage.message = ex != null ? ex.getMessage() : null;

		Object resultValue = result != null ? result.get("__RESULT") : null;
		if (resultValue instanceof String) {
			payloadMessage.value = (String)resultValue;
		} else if (resultValue instanceof Collection) {
			Collection<?> values = (Collection<?>)resultValue;
			List<String> resultValues = new ArrayList<String>();
			for (Object value : values) {
				resultValues.add(value.toString());
			}
			payloadMessage.values = resultValues;
		}

		WebViewResult payload = new WebViewResult();
		payload.subjectId = subjectId;
		payload.webViewEvent = payloadMessage;
		// Gson leaves out null fields by default, so an absent value, values or message does not
		// appear in the JSON at all.
		UnityPlayer.UnitySendMessage(mUnityGameObjectName, "OnWebViewResult", new Gson().toJson(payload));
	}

	//endregion

	//region NativePluginHelper

	private static class ApiInfo {
		public String scheme;
		public String host;
		public String endpoint;
	}

	private static class SecurityToken {
		public String token;
		public Date dateTime;
	}

	private static class AccessToken {
		public String token;
		public String tokenSecret;
	}

	private static class LoginInfo {
		public String userId;
		public String mobileapiAccessToken;
		public String mobileapiRefreshToken;
		public AccessToken accessToken;
		public SecurityToken securityToken;
	}

	private static class SdkSettings {
		public String appId;
		public String gameName;
		public String consumerKey;
		public String consumerSecret;
		public boolean isAdult;
		public String environment;
		public boolean isDevelopmentMode;
		public String oauthSignaturePublicKey;
		public String unitySdkVersion;
		public int versionCode;
		public boolean canUpdate;
	}

	/**
	 * urlFormat carries a single %s placeholder, which is filled with the menu domain for the
	 * configured environment and adult flag. The page opens in whatever app handles ACTION_VIEW
	 * for that URL.
	 */
	private void openWebPage(String urlFormat) {
		final String url = String.format(urlFormat, IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		Activity activity = UnityPlayer.currentActivity;
		activity.startActivity(intent);
	}

	public String getCoreApiInfoAsJson() {
		ApiInfo apiInfo = new ApiInfo();
		// The configured API endpoint string is split with Uri so that scheme, host and path reach
		// Unity as separate fields.
		Uri uri = Uri.parse(IxsanixUtil.getIxsanixApiEndpoint(IxsanixSdk.getSettings().getEnvironment()));
		apiInfo.scheme = uri.getScheme();
		apiInfo.host = uri.getHost();
		apiInfo.endpoint = uri.getPath();
		return new Gson().toJson(apiInfo);
	}

	public String getLoginInfoAsJson() {
		LoginInfo loginInfo = new LoginInfo();
		loginInfo.userId = IxsanixSdkCore.getSettings().getUserId();
		loginInfo.mobileapiAccessToken = IxsanixSdkCore.getSettings().getMobileapiAccessToken();
		loginInfo.mobileapiRefreshToken = IxsanixSdkCore.getSettings().getMobileapiRefreshToken();
		AccessToken accessToken = new AccessToken();
		// Token and secret are read from the core's shared OAuth consumer, so they reflect
		// whatever login state the core holds at the moment of the call.
		OAuthConsumer consumer = IxsanixSdkCore.getConsumer();
		accessToken.token = consumer.getToken();
		accessToken.tokenSecret = consumer.getTokenSecret();
		loginInfo.accessToken = accessToken;
		return new Gson().toJson(loginInfo);
	}

	public String getSdkSettingsAsJson() {
		SdkSettings sdkSettings = new SdkSettings();
		sdkSettings.appId = IxsanixSdk.getSettings().getAppId();
		sdkSettings.gameName = IxsanixSdk.getSettings().getGameName();
		sdkSettings.environment = IxsanixSdk.getSettings().getEnvironment();
		sdkSettings.isDevelopmentMode = IxsanixSdk.getSettings().isDevelopmentMode();
		// The version code and the update check both use the static application context, so
		// IxsanixApplication.onCreate must already have run.
		sdkSettings.versionCode = IxsanixUtil.getVersionCode(IxsanixApplication.getContext());
		sdkSettings.unitySdkVersion = "1.3.0";
		sdkSettings.canUpdate = IxsanixUtil.checkUpdateVersion(IxsanixApplication.getContext());
		OAuthConsumer consumer = IxsanixSdkCore.getConsumer();
		sdkSettings.consumerKey = consumer.getConsumerKey();
		sdkSettings.consumerSecret = consumer.getConsumerSecret();
		sdkSettings.isAdult = IxsanixSdkCore.getSettings().isAdult();
		sdkSettings.oauthSignaturePublicKey = IxsanixSdk.getSettings().getOauthSignaturePublicKey();
		return new Gson().toJson(sdkSettings);
	}

	public String getSocialApiInfoAsJson() {
		ApiInfo apiInfo = new ApiInfo();
		SocialApiEndpointConfig endpoints = IxsanixSdkCore.getSocialApiEndpoints();
		apiInfo.scheme = endpoints.getScheme();
		apiInfo.host = endpoints.getHost();
		apiInfo.endpoint = endpoints.getEndpoint();
		return new Gson().toJson(apiInfo);
	}

	public void setUp() {
		try {
			// Any exception from endpoint initialization is only logged and swallowed, so a caller
			// of setUp gets no sign that it failed.
			IxsanixSdkCore.initializeEndpoints(IxsanixApplication.getContext());
		} catch (Exception e) {
			Log.d("initializeEndpoints failed: " + e);
		}
	}

	public void tearDown() {
		// Every payment listener that openPayment added is removed from the SDK event hub,
		// including those that already removed themselves, and then the list is emptied.
		for (EventListener listener : mWebViewEventListeners) {
			if (listener instanceof IxsanixEventPayment.PaymentEventListener) {
				IxsanixEventPayment.removeEventListener((IxsanixEventPayment.PaymentEventListener)listener);
			}
		}
		mWebViewEventListeners.clear();
	}

	public NativePlugin(String gameObjectName) {
		mUnityGameObjectName = gameObjectName;
	}

	public void reboot() {
		Activity activity = UnityPlayer.currentActivity;
		// FLAG_CANCEL_CURRENT replaces any pending intent already held for request code 0 and the
		// same launch intent.
		PendingIntent intent = PendingIntent.getActivity(activity, 0, activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager manager = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		// The launch intent is scheduled 100 ms ahead and the process then exits, so the alarm
		// starts the app again from scratch.
		manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);
		System.exit(0);
	}

	public void openUpdateDialog() {
		final Activity activity = UnityPlayer.currentActivity;

		// The builder is wrapped in the toolbar theme so the dialog takes that theme's styling.
		final AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.IxsanixToolbarTheme));
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = inflater.inflate(R.layout.update_dialog_layout, activity.findViewById(R.id.update_dialog_root));

		TextView descriptionView = dialogView.findViewById(R.id.update_dialog_description);
		descriptionView.setText(IxsanixSdkCore.getVersionConfig().getDescription());

		dialog.setView(dialogView);
		dialog.setTitle(R.string.update_title);
		dialog.setNegativeButton(activity.getString(R.string.download_cancel), null);
		// On confirm, the file at the version config's update URL is downloaded. On success it is
		// handed to the package installer through an ACTION_VIEW intent with the APK MIME type and
		// the activity finishes; failure and cancel only log.
		dialog.setPositiveButton(R.string.update_run, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DownloadRequest request = new DownloadRequest();
				request.setUrl(IxsanixSdkCore.getVersionConfig().getUpdateUrl());
				request.setListener(new DownloadRequest.DownloadRequestListener() {
					@Override
					public void onSuccess(DownloadRequest req) {
						Log.d("#### DownloadRequest Success");
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setDataAndType(Uri.fromFile(new File(req.getFilePath())), "application/vnd.android.package-archive");
						activity.startActivity(i);
						activity.finish();
					}

					@Override
					public void onFailed(DownloadRequest req) {
						Log.d("#### DownloadRequest failed");
					}

					@Override
					public void onCancel(DownloadRequest req) {
						Log.d("#### DownloadRequest cancel");
					}
				});
				DownloadClient.getInstance().startDownload(activity, request);
			}
		});
		// With cancel disabled, only the two buttons close the dialog.
		dialog.setCancelable(false);
		// The builder is prepared on the caller's thread, but show must run on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dialog.show();
			}
		});
	}

	public void openFaq() {
		openWebPage("https://%s/support/");
	}

	public void openWebsiteContact() {
		openWebPage("https://%s/support/general-inquiries/");
	}

	public void openGameSupport() {
		openWebPage("https://%s/support/game-inquiries/");
	}

	public void openPaymentContact() {
		openWebPage("https://%s/support/payment-inquiries/");
	}

	public void openIxsanixTop() {
		openWebPage("https://%s/home/");
	}

	public void openTermsOfUse() {
		openWebPage("https://%s/terms/");
	}

	public void openAboutIxsanix() {
		Activity activity = UnityPlayer.currentActivity;
		// The about screen takes its SDK name and version from static setters, so both are set
		// right before the screen is started.
		IxsanixAboutActivity.setIxsanixSDKName("Ixsanix Unity SDK");
		IxsanixAboutActivity.setIxsanixSDKVersion("1.3.0");
		activity.startActivity(new Intent(activity, IxsanixAboutActivity.class));
	}

	public void openGoldStore() {
		Activity activity = UnityPlayer.currentActivity;
		activity.startActivity(new Intent(activity, IxsanixGoldActivity.class));
	}

	/**
	 * url is passed to the payment activity as the URL extra. The listener sends at most one
	 * report to Unity and removes itself on complete, cancel, error or destroy. It is also kept in
	 * mWebViewEventListeners so tearDown can remove it if none of those callbacks arrive.
	 */
	public void openPayment(String url, final String subjectId) {
		IxsanixEventPayment.PaymentEventListener listener = new IxsanixEventPayment.PaymentEventListener() {
			@Override
			public void onCreatePayment() {
			}

			@Override
			public void onDestroyPayment() {
				// A destroy event sends nothing to Unity; the listener only unregisters itself.
				IxsanixEventPayment.removeEventListener(this);
			}

			@Override
			public void onCompletePayment(Map<String, Object> result) {
				handleWebViewEvent(subjectId, WebViewEventKind.SUCCEEDED, result);
				IxsanixEventPayment.removeEventListener(this);
			}

			@Override
			public void onCancelPayment(Map<String, Object> result) {
				handleWebViewEvent(subjectId, WebViewEventKind.CANCELLED, result);
				IxsanixEventPayment.removeEventListener(this);
			}

			@Override
			public void onErrorPayment(Exception ex) {
				// Errors carry no result map, so only the exception message is forwarded and value
				// and values stay null.
				handleWebViewEvent(subjectId, WebViewEventKind.FAILED, null, ex);
				IxsanixEventPayment.removeEventListener(this);
			}
		};
		mWebViewEventListeners.add(listener);
		IxsanixEventPayment.addEventListener(listener);
		Activity activity = UnityPlayer.currentActivity;
		Intent intent = new Intent(activity, IxsanixPaymentActivity.class);
		intent.putExtra("URL", url);
		activity.startActivity(intent);
	}

	//endregion
}
