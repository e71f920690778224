/*
 * Tests the SDK's screens as a Unity game reaches them. NativePlugin, bound to the Unity object
 * GameObject, starts intents from the activity that Start.unityPlayer() returns, and each test
 * builds the started activity itself from that intent. Results travel back as entries of
 * UnityPlayer.sentMessages, each an array of object name, method and JSON payload. The payment and
 * generic web screens are tested after a completed login through IxsanixSignInTest.logIn, and
 * started() reads the intents a screen launched in launch order.
 */
package com.ixsanix.game.sdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.galratix.asdk.api.ui.DmmJavascriptInterface;
import com.ixsanix.game.R;
import com.ixsanix.game.sdk.event.IxsanixEventPayment;
import com.ixsanix.game.sdk.webkit.IxsanixCookieUtil;
import com.ixsanix.lib.auth.IxsanixSignInTest;
import com.ixsanix.unity.NativePlugin;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import start.Start;
import testsupport.Waiting;

@RunWith(RobolectricTestRunner.class)
public class IxsanixScreensTest {

    private Activity game;
    private final NativePlugin plugin = new NativePlugin("GameObject");

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        game = Start.unityPlayer();
    }

    /** Opens the payment page as the plug-in does, and closes it as the page does with the given answer. */
    private String[] pay(String responseCode) throws Exception {
        plugin.openPayment("https://www.dev-a.example/payment/9/", "subject-1");
        IxsanixPaymentActivity payment = Robolectric.buildActivity(IxsanixPaymentActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        final WebView web = payment.findViewById(R.id.ixsanix_webview);
        Waiting.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.dev-a.example/payment/9/", shadowOf(web).getLastLoadedUrl());
        // The message count is taken before the page closes so the new message can be found by
        // index: with two earlier payments, sent is 2 and the new message is entry 2.
        final int sent = UnityPlayer.sentMessages.size();
        ((DmmJavascriptInterface) shadowOf(web).getJavascriptInterface("ixsanix"))
                .execute("close", "{\"response_code\":\"" + responseCode + "\",\"payment_id\":\"9\"}");
        // The message to Unity may arrive after the close call returns, so the wait ends once the
        // list has grown.
        Waiting.until(() -> UnityPlayer.sentMessages.size() > sent);
        assertTrue(payment.isFinishing());
        return UnityPlayer.sentMessages.get(sent);
    }

    @Test
    public void paymentReportsSuccessCancelAndFailureToUnity() throws Exception {
        Waiting.until(IxsanixSignInTest.logIn("player@example.com", "secret")::isFinishing);

        String[] ok = pay("ok");
        assertEquals("GameObject", ok[0]);
        assertEquals("OnWebViewResult", ok[1]);
        // A response code of ok gives kind 1 and cancel gives kind 3, both with the payment id as
        // value; error gives kind 2 with the id under message instead.
        assertEquals("{\"subjectId\":\"subject-1\",\"webViewEvent\":{\"kind\":1,\"value\":\"9\"}}", ok[2]);
        assertEquals("{\"subjectId\":\"subject-1\",\"webViewEvent\":{\"kind\":3,\"value\":\"9\"}}", pay("cancel")[2]);
        assertEquals("{\"subjectId\":\"subject-1\",\"webViewEvent\":{\"kind\":2,\"message\":\"9\"}}", pay("error")[2]);

        // After tearDown, a payment completion fired while a payment page is open sends nothing
        // further to Unity.
        plugin.openPayment("https://www.dev-a.example/payment/10/", "subject-2");
        plugin.tearDown();
        int sent = UnityPlayer.sentMessages.size();
        IxsanixEventPayment.getInstance().onComplete(new HashMap<String, Object>());
        assertEquals(sent, UnityPlayer.sentMessages.size());
    }

    /** The activities started so far, oldest first. */
    private static List<Intent> started(Activity activity) {
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity hands back the newest intent first and null once none remain, so
        // adding each at index 0 restores launch order: launches A, B, C are read as C, B, A and
        // stored as A, B, C.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        return started;
    }

    @Test
    public void genericScreenLoadsItsUrlUnderItsTitle() throws Exception {
        Waiting.until(IxsanixSignInTest.logIn("player@example.com", "secret")::isFinishing);
        IxsanixGenericWebViewActivity generic = Robolectric.buildActivity(IxsanixGenericWebViewActivity.class,
                new Intent().putExtra("URL", "https://www.dev-a.example/news/").putExtra("TITLE", "News")).setup().get();
        final WebView web = generic.findViewById(R.id.ixsanix_webview);
        Waiting.until(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("https://www.dev-a.example/news/", shadowOf(web).getLastLoadedUrl());
        assertEquals("News", ((Toolbar) generic.findViewById(R.id.ixsanix_toolbar)).getTitle().toString());
    }

    @Test
    public void sessionCookieIsReadFromOneOrManyCookies() {
        // The value is read from a lone cookie or from one among several split by a semicolon. A
        // value containing an equals sign comes back whole, an empty value gives an empty string,
        // and a name with no equals sign after it gives null.
        assertEquals("abc", IxsanixCookieUtil.getCookieValue("JOHRENID=abc", "JOHRENID"));
        assertEquals("YWI=", IxsanixCookieUtil.getCookieValue("a=1; JOHRENID=YWI=", "JOHRENID"));
        assertEquals("", IxsanixCookieUtil.getCookieValue("JOHRENID=; a=1", "JOHRENID"));
        assertNull(IxsanixCookieUtil.getCookieValue("JOHRENID; a=1", "JOHRENID"));
    }

    @Test
    public void aboutScreenShowsTheSdkNameAndVersion() {
        plugin.openAboutIxsanix();
        IxsanixAboutActivity about = Robolectric.buildActivity(IxsanixAboutActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();

        // The version line is the format string filled with the SDK name and 1.3.0.
        assertEquals(about.getString(R.string.txt_about_version_format, "Ixsanix Unity SDK", "1.3.0"),
                ((TextView) about.findViewById(R.id.versionTxt)).getText().toString());
    }

    @Test
    public void pageOpenersSendTheBrowserToTheirPages() {
        plugin.openFaq();
        plugin.openWebsiteContact();
        plugin.openGameSupport();
        plugin.openPaymentContact();
        plugin.openIxsanixTop();
        plugin.openTermsOfUse();
        plugin.openGoldStore();

        List<Intent> started = started(game);
        // The first six openers send ACTION_VIEW intents to these paths in call order;
        // openGoldStore, the seventh, opens IxsanixGoldActivity inside the app instead.
        String[] pages = {"support/", "support/general-inquiries/", "support/game-inquiries/",
                "support/payment-inquiries/", "home/", "terms/"};
        for (int i = 0; i < pages.length; i++) {
            assertEquals(Intent.ACTION_VIEW, started.get(i).getAction());
            assertEquals("https://www.dev-a.example/" + pages[i], started.get(i).getDataString());
        }
        assertEquals(IxsanixGoldActivity.class.getName(), started.get(6).getComponent().getClassName());
    }

    @Test
    public void menuListOpensEachItem() {
        IxsanixMenuListActivity menu = Robolectric.buildActivity(IxsanixMenuListActivity.class,
                new Intent(game, IxsanixMenuListActivity.class).putExtra("theme_color", 0)).setup().get();
        ListView list = menu.findViewById(R.id.ixsanix_menu_list);
        // Every row is clicked with position and id both set to i; the checks below reach index 7,
        // so the list must have at least eight rows.
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
        }

        List<Intent> started = started(menu);
        assertEquals("https://www.dev-a.example/home/", started.get(0).getDataString());
        assertEquals("https://www.dev-a.example/support/payment-inquiries/", started.get(5).getDataString());
        assertEquals(IxsanixGoldActivity.class.getName(), started.get(6).getComponent().getClassName());
        // The default of 1 makes this check fail if theme_color 0 is not passed on to the gold
        // screen.
        assertEquals(0, started.get(6).getIntExtra("theme_color", 1));
        assertEquals(IxsanixAboutActivity.class.getName(), started.get(7).getComponent().getClassName());
    }

    @Test
    public void themeColourAndHiddenActionBar() {
        IxsanixGoldActivity white = Robolectric.buildActivity(IxsanixGoldActivity.class,
                new Intent().putExtra("theme_color", 0)).setup().get();
        Toolbar toolbar = white.findViewById(R.id.ixsanix_toolbar);
        // A theme_color of 0 gives the white toolbar background, with the action bar showing.
        assertEquals(white.getResources().getColor(R.color.actionbar_bg_white), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertTrue(white.getSupportActionBar().isShowing());

        IxsanixGoldActivity hidden = Robolectric.buildActivity(IxsanixGoldActivity.class,
                new Intent().putExtra("hide_actionbar", true)).setup().get();
        toolbar = hidden.findViewById(R.id.ixsanix_toolbar);
        // With only hide_actionbar set, the toolbar takes the black background and the action bar
        // is hidden.
        assertEquals(hidden.getResources().getColor(R.color.actionbar_bg_black), ((ColorDrawable) toolbar.getBackground()).getColor());
        assertFalse(hidden.getSupportActionBar().isShowing());
    }
}
