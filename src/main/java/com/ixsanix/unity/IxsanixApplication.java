/*
 * Application subclass that starts the game SDK and listens for its splash and payment events for
 * the whole process. onCreate keeps a static reference to itself so other classes can get an
 * application Context through getContext. It sets the SDK's HTTP client, initializes the SDK with
 * an XML configuration resource looked up by name, and only then registers this object as both
 * splash and payment listener. A splash error puts up a blocking dialog on the current Unity
 * activity that finishes the activity on OK. Payment callbacks only write debug logs, and a
 * completed payment also logs each key and value of its result map.
 */
package com.ixsanix.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.api.client.IxsanixApiClient;
import com.ixsanix.game.sdk.event.IxsanixEventPayment;
import com.ixsanix.game.sdk.event.IxsanixEventSplash;
import com.ixsanix.lib.common.Log;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

public class IxsanixApplication extends Application implements IxsanixEventSplash.SplashEventListener, IxsanixEventPayment.PaymentEventListener {
	private static final String TAG = IxsanixApplication.class.getSimpleName();

	/**
	 * Assigned in onCreate, so getContext returns null until the Application has been created.
	 */
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	// SplashEventListener
	@Override
	public void onCreateSplash() {}

	@Override
	public void onDestroySplash() {}

	@Override
	public void onCompleteSplash(Map<String, Object> result) {}

	@Override
	public void onCancelSplash(Map<String, Object> result) {}

	@Override
	public void onErrorSplash(final Exception ex) {
		// The dialog is attached to whatever activity Unity reports as current, and dialogs must
		// be built and shown on the UI thread, hence runOnUiThread.
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
				dialogBuilder.setTitle("Application error");
				dialogBuilder.setMessage("An error occurred.\n" + ex.getMessage());
				dialogBuilder.setPositiveButton("OK", new AlertDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				});
				// With cancel disabled, Back cannot dismiss the dialog; OK is the only way out,
				// and it also finishes the activity.
				dialogBuilder.setCancelable(false);
				dialogBuilder.show();
			}
		});
	}

	// PaymentEventListener
	@Override
	public void onCreatePayment() {
		Log.d(TAG + ": onCreatePayment");
	}

	@Override
	public void onDestroyPayment() {
		Log.d(TAG + ": onDestroyPayment");
	}

	@Override
	public void onCompletePayment(Map<String, Object> result) {
		Log.d(TAG + ": onCompletePayment");
		// A null result map is tolerated and simply logs no key lines.
		if (result != null) {
			for (String key : result.keySet()) {
				Log.d("Payment Key : " + key + ", value : " + result.get(key));
			}
		}
	}

	@Override
	public void onCancelPayment(Map<String, Object> result) {
		Log.d(TAG + ": onCancelPayment");
	}

	@Override
	public void onErrorPayment(Exception ex) {
		Log.d(TAG + ": onErrorPayment");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;

		IxsanixSdk.setDefaultHttpClient(IxsanixApiClient.getInstance());
		// The configuration resource is resolved by name at run time; getIdentifier returns 0 when
		// no xml resource with that name exists in the package.
		IxsanixSdk.initialize(this, getResources().getIdentifier("ixsanix_game_configuration", "xml", getPackageName()));

		// Listeners are added only after initialize, so no splash or payment event reaches this
		// object before the SDK is set up.
		IxsanixEventSplash.addEventListener(this);
		IxsanixEventPayment.addEventListener(this);
	}
}
