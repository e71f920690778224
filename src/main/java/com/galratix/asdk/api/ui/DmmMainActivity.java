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
import com.galratix.asdk.core.sandbox.entity.GuestSandboxUserInfo;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;

import jp.co.galratix.lib.game.auth.DmmActivity;

/**
 * The SDK's start: reads dmm_asdk_configuration.xml, authenticates through the portal app (release
 * modes) or the sandbox login (sandbox modes), fetches the endpoints and the user's token, then
 * starts the game's mainActivity. A failure is shown and ends the start.
 */
public class DmmMainActivity extends DmmActivity {

    private static final int REQUEST_SANDBOX = 819;

    private boolean isGuestMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DmmSdk.isInitialized()) {
            DmmSdk.initialize(this, R.xml.dmm_asdk_configuration);
        }
        AiadSdkWrapper.init(this);
        String mode = DmmSdk.getSettings().getDevelopmentMode();
        isGuestMode = mode.startsWith("guest_");
        if (mode.endsWith("release")) {
            authToDmm();
        } else {
            Intent intent = new Intent(this, DmmSandboxAuthenticationActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra("extrakeyGuestMode", isGuestMode);
            startActivityForResult(intent, REQUEST_SANDBOX);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SANDBOX) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && isGuestMode) {
            GuestSandboxUserInfo userInfo = new GuestSandboxUserInfo(this);
            onDmmAuthSuccess(userInfo.getUniqueId(), userInfo.getSecureId());
        } else if (resultCode == RESULT_OK) {
            SandboxUserInfo userInfo = new SandboxUserInfo(this);
            onDmmAuthSuccess(userInfo.getUniqueId(), userInfo.getSecureId());
        } else {
            onDmmAuthFailed(data != null ? data.getStringExtra("loginErrorMessageFromPortalApp") : null);
        }
    }

    @Override
    public void onDmmAuthSuccess(final String exploitUserId, String secureId) {
        DmmSdkCore.getSettings().setUniqueId(exploitUserId);
        DmmSdkCore.getSettings().setSecureId(secureId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DmmSdkCore.initializeEndpoints();
                    DmmApiUserCheckResponse response = DmmSdkCore.initializeUser(exploitUserId);
                    if (!response.isSuccess()) {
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
        onDmmAuthSuccess(exploitUserId, secureId);
    }

    @Override
    public void onDmmAutoAuthFailed(String errorMessage) {
        onDmmAuthFailed(errorMessage);
    }

    private void startMainActivity() {
        SharedPreferences prefs = getSharedPreferences("DmmSdk", MODE_PRIVATE);
        if (prefs.getBoolean("firstBoot", true)) {
            AiadSdkWrapper.firstBoot();
            prefs.edit().putBoolean("firstBoot", false).apply();
        } else {
            AiadSdkWrapper.boot();
        }
        DmmPvLogger.getInstance().sendLog(isGuestMode);
        startActivity(new Intent().setClassName(this, DmmSdk.getSettings().getMainClassName()));
        finish();
    }
}
