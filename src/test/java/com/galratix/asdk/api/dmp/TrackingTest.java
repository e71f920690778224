/*
 * Checks that page views and the tracking wrapper's boot and sign-up events reach the collector
 * with the ids from the configuration, and that nothing is sent when the boot event id is left
 * out. Each test first switches the settings through TestSettings.use and then drives the SDK. It
 * then polls the collector's records through received until a matching record shows up. tearDown
 * restores the shipped settings and clears the wrapper instance, so no test inherits another's
 * mode or dropped tags.
 */
package com.galratix.asdk.api.dmp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galratix.asdk.R;

import com.galratix.asdk.api.DmmPvLogger;
import com.galratix.asdk.api.TestSettings;
import com.galratix.asdk.api.ui.DmmJavascriptInterface;
import com.galratix.asdk.api.ui.DmmWebViewActivity;
import com.galratix.asdk.core.DmmSdkCore;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import net.arnx.jsonic.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Waiting;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Before
    public void setUp() throws Exception {
        // Started before each test, because every test here makes requests as soon as it drives
        // the SDK.
        StandInServer.start();
    }

    @After
    public void tearDown() {
        // Needed because each test switches to "release" and one also drops a tag; without the
        // reset the next test class would run with those settings.
        TestSettings.reset();
    }

    /** What the stand-in's collector and page-view log have received so far. */
    private static List<Map<String, Object>> records(String kind) throws Exception {
        // The "\A" delimiter makes next() return the whole body as one token. The body decodes to
        // a map from record kind to a list of records, and get returns null for a kind the body
        // lacks.
        try (Scanner in = new Scanner(new URL("https://collector.example/records").openStream(), "UTF-8")) {
            Map<String, List<Map<String, Object>>> all = JSON.decode(in.useDelimiter("\\A").next());
            return all.get(kind);
        }
    }

    /** Whether a record of the kind holds all the given key/value pairs. */
    private static boolean received(String kind, String... keysAndValues) throws Exception {
        // keysAndValues alternates key and expected value, so an odd count would index past the
        // end at i + 1.
        for (Map<String, Object> record : records(kind)) {
            boolean all = true;
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // Values are compared as text through String.valueOf, so a missing key compares as
                // "null". A one-element list holding 102 compares as "[102]", which is how the
                // boot check below is written. The &= keeps checking every pair, and one mismatch
                // leaves the record rejected.
                all &= keysAndValues[i + 1].equals(String.valueOf(record.get(keysAndValues[i])));
            }
            if (all) {
                return true;
            }
        }
        // Also reached when the kind has no records yet, which lets Waiting.until keep polling.
        return false;
    }

    @Test
    public void pageViewIsLoggedWithTheUserAndAppIds() throws Exception {
        TestSettings.use("release");
        DmmSdkCore.initializeUser("exploit-guest-1");

        // Sent after initializeUser, so the page view carries the user that the check of
        // "exploit-guest-1" gave: user id 10002, logged as a guest.
        DmmPvLogger.getInstance().sendLog(true);

        Waiting.until(() -> received("pageViews", "user_id", "10002", "app_id", "escalationheroines", "logtype", "guest"));
    }

    @Test
    public void bootAndSignUpReachTheCollectorWithTheConfiguredIds() throws Exception {
        TestSettings.use("release");
        // init has to come before boot and before the sign-up below, which goes through the same
        // wrapper.
        AiadSdkWrapper.init(RuntimeEnvironment.getApplication());

        AiadSdkWrapper.boot();
        // the member's page names the new member through the web view's bridge
        DmmSdkCore.initializeEndpoints();
        // setup() runs the page through its lifecycle, so its web view has the "dmm" bridge.
        // Calling execute("setUserId") on it does what the page's script would do, and this sends
        // the sign-up.
        DmmWebViewActivity page = Robolectric.buildActivity(DmmWebViewActivity.class,
                new Intent().putExtra("PAGE", DmmWebViewActivity.PAGE_PROFILE)).setup().get();
        ((DmmJavascriptInterface) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("dmm"))
                .execute("setUserId", "{\"user_id\":\"olg-7\"}");

        // Sign-up is matched on a plain "103", but boot is matched on "[102]", the text form of a
        // list.
        Waiting.until(() -> received("events", "path", "/sign_up", "eventId", "103", "olgid", "olg-7"));
        Waiting.until(() -> received("events", "path", "/boot", "eventId", "[102]"));
        // the collector asks this new installation to sync: the browser opens its sync page
        Intent sync = Waiting.untilStarted(new ArrayList<>(),
                opened -> String.valueOf(opened.getDataString()).startsWith("https://collector.example/api/app/sync?"));
        // The data string is passed as the failure message, so a failed check shows the whole URL.
        assertTrue(sync.getDataString(), sync.getDataString().contains("urlScheme=escalationheroines"));
    }

    @Test
    public void noEventIsSentWhenTheSettingsGiveNone() throws Exception {
        // Dropping "bootEventId" removes that element from the configuration XML before it is
        // parsed, so the settings have no boot event id.
        TestSettings.use("release", "bootEventId");
        AiadSdkWrapper.init(RuntimeEnvironment.getApplication());

        AiadSdkWrapper.boot();
        AiadSdkWrapper.signUp("olg-8");
        // An absence can't be polled for, so the test waits a fixed 1.5 s to let any stray request
        // arrive.
        Thread.sleep(1500);

        assertTrue(!received("events", "olgid", "olg-8"));
    }
}
