/*
 * Covers the menu screen and each way DmmMainActivity can start. A release start goes through the
 * portal app or its download page, and a guest start goes through DmmGuestLoginActivity, both
 * against the store and against the sandbox login. setUp restores the shipped settings and fetches
 * the endpoints before any screen is built, and each test then switches mode with
 * TestSettings.use. Screens started for result are built by hand, and their results are passed
 * back to their callers with receiveResult or Start.hand.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.api.TestSettings;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.DmmSandboxAuthenticationActivity;
import com.galratix.asdk.core.sandbox.DmmSandboxLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;
import start.Start;
import testsupport.Waiting;

@RunWith(RobolectricTestRunner.class)
public class DmmMenuAndLoginScreensTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The reset comes before the endpoints are fetched, so they are fetched under the shipped
        // settings.
        TestSettings.reset();
        DmmSdkCore.initializeEndpoints();
    }

    @After
    public void tearDown() {
        TestSettings.reset();
    }

    /**
     * Installs the package name that the release start looks for. Without it, the start opens the
     * download page instead, as withoutThePortalAppTheStartOpensItsDownloadPage shows.
     */
    private static void installPortalApp() {
        PackageInfo portal = new PackageInfo();
        portal.packageName = "com.galratix.app.store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(portal);
    }

    @Test
    public void menuShowsTheConfiguredTitlesAndOpensItsPages() {
        DmmMenuActivity menu = Robolectric.buildActivity(DmmMenuActivity.class).setup().get();
        // Item titles come from the configuration fetched in setUp, not from fixed resource
        // strings.
        assertEquals("Point", ((TextView) menu.findViewById(R.id.text_point)).getText().toString());
        assertEquals("Rule", ((TextView) menu.findViewById(R.id.text_terms)).getText().toString());

        menu.findViewById(R.id.menu_point).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(DmmWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(DmmWebViewActivity.PAGE_POINT, page.getIntExtra("PAGE", 0));

        // A fresh menu is used for the terms item, so its click is checked on an activity that has
        // not started anything yet.
        DmmMenuActivity again = Robolectric.buildActivity(DmmMenuActivity.class).setup().get();
        again.findViewById(R.id.menu_terms).performClick();
        assertEquals("https://www.games.example/rule/", shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void releaseStartAuthenticatesThroughThePortalApp() throws Exception {
        TestSettings.use("release");
        installPortalApp();
        DmmMainActivity main = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
        // In release mode, with the portal app installed, main asks the portal's authentication
        // activity for the login, for result.
        ShadowActivity.IntentForResult portal = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.galratix.app.store.auth.activity.DmmGameAuthenticationActivity", portal.intent.getComponent().getClassName());

        // The portal returns its exploit id and secure id in these extras. Main then completes the
        // start and finishes.
        shadowOf(main).receiveResult(portal.intent, Activity.RESULT_OK, new Intent()
                .putExtra("exploitIdFromPortalApp", "exploit-member-1").putExtra("secureIdFromPortalApp", "secure-member-1"));
        Waiting.until(main::isFinishing);

        // The same list is passed to both waits below, one for the Unity activity and one for the
        // sync page.
        List<Intent> started = new ArrayList<>();
        Waiting.untilStarted(started, intent -> intent.getComponent() != null
                && "com.ixsanix.unity.UnityPlayerActivity".equals(intent.getComponent().getClassName()));
        // The secure id stored in the settings is the one the portal returned.
        assertEquals("secure-member-1", DmmSdkCore.getSettings().getSecureId());
        // a release start boots the tracker, and this new installation is asked to sync
        Waiting.untilStarted(started, intent -> String.valueOf(intent.getDataString()).startsWith("https://collector.example/api/app/sync?"));
    }

    @Test
    public void withoutThePortalAppTheStartOpensItsDownloadPage() throws Exception {
        TestSettings.use("release");
        DmmMainActivity main = Robolectric.buildActivity(DmmMainActivity.class).setup().get();

        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://store.example/app/-/android-portal/appmarket/", download.getDataString());
        // Main records that the portal was not found, as well as opening the download page.
        assertEquals(DmmMainActivity.AUTH_STATUS_PORTAL_NOTFOUND, main.getAuthStatus());
    }

    @Test
    public void guestChooserSendsAMemberOnAndInitializesAStoreGuest() {
        // useQuietly is used because this test method declares no checked exceptions.
        TestSettings.useQuietly("guest_release");
        DmmGuestLoginActivity member = Robolectric.buildActivity(DmmGuestLoginActivity.class).setup().get();
        member.findViewById(R.id.loginButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(member).getResultCode());
        // The member button only answers its caller: RESULT_OK with START_TYPE_MEMBER, and no
        // store screen is started.
        assertEquals(DmmGuestLoginActivity.START_TYPE_MEMBER, shadowOf(member).getResultIntent().getIntExtra("extraStartType", -1));

        DmmGuestLoginActivity guest = Robolectric.buildActivity(DmmGuestLoginActivity.class).setup().get();
        guest.findViewById(R.id.guestLoginButton).performClick();
        ShadowActivity.IntentForResult store = shadowOf(guest).getNextStartedActivityForResult();
        // The guest button asks the store for a guest login with request code 90000. The test
        // returns result code 769 and guest credentials in the extras the activity reads. The
        // activity then reports START_TYPE_GUEST, stores user id 20001 and finishes.
        assertEquals(90000, store.requestCode);
        shadowOf(guest).receiveResult(store.intent, Activity.RESULT_OK, new Intent().putExtra("extrakeyResultCode", 769)
                .putExtra("extrakeyGuestId", "20001").putExtra("extrakeyGuestOauthToken", "t")
                .putExtra("extrakeyGuestOauthTokenSecret", "s").putExtra("extrakeyGuestSt", "st"));

        assertEquals(DmmGuestLoginActivity.START_TYPE_GUEST, shadowOf(guest).getResultIntent().getIntExtra("extraStartType", -1));
        assertEquals("20001", DmmSdkCore.getSettings().getUserId());
        assertTrue(guest.isFinishing());
    }

    @Test
    public void guestSandboxStartLogsTheGuestInThroughTheChooser() throws Exception {
        TestSettings.use("guest_sandbox");
        DmmMainActivity main = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
        // The chain is main, chooser, sandbox authentication, sandbox login, each built from the
        // intent its caller started for result.
        Intent chooserIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        DmmGuestLoginActivity chooser = Robolectric.buildActivity(DmmGuestLoginActivity.class, chooserIntent).setup().get();
        chooser.findViewById(R.id.guestLoginButton).performClick();
        Intent authIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        DmmSandboxAuthenticationActivity auth = Robolectric.buildActivity(DmmSandboxAuthenticationActivity.class, authIntent).setup().get();
        Intent loginIntent = shadowOf(auth).getNextStartedActivityForResult().intent;
        final DmmSandboxLoginActivity login = Robolectric.buildActivity(DmmSandboxLoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.loginId)).setText("guest@example.com");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("guestpass");
        login.findViewById(R.id.loginButton).performClick();
        Waiting.until(login::isFinishing);
        // Results go back innermost first, the reverse of the chain, because each activity reacts
        // to its child's result before it finishes for its own caller.
        Start.hand(login, auth, loginIntent);
        Start.hand(auth, chooser, authIntent);
        Start.hand(chooser, main, chooserIntent);
        Waiting.until(main::isFinishing);

        Waiting.untilStarted(new ArrayList<>(), intent -> intent.getComponent() != null
                && "com.ixsanix.unity.UnityPlayerActivity".equals(intent.getComponent().getClassName()));
        // The guest sandbox account ends up with user id 10002.
        assertEquals("10002", DmmSdkCore.getSettings().getUserId());
    }
}
