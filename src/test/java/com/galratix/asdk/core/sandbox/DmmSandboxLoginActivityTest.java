/*
 * Drives the sandbox login screens under Robolectric and checks what each outcome leaves behind:
 * the activity result, the announce text or dialog, and the guest or member ids stored through
 * GuestSandboxUserInfo and SandboxUserInfo. Most tests build the login screen directly through
 * login(). The guest test instead starts from the authentication screen and feeds the login result
 * back to it. Each test starts StandInServer and initializes DmmSdk from the bundled
 * configuration, and tearDown resets TestSettings so a setting chosen with use() does not reach
 * the next test.
 */
package com.galratix.asdk.core.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.TestSettings;
import com.galratix.asdk.core.sandbox.entity.GuestSandboxUserInfo;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import start.Start;
import testsupport.Waiting;

@RunWith(RobolectricTestRunner.class)
public class DmmSandboxLoginActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        DmmSdk.initialize(RuntimeEnvironment.getApplication(), R.xml.dmm_asdk_configuration);
    }

    @After
    public void tearDown() {
        TestSettings.reset();
    }

    /**
     * Builds the login screen with the referer flag and the given guest flag, fills both fields
     * and presses login. The empty-field check is already done when it returns, but other outcomes
     * come later, so those callers wait for a finish, a dialog or a message.
     */
    private static DmmSandboxLoginActivity login(boolean guest, String loginId, String password) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra("loginActivityRefererUserOnResult", true)
                .putExtra("extrakeyGuestMode", guest);
        DmmSandboxLoginActivity login = Robolectric.buildActivity(DmmSandboxLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.loginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    @Test
    public void guestLogsInThroughTheAuthenticationScreen() throws Exception {
        Intent authIntent = new Intent(Intent.ACTION_SEND).putExtra("extrakeyGuestMode", true);
        DmmSandboxAuthenticationActivity auth = Robolectric.buildActivity(DmmSandboxAuthenticationActivity.class, authIntent).setup().get();
        // Starting the authentication screen opens the login screen for a result, and that intent
        // must keep guest mode on.
        Intent loginIntent = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertTrue(loginIntent.getBooleanExtra("extrakeyGuestMode", false));
        DmmSandboxLoginActivity login = Robolectric.buildActivity(DmmSandboxLoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.loginId)).setText("guest@example.com");
        ((EditText) login.findViewById(R.id.loginPassword)).setText("guestpass");
        login.findViewById(R.id.loginButton).performClick();
        Waiting.until(login::isFinishing);
        // Once the login screen finishes, its result is handed to auth through Start.hand, and
        // auth must then finish with RESULT_OK.
        Start.hand(login, auth, loginIntent);

        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("exploit-guest-1", new GuestSandboxUserInfo(auth).getUniqueId());
        assertEquals("secure-guest-1", new GuestSandboxUserInfo(auth).getSecureId());
        // A guest login fills only the guest store, so the member SandboxUserInfo still has no
        // unique id.
        assertNull(new SandboxUserInfo(auth).getUniqueId());
    }

    @Test
    public void guestModeRefusesAMemberGradeAtTheGuestLogin() throws Exception {
        // Under the guest_sandbox setting, a member account entered in guest mode is refused: the
        // screen stays open and no guest id is stored.
        TestSettings.use("guest_sandbox");
        final DmmSandboxLoginActivity login = login(true, "member@example.com", "password");
        // the grade check's dialog, not the loading one
        Waiting.until(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));

        assertFalse(login.isFinishing());
        assertNull(new GuestSandboxUserInfo(login).getUniqueId());
    }

    @Test
    public void emptyFieldsAreRejectedBeforeAnyRequest() throws Exception {
        // An empty password is enough to be refused, and the announce text is already set when
        // login() returns, so no wait is needed.
        DmmSandboxLoginActivity login = login(false, "member@example.com", "");

        assertEquals(login.getString(R.string.sandbox_login_empty),
                ((TextView) login.findViewById(R.id.loginAnnounce)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorCodeAndCancels() throws Exception {
        final DmmSandboxLoginActivity login = login(false, "member@example.com", "wrong");
        final TextView announce = login.findViewById(R.id.loginAnnounce);
        // The wrong password fails with code 201, shown in parentheses in the announce text; the
        // cancel result and its message under loginErrorMessageFromPortalApp carry the same code.
        Waiting.until(() -> announce.getText().toString().contains("(201)"));

        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getStringExtra("loginErrorMessageFromPortalApp").contains("201"));
        assertNull(new SandboxUserInfo(login).getUniqueId());
    }
}
