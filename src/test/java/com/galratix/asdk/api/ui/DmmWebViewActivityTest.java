/*
 * Opens DmmWebViewActivity on different pages and checks what it loads and what it reports.
 * Reports arrive as TaskEvents through a listener registered on DmmSdk, and as the activity's
 * result code. setUp initializes the SDK from the shipped configuration and fetches the endpoints
 * before each activity is built, because the page URLs and titles come from them. tearDown
 * unregisters the listener.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.TaskEvent;
import com.galratix.asdk.api.TaskEventListener;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DmmWebViewActivityTest {

    /**
     * Collects every TaskEvent delivered while the listener is registered. Tests read the first
     * entry for events sent while the page opens and the last entry for events sent when it
     * closes.
     */
    private final List<TaskEvent> events = new ArrayList<>();
    private final TaskEventListener listener = events::add;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        DmmSdk.initialize(RuntimeEnvironment.getApplication(), R.xml.dmm_asdk_configuration);
        DmmSdkCore.initializeEndpoints();
        // Registration goes through a static call. That is why tearDown has to remove the
        // listener, or it would keep collecting in later tests.
        DmmSdk.registerEventListener(listener);
    }

    @After
    public void tearDown() {
        DmmSdk.unregisterEventListener(listener);
    }

    private static DmmWebViewActivity open(Intent intent) {
        // Setting the class makes a bare intent with only extras target DmmWebViewActivity.
        // setup() then runs the page through its lifecycle, so the load has happened when open
        // returns.
        intent.setClass(RuntimeEnvironment.getApplication(), DmmWebViewActivity.class);
        return Robolectric.buildActivity(DmmWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void pointPageLoadsTheConfiguredUrlWithTheAppHeaders() {
        DmmWebViewActivity activity = open(new Intent().putExtra("PAGE", DmmWebViewActivity.PAGE_POINT));

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("https://www.games.example/webview/point/", shadowOf(webView).getLastLoadedUrl());
        // Besides the configured URL, the load carries the SMARTPHONE_APP header. The title comes
        // from the fetched title configuration.
        assertEquals("DMM-APP", shadowOf(webView).getLastAdditionalHttpHeaders().get("SMARTPHONE_APP"));
        assertEquals("Point", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        // The opening event's class type 263 and id 257 are pinned here and are used by no other
        // test in this file.
        assertEquals(263, events.get(0).getClassType());
        assertEquals(257, events.get(0).getId());
    }

    @Test
    public void bridgeCloseReportsThePaymentResult() {
        DmmWebViewActivity activity = open(new Intent().putExtra("PAGE", DmmWebViewActivity.PAGE_PAYMENT)
                .putExtra("URL", "https://www.games.example/payment/7/"));

        // The bridge's "close" command gets response_code "ok" and payment_id "7". The looper is
        // then idled so that work posted from the bridge runs before the checks.
        activity.getJavascriptInterface().execute("close", "{\"response_code\":\"ok\",\"payment_id\":\"7\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        TaskEvent ok = events.get(events.size() - 1);
        assertEquals(258, ok.getId());
        assertEquals(259, ok.getClassType());
        // The payment id comes back under the "__RESULT" parameter, together with RESULT_OK.
        assertEquals("7", ok.getParameters().get("__RESULT"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeButtonCancels() {
        DmmWebViewActivity activity = open(new Intent().putExtra("PAGE", DmmWebViewActivity.PAGE_SETTING));

        activity.findViewById(R.id.btn_close).performClick();

        // The close button sends an event with id 259 and cancels, where a successful payment
        // close sends 258.
        assertEquals(259, events.get(events.size() - 1).getId());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownPageReportsItsErrorAndCloses() {
        // 99 is not one of the PAGE_ constants used in these tests. The activity reports error
        // event 260, with a RuntimeException under "__EXCEPTION", and finishes.
        DmmWebViewActivity activity = open(new Intent().putExtra("PAGE", 99).putExtra("URL", "https://www.games.example/"));

        TaskEvent error = events.get(0);
        assertEquals(260, error.getId());
        assertTrue(error.getParameters().get("__EXCEPTION") instanceof RuntimeException);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedPageShowsTheConnectionError() {
        DmmWebViewActivity activity = open(new Intent().putExtra("PAGE", DmmWebViewActivity.PAGE_INQUIRY));
        WebView webView = activity.findViewById(R.id.web_view);

        // -2 is WebViewClient.ERROR_HOST_LOOKUP. A failed lookup should make the activity show its
        // connection error page and title.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", "https://www.games.example/webview/inquiry/");

        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_view_error_page).getVisibility());
        assertEquals(activity.getString(R.string.web_view_error_title_connection),
                ((TextView) activity.findViewById(R.id.web_view_error_title)).getText().toString());
    }
}
