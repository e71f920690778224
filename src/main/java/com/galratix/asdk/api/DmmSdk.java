package com.galratix.asdk.api;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.TaskEventDispatcher;
import com.galratix.asdk.core.api.client.DMMApiClient;

/**
 * Static entry point: the settings read from dmm_asdk_configuration.xml, the default HTTP client
 * and the task events of the SDK's screens.
 */
public class DmmSdk {

	private static DMMApiClient sDefaultHttpClient;
	private static DmmSdkSetting sSettings;
	private static final TaskEventDispatcher sDispatcher = new TaskEventDispatcher();

	public static void dispatchTaskEvent(TaskEvent event) {
		sDispatcher.dispatch(event);
	}

	public static DMMApiClient getDefaultHttpClient() {
		if (sDefaultHttpClient == null) {
			sDefaultHttpClient = DMMApiClient.getInstance();
		}
		return sDefaultHttpClient;
	}

	/**
	 * Throws until initialize has read the configuration.
	 */
	public static DmmSdkSetting getSettings() {
		if (sSettings == null) {
			throw new DmmSdkNotInitializedException();
		}
		return sSettings;
	}

	public static boolean isInitialized() {
		return sSettings != null;
	}

	/**
	 * Reads the configuration XML and sets the consumer key and secret of the configured mode.
	 */
	public static void initialize(Context context, int xmlResId) {
		XmlResourceParser parser = context.getResources().getXml(xmlResId);
		try {
			sSettings = new DmmSdkSetting(parser);
		} finally {
			parser.close();
		}
		DmmSdkCore.initializeConsumer(sSettings.getConsumerKey(), sSettings.getConsumerSecret());
	}

	public static void registerEventListener(TaskEventListener listener) {
		sDispatcher.registerEventListener(listener);
	}

	public static void unregisterEventListener(TaskEventListener listener) {
		sDispatcher.unregisterEventListener(listener);
	}
}
