/*
 * Picks a login path from the development mode in onCreate, collects the answers of the screens it
 * starts in onActivityResult by request code, and sends every success to onDmmAuthSuccess. That
 * method runs the endpoint and user setup on a background thread and returns to the UI thread
 * either to start the game or to show the failure. isGuestMode is the state these steps share:
 * onActivityResult sets it and startMainActivity reports it to the page-view log.
 */
package com.galratix.asdk.api.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmPvLogger;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.DmmSdkInitializationException;
import com.galratix.asdk.api.dmp.AiadSdkWrapper;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.api.response.DmmApiUserCheckResponse;
import com.galratix.asdk.core.sandbox.DmmSandboxAuthenticationActivity;
import com.galratix.asdk.core.sandbox.DmmSandboxLoginActivity;
import com.galratix.asdk.core.sandbox.entity.GuestSandboxUserInfo;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;

import jp.co.galratix.lib.game.auth.DmmActivity;

/**
 * The SDK's start: reads dmm_asdk_configuration.xml, authenticates through the portal app (release
 * modes) or the sandbox login (sandbox modes), after the guest login chooser in guest modes, fetches
 * the endpoints and the user's token, then starts the game's mainActivity. A failure is shown and
 * ends the start; a closed sandbox login ends it at once.
 */
public class DmmMainActivity extends DmmActivity {

    /**
     * These codes let onActivityResult tell the sandbox login apart from the guest chooser; any
     * other code is handed to the base class.
     */
    private static final int REQUEST_SANDBOX = 819;
    private static final int REQUEST_GUEST_LOGIN = 820;

    /**
     * Set from the chooser's answer; it selects the guest or the regular sandbox user info and is
     * passed on to the page-view log.
     */
    private boolean isGuestMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DmmSdk keeps its settings in a static field, so the configuration is read only once per
        // process; getSettings below would throw without it.
        if (!DmmSdk.isInitialized()) {
            DmmSdk.initialize(this, R.xml.dmm_asdk_configuration);
        }
        AiadSdkWrapper.init(this);
        String mode = DmmSdk.getSettings().getDevelopmentMode();
        // For example "guest_release" opens the chooser, "release" goes to the portal app, and any
        // other mode opens the sandbox authentication with guest mode off.
        if (mode.startsWith("guest_")) {
            startActivityForResult(new Intent(this, DmmGuestLoginActivity.class), REQUEST_GUEST_LOGIN);
        } else if (mode.equals("release")) {
            authToDmm();
        } else {
            Intent intent = new Intent(this, DmmSandboxAuthenticationActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra("extrakeyGuestMode", false);
            startActivityForResult(intent, REQUEST_SANDBOX);
        }
    }

    /**
     * The guest login chooser answers with extrakeyGuestMode after its sandbox login, else with
     * extraStartType: a member goes on to the portal app, a guest is already initialized.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A chooser answer without extrakeyGuestMode names a start type, which defaults to member:
        // a guest skips the user check through null ids, and a member goes on to the portal app.
        if (requestCode == REQUEST_GUEST_LOGIN && resultCode == RESULT_OK && !data.hasExtra("extrakeyGuestMode")) {
            isGuestMode = data.getIntExtra(DmmGuestLoginActivity.EXTRA_KEY_START_TYPE, DmmGuestLoginActivity.START_TYPE_MEMBER) == DmmGuestLoginActivity.START_TYPE_GUEST;
            if (isGuestMode) {
                onDmmAuthSuccess(null, null);
            } else {
                authToDmm();
            }
            return;
        }
        // A chooser answer that carries extrakeyGuestMode records the flag and then falls through,
        // to be handled like a sandbox result.
        if (requestCode == REQUEST_GUEST_LOGIN && resultCode == RESULT_OK) {
            isGuestMode = data.getBooleanExtra("extrakeyGuestMode", false);
        }
        if (requestCode != REQUEST_SANDBOX && requestCode != REQUEST_GUEST_LOGIN) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && isGuestMode) {
            GuestSandboxUserInfo userInfo = new GuestSandboxUserInfo(this);
            onDmmAuthSuccess(userInfo.getUniqueId(), userInfo.getSecureId());
        } else if (resultCode == RESULT_OK) {
            SandboxUserInfo userInfo = new SandboxUserInfo(this);
            onDmmAuthSuccess(userInfo.getUniqueId(), userInfo.getSecureId());
        } else if (data != null && DmmSandboxLoginActivity.CANCELD_LOGIN.equals(data.getStringExtra("loginErrorMessageFromPortalApp"))) {
            finish();
        } else {
            onDmmAuthFailed(data != null ? data.getStringExtra("loginErrorMessageFromPortalApp") : null);
        }
    }

    /**
     * A null id is a guest of the store app, whose token guestInitializeUser already set.
     */
    @Override
    public void onDmmAuthSuccess(final String exploitUserId, String secureId) {
        // The ids are stored before the background work starts; both are null for a guest of the
        // store app.
        DmmSdkCore.getSettings().setUniqueId(exploitUserId);
        DmmSdkCore.getSettings().setSecureId(secureId);
        // The network calls run off the UI thread, and each result comes back through
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DmmSdkCore.initializeEndpoints();
                    // With a null id the user check is skipped and the null response counts as
                    // success.
                    DmmApiUserCheckResponse response = exploitUserId == null ? null : DmmSdkCore.initializeUser(exploitUserId);
                    // A failed check is turned into an exception, so that it reaches the same
                    // error path as any thrown error.
                    if (response != null && !response.isSuccess()) {
                        throw new DmmSdkInitializationException(response.getErrorMessage());
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startMainActivity();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDmmAuthFailed(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDmmAuthFailed(String errorMessage) {
        // The dialog cannot be cancelled; its OK button finishes this screen, which ends the
        // start.
        new AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onDmmAutoAuthSuccess(String exploitUserId, String secureId) {
        // Automatic logins reuse the same success and failure paths as a manual login.
        onDmmAuthSuccess(exploitUserId, secureId);
    }

    @Override
    public void onDmmAutoAuthFailed(String errorMessage) {
        onDmmAuthFailed(errorMessage);
    }

    private void startMainActivity() {
        SharedPreferences prefs = getSharedPreferences("DmmSdk", MODE_PRIVATE);
        // The flag defaults to true, so the first successful start sends firstBoot and stores
        // false; every later start sends boot.
        if (prefs.getBoolean("firstBoot", true)) {
            AiadSdkWrapper.firstBoot();
            prefs.edit().putBoolean("firstBoot", false).apply();
        } else {
            AiadSdkWrapper.boot();
        }
        DmmPvLogger.getInstance().sendLog(isGuestMode);
        // The game's activity is started from the class name in the settings, and this screen
        // finishes so that it is removed.
        startActivity(new Intent().setClassName(this, DmmSdk.getSettings().getMainClassName()));
        finish();
    }
}
