/*
 * Tests sign-in through IxsanixLoginActivity and LoginConnection, and the stored auto-login token
 * that IxsanixGoldActivity uses afterwards. loginScreen() and logIn() are public so other test
 * classes can log in the same way. A successful login leaves the user id and token in UserInfo for
 * later checks to read. Other tests cover the wrong-password screen, the browser round trip back
 * into the activity as a new intent, LoginConnection's parameter check, separate answers for
 * cached logins, and an expired token sending the gold screen to the login screen.
 */
package com.ixsanix.lib.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.app.IxsanixGoldActivity;
import com.ixsanix.game.sdk.auth.IxsanixAuthActivity;
import com.ixsanix.lib.auth.activity.IxsanixLoginActivity;
import com.ixsanix.lib.auth.connection.LoginConnection;
import com.ixsanix.lib.auth.entity.LoginEntity;
import com.ixsanix.lib.auth.entity.UserInfo;
import com.ixsanix.lib.connection.IxsanixApiError;
import com.ixsanix.lib.connection.IxsanixListener;
import com.ixsanix.unity.NativePlugin;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;
import testsupport.Waiting;

@RunWith(RobolectricTestRunner.class)
public class IxsanixSignInTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** The login screen as IxsanixAuthActivity starts it. */
    public static ActivityController<IxsanixLoginActivity> loginScreen() {
        // The extras name the app, the develop environment, and the consumer key and secret.
        // setup() runs the screen to resumed, by which point it has started a browser intent for
        // the portal login page.
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra("loginActivityRefererUserOnResult", true)
                .putExtra("appId", "escalationheroines").putExtra("environment", "develop")
                .putExtra("consumerKey", "escalationheroines_consumer_key")
                .putExtra("consumerSecret", "escalationheroines_consumer_secret_0123456789");
        return Robolectric.buildActivity(IxsanixLoginActivity.class, intent).setup();
    }

    /**
     * Fills in and submits the form, then returns without waiting; callers wait on isFinishing
     * before relying on the stored user.
     */
    public static IxsanixLoginActivity logIn(String email, String password) {
        IxsanixLoginActivity login = loginScreen().get();
        ((EditText) login.findViewById(R.id.loginId)).setText(email);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    @Test
    public void loginByEmailAndPasswordStoresTheUser() throws Exception {
        final IxsanixLoginActivity login = logIn("player@example.com", "secret");
        Waiting.until(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A successful login stores user 10001 and an auto-login token.
        assertEquals("10001", new UserInfo(login).getUserId());
        assertNotNull(new UserInfo(login).getAutoLoginToken());
    }

    @Test
    public void wrongPasswordShowsItsErrorAndCancels() throws Exception {
        final IxsanixLoginActivity login = logIn("player@example.com", "wrong");
        // The error shows once errorLayout turns visible, and the screen still ends with
        // RESULT_CANCELED.
        Waiting.until(() -> login.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);

        assertEquals(login.getString(R.string.msg_error_login_faild),
                ((TextView) login.findViewById(R.id.errorMessage)).getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
    }

    @Test
    public void browserReturnCompletesTheLogin() throws Exception {
        ActivityController<IxsanixLoginActivity> controller = loginScreen();
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://www.dev-a.example/login/?scheme="));

        // the browser posts the portal's form and follows its answer back to the app
        HttpURLConnection form = (HttpURLConnection) new URL("https://www.dev-a.example/login/").openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read; the form
        // names the app's package as scheme.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write(("email=player%40example.com&password=secret&scheme=" + RuntimeEnvironment.getApplication().getPackageName()
                    + "&appId=escalationheroines").getBytes("UTF-8"));
        }
        assertEquals(302, form.getResponseCode());
        // Location is parsed as an intent URI and delivered to the running screen as a new intent,
        // as a browser would. The screen then finishes with RESULT_OK, the email as inputId, and
        // the user stored.
        controller.newIntent(Intent.parseUri(form.getHeaderField("Location"), Intent.URI_INTENT_SCHEME));

        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals("player@example.com", shadowOf(controller.get()).getResultIntent().getStringExtra("inputId"));
        assertEquals("10001", new UserInfo(controller.get()).getUserId());
    }

    /**
     * Each answer is added to the list: ok on a response, error with its code on an API error, and
     * failed from the last listener. Environment and consumer are set before any request.
     */
    private static LoginConnection<LoginEntity> connection(Map<String, String> params, final List<String> answers) {
        LoginConnection<LoginEntity> connection = new LoginConnection<>(RuntimeEnvironment.getApplication(), params,
                LoginEntity.class, new IxsanixListener<LoginEntity>() {
                    public void onResponse(LoginEntity response) {
                        answers.add("ok");
                    }

                    public void onErrorResponse(IxsanixApiError error) {
                        answers.add("error " + error.getErrorCode());
                    }
                }, error -> answers.add("failed"));
        connection.setEnvironment("develop");
        connection.setConsumer("escalationheroines_consumer_key", "escalationheroines_consumer_secret_0123456789");
        return connection;
    }

    @Test
    public void requiredParametersAreFoundInAnyOrderAndMustHaveValues() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("password", "secret");
        params.put("email", "player@example.com");
        LoginConnection<LoginEntity> connection = connection(params, new ArrayList<>());

        // Both required parameters are found even when password comes before email, and an empty
        // password makes the check fail.
        assertTrue(connection.isCheckData(params));
        params.put("password", "");
        assertFalse(connection.isCheckData(params));
    }

    @Test
    public void cachedLoginsWithOtherPasswordsGetTheirOwnAnswers() throws Exception {
        final List<String> answers = new ArrayList<>();
        for (String password : new String[] {"secret", "wrong"}) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("email", "player@example.com");
            params.put("password", password);
            // asked is the count this round waits for, 1 for the first password and 2 for the
            // second, fixed before the request is sent.
            final int asked = answers.size() + 1;
            assertTrue(connection(params, answers).connection(false, true, 0));
            Waiting.until(() -> answers.size() == asked);
        }

        assertEquals("ok", answers.get(0));
        // The second round shares the email but not the password, and it must get its own error
        // rather than the first round's ok.
        assertTrue(answers.get(1), answers.get(1).startsWith("error"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storedTokenSignsInAndReachesThePlugin() throws Exception {
        Waiting.until(logIn("player@example.com", "secret")::isFinishing);

        // The gold screen is built with no intent extras; with the stored token it signs in, loads
        // the gold purchase page and reports AUTH_STATUS_SUCCESS.
        final IxsanixGoldActivity gold = Robolectric.buildActivity(IxsanixGoldActivity.class).setup().get();
        final WebView web = gold.findViewById(R.id.ixsanix_webview);
        Waiting.until(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("https://www.dev-a.example/members/cart/purchase/gold/", shadowOf(web).getLastLoadedUrl());
        assertEquals(IxsanixAuthActivity.AUTH_STATUS_SUCCESS, gold.getAuthStatus());
        // The plugin's login info is JSON with userId 10001 and a token inside accessToken.
        Map<String, Object> info = new Gson().fromJson(new NativePlugin("GameObject").getLoginInfoAsJson(), Map.class);
        assertEquals("10001", info.get("userId"));
        assertNotNull(((Map<String, Object>) info.get("accessToken")).get("token"));
    }

    @Test
    public void expiredTokenFallsBackToTheLoginScreenAndCancelCloses() throws Exception {
        // The entity is parsed from JSON and parseResult runs on it before saveAutoLoginInfo
        // stores it as the user's auto-login info.
        LoginEntity expired = new Gson().fromJson("{\"code\":\"ok\",\"result\":{\"autologin_token\":\"expired\"}}", LoginEntity.class);
        expired.parseResult();
        new UserInfo(RuntimeEnvironment.getApplication()).saveAutoLoginInfo(expired);

        final IxsanixGoldActivity gold = Robolectric.buildActivity(IxsanixGoldActivity.class).setup().get();
        // Signing in with that token fails, so the gold screen starts IxsanixLoginActivity for a
        // result.
        Waiting.until(() -> shadowOf(gold).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(gold).getNextStartedActivityForResult().intent;
        assertEquals(IxsanixLoginActivity.class.getName(), login.getComponent().getClassName());

        IxsanixLoginActivity screen = Robolectric.buildActivity(IxsanixLoginActivity.class, login).setup().get();
        // Pressing back on the login screen sets its result, which receiveResult feeds to the gold
        // screen, and the gold screen then finishes.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(gold).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(gold.isFinishing());
    }
}
