/*
 * Follows DmmMainActivity's sandbox start in two cases. In one, a login is completed through
 * Start.galratix. In the other, the user closes the login screen, and the cancel is handed back by
 * hand through the authentication activity to the main activity, which must finish without showing
 * a dialog.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galratix.asdk.R;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.DmmSandboxAuthenticationActivity;
import com.galratix.asdk.core.sandbox.DmmSandboxLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class DmmMainActivityTest {

    @Test
    public void sandboxLoginLeadsToTheMainActivity() throws Exception {
        // Start.galratix drives the sandbox login with these credentials and returns the intent
        // that was started at the end. The settings must then hold this member's unique id and
        // user id 10001.
        Intent started = Start.galratix("member@example.com", "password");

        assertEquals("com.ixsanix.unity.UnityPlayerActivity", started.getComponent().getClassName());
        assertEquals("exploit-member-1", DmmSdkCore.getSettings().getUniqueId());
        assertEquals("10001", DmmSdkCore.getSettings().getUserId());
    }

    @Test
    public void closingTheSandboxLoginEndsTheStartWithoutADialog() throws Exception {
        // This class has no setUp, so this test starts the server itself before the main activity
        // sends any request.
        StandInServer.start();
        DmmMainActivity main = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
        // Each screen is built from the intent its caller started for result, giving the chain
        // main, then authentication, then login.
        Intent authIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        DmmSandboxAuthenticationActivity auth = Robolectric.buildActivity(DmmSandboxAuthenticationActivity.class, authIntent).setup().get();
        Intent loginIntent = shadowOf(auth).getNextStartedActivityForResult().intent;
        DmmSandboxLoginActivity login = Robolectric.buildActivity(DmmSandboxLoginActivity.class, loginIntent).setup().get();

        login.findViewById(R.id.closebutton).performClick();
        assertTrue(login.isFinishing());
        // Results are not delivered between separately built activities, so each one is passed up
        // with receiveResult: login to authentication, then authentication to main. The order
        // matters because main reacts only to what authentication returns.
        shadowOf(auth).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        shadowOf(main).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());

        assertTrue(main.isFinishing());
        // A cancelled login ends the start quietly; showing any dialog would fail this check.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
