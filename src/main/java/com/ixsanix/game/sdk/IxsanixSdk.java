/*
 * Holds the SDK's process-wide state: the settings parsed from an XML resource and a shared API
 * client. initialize parses the resource with parseXml into a flat key-to-text map and builds
 * IxsanixSdkSetting from it, which checks its own required keys. It then requires the consumer key
 * and secret and passes them to IxsanixSdkCore. getSettings throws until initialize has got as far
 * as building the settings. initalizeIxsanixDrawerMenu separately shows a balloon toast once,
 * guarded by a flag in shared preferences.
 */
package com.ixsanix.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.core.api.client.IxsanixApiClient;
import com.ixsanix.game.sdk.exception.IxsanixSdkInitializationException;
import com.ixsanix.game.sdk.exception.IxsanixSdkNotInitializedException;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.lib.common.Log;
import com.ixsanix.game.sdk.view.IxsanixNavigationView;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IxsanixSdk {

	private static IxsanixApiClient sDefaultHttpClient;
	private static IxsanixSdkSetting sSettings;

	private static final String CONFIG_KEY_CONSUMERKEY = "consumerKey";
	private static final String CONFIG_KEY_CONSUMERSECRET = "consumerSecret";
	private static final int CONNECTION_TIMEOUT = 30 * 1000;

	/**
	 * The client is created on first use unless setDefaultHttpClient has already supplied one, and
	 * that same instance is returned on later calls.
	 */
	public static IxsanixApiClient getDefaultHttpClient() {
		if (sDefaultHttpClient == null) {
			sDefaultHttpClient = IxsanixApiClient.getInstance();
		}
		return sDefaultHttpClient;
	}

	/**
	 * Throws IxsanixSdkNotInitializedException until initialize has assigned sSettings.
	 */
	public static IxsanixSdkSetting getSettings() {
		if (sSettings == null) {
			throw new IxsanixSdkNotInitializedException();
		}

		return sSettings;
	}

	/**
	 * The context is cast to Activity, so a non-Activity context throws ClassCastException. The
	 * preference flag reads as true when it has never been written, so the toast shows on the very
	 * first call and not again.
	 */
	public static void initalizeIxsanixDrawerMenu(Context context) {
		boolean isFirstStart = context.getSharedPreferences(IxsanixUtil.Preferences.PREF_NAME, Context.MODE_PRIVATE).getBoolean(IxsanixUtil.Preferences.PREF_KEY_IS_FIRST_START, true);

		if (isFirstStart) {
			Toast toast = new Toast(context);
			Activity current_activity = (Activity) context;
			int gravity = Gravity.LEFT;
			View toastView = null;

			// The drawer side is taken from the navigation view found under the content root. If
			// no such view is found, the toast uses the left-side default.
			IxsanixNavigationView navigationView = IxsanixUtil.getNavigationView(current_activity.findViewById(android.R.id.content));
			if (navigationView != null) {
				gravity = navigationView.getLayoutGravity();
			}

			// Only an exact Gravity.RIGHT picks the right balloon. Any other value, such as
			// Gravity.END, which is a different constant, gets the left one.
			if (gravity != Gravity.RIGHT) {
				toastView = current_activity.getLayoutInflater().inflate(R.layout.toast_first_ballon_left, null);
				toast.setGravity(Gravity.LEFT, 16, 0);
			} else {
				toastView = current_activity.getLayoutInflater().inflate(R.layout.toast_first_ballon_right, null);
				toast.setGravity(Gravity.RIGHT, 16, 0);
			}
			toast.setView(toastView);
			toast.setDuration(Toast.LENGTH_LONG);

			toast.show();

			// The flag is cleared only after show(), and apply() writes it asynchronously, so
			// later calls in this process and later launches skip the toast.
			context.getSharedPreferences(IxsanixUtil.Preferences.PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(IxsanixUtil.Preferences.PREF_KEY_IS_FIRST_START, false).apply();
		}
	}

	/**
	 * Any parse failure is wrapped in IxsanixSdkInitializationException, and the parser is closed
	 * in the finally block on both the success and the failure path.
	 */
	public static void initialize(Context context, int resourceId) {
		Resources resource = context.getResources();
		XmlResourceParser parser = resource.getXml(resourceId);
		Map<String, String> configs;
		try {
			configs = parseXml(parser);
		} catch (Exception e) {
			throw new IxsanixSdkInitializationException(e);
		} finally {
			parser.close();
		}

		// If the IxsanixSdkSetting constructor throws, the previous sSettings stays as it was. If
		// it succeeds, sSettings is already replaced before the consumer checks below, so
		// getSettings keeps working even when one of those checks then throws.
		sSettings = new IxsanixSdkSetting(configs);

		String consumerKey = configs.get(IxsanixSdk.CONFIG_KEY_CONSUMERKEY);
		if (consumerKey == null) {
			throw new IxsanixSdkInitializationException(IxsanixSdk.CONFIG_KEY_CONSUMERKEY
								+ " is not found in Ixsanix_asdk_configuration.xml.");
		}

		String consumerSecret = configs.get(IxsanixSdk.CONFIG_KEY_CONSUMERSECRET);
		if (consumerSecret == null) {
			throw new IxsanixSdkInitializationException(
								IxsanixSdk.CONFIG_KEY_CONSUMERSECRET
								+ " is not found in Ixsanix_asdk_configuration.xml.");
		}

		// Credentials reach the core only when both keys are present.
		IxsanixSdkCore.initializeConsumer(consumerKey, consumerSecret);
	}

	/**
	 * Tracks element depth: START_DOCUMENT sets it to 0, the root tag makes it 1, and each direct
	 * child of the root (depth 2) becomes the current key. Every TEXT event, at any depth, is
	 * stored under the most recent key. So <config><appId>abc</appId></config> yields appId to
	 * abc. Text seen before the first child lands under the empty key, and repeated text for one
	 * key overwrites the earlier value.
	 */
	private static Map<String, String> parseXml(XmlResourceParser parser) throws XmlPullParserException, IOException {
		int level = -1;
		int event = parser.getEventType();

		Map<String, String> info = new HashMap<String, String>();
		String key = "";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				level = 0;
				break;

			case XmlPullParser.END_DOCUMENT:
				level = -1;
				break;

			case XmlPullParser.START_TAG:
				level += 1;
				if (level == 2) {
					key = parser.getName();
				}
				break;

			case XmlPullParser.END_TAG:
				level -= 1;
				break;

			case XmlPullParser.TEXT:
				info.put(key, parser.getText());
				Log.d("config: " + key + " -> " + parser.getText());
				break;

			default:
				break;
			}

			event = parser.next();
		}

		return info;
	}

	/**
	 * Rejecting null keeps getDefaultHttpClient from returning a cleared client without recreating
	 * it.
	 */
	public static void setDefaultHttpClient(IxsanixApiClient defaultHttpClient) {
		if (defaultHttpClient == null) {
			throw new InvalidParameterException();
		}

		sDefaultHttpClient = defaultHttpClient;
	}
}
