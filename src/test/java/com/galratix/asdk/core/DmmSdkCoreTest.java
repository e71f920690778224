/*
 * Calls DmmSdkCore and request classes directly against the server started in setUp. It checks the
 * configuration fetch, the user check for a known and an unknown id, renewal of the st value, the
 * version check, and that the settings can still be serialized with a drawable set. setUp
 * initializes DmmSdk from the shipped configuration before each test, so a user initialized in one
 * test does not carry over into the next.
 */
package com.galratix.asdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.RuntimeEnvironment;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.api.request.DmmAndroidApiGetVersionRequest;
import com.galratix.asdk.core.api.request.DmmApiUserStRequest;
import com.galratix.asdk.core.api.response.DmmAndroidApiGetVersionResponse;
import com.galratix.asdk.core.api.response.DmmApiUserCheckResponse;
import com.galratix.asdk.core.api.response.DmmApiUserStResponse;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DmmSdkCoreTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        DmmSdk.initialize(RuntimeEnvironment.getApplication(), R.xml.dmm_asdk_configuration);
    }

    @Test
    public void configGetFillsTheEndpoints() throws Exception {
        // A single fetch fills the webview endpoints, the titles, the social API host, the portal
        // endpoints and the maintenance flag. The adult setting reads false afterwards.
        DmmSdkCore.initializeEndpoints();

        assertEquals("https://www.games.example/webview/point/", DmmSdkCore.getWebViewEndpoints().getPoint());
        assertEquals("Point", DmmSdkCore.getWebViewTitleConfig().getPoint());
        assertEquals(StandInServer.SOCIAL_HOST, DmmSdkCore.getSocialApiEndpoints().getHost());
        assertEquals("https://www.games.example/rule/", DmmSdkCore.getPortalAppEndpoints().getRule());
        assertEquals(0, DmmSdkCore.getMaintenanceConfig().getFlag());
        assertFalse(DmmSdkCore.getSettings().isAdult());
    }

    @Test
    public void userCheckGivesTheTokenOfAKnownIdAndAnErrorForAnUnknownOne() throws Exception {
        // A known id succeeds and sets user id 10001, a token and an st update time.
        DmmApiUserCheckResponse known = DmmSdkCore.initializeUser("exploit-member-1");
        assertTrue(known.isSuccess());
        assertEquals("10001", DmmSdkCore.getSettings().getUserId());
        assertNotNull(DmmSdkCore.getToken());
        assertNotNull(DmmSdkCore.getSettings().getStUpdateTime());

        // An unknown id fails with error number 300 and leaves the settings as the earlier check
        // set them, so the user id stays "10001".
        DmmApiUserCheckResponse unknown = DmmSdkCore.initializeUser("nobody");
        assertFalse(unknown.isSuccess());
        assertEquals(300, unknown.getErrorNumber());
        assertEquals("10001", DmmSdkCore.getSettings().getUserId());
    }

    @Test
    public void userStRenewsTheSt() throws Exception {
        DmmSdkCore.initializeUser("exploit-member-1");
        // Taken after the user check, so it is the st that the renewal below has to change.
        String before = DmmSdkCore.getSettings().getSt();
        DmmApiUserStRequest request = new DmmApiUserStRequest(DmmApi.getBatchApi());
        request.setExploitId("exploit-member-1");
        request.setAppId(DmmSdk.getSettings().getAppId());

        DmmApiUserStResponse response = request.execute(null);

        assertTrue(response.isSuccess());
        assertNotEquals(before, response.getSt());
    }

    @Test
    public void settingsWithAGuestBackgroundStillSerialize() throws Exception {
        DmmSdk.getSettings().setDrawableTypeGuestBackground(new ColorDrawable(Color.GREEN));

        // Writing the settings with a ColorDrawable set as the guest background must not throw
        // NotSerializableException. The bytes themselves are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(DmmSdk.getSettings());
    }

    @Test
    public void versionCheckGivesTheServedVersion() throws Exception {
        DmmAndroidApiGetVersionRequest request = new DmmAndroidApiGetVersionRequest(DmmApi.getBatchApi());
        request.setAppId("escalationheroines");

        // For this app id, version 2 with current version "1.1.0" is what the server serves.
        DmmAndroidApiGetVersionResponse response = request.execute();

        assertTrue(response.isApiSuccess());
        assertEquals(2, response.getVersion());
        assertEquals("1.1.0", response.getCurrentVersion());
    }
}
