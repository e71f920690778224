/*
 * Tests the drawer views inside a plain Robolectric activity: DmmNavigationView's recommended
 * apps, DmmDrawerLayout's slide lock, DmmMenuButton, DmmUIWidget's links, sandbox logout and the
 * grade check on the point entry. setUp starts the server, restores the shipped settings and
 * fetches the endpoints before any view is built. tearDown resets the settings again because the
 * grade test switches to "guest_sandbox". Work that loads over the network is awaited with
 * Waiting, and posted UI work is flushed by idling the main looper.
 */
package com.galratix.asdk.api.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.NetworkDispatcher;
import com.galratix.asdk.R;
import com.galratix.asdk.api.TestSettings;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import testsupport.Waiting;

@RunWith(RobolectricTestRunner.class)
public class DmmDrawerViewsTest {

    /**
     * A fresh activity is built in each setUp, and every view in a test is created against it.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        TestSettings.reset();
        DmmSdkCore.initializeEndpoints();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is applied before any drawer view is created, because every view below is
        // built after this line.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    }

    @After
    public void tearDown() {
        TestSettings.reset();
    }

    /**
     * slideEnabled goes in through a built attribute set, the same way a layout file would pass
     * it. The drawer reads it when it is constructed.
     */
    private DmmDrawerLayout drawer(boolean slideEnabled, View content, View navigation) {
        DmmDrawerLayout drawer = new DmmDrawerLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.slideEnabled, String.valueOf(slideEnabled)).build());
        // -1 is MATCH_PARENT, so the content fills the drawer.
        drawer.addView(content, new DrawerLayout.LayoutParams(-1, -1));
        // LEFT gravity is what makes DrawerLayout treat the 600 px navigation view as the left
        // drawer, and it is the gravity the lock and open checks ask about.
        drawer.addView(navigation, new DrawerLayout.LayoutParams(600, -1, Gravity.LEFT));
        activity.setContentView(drawer);
        return drawer;
    }

    /** A drawer shown once the store's home info and the first app's image have come. */
    private DmmNavigationView shownDrawer() throws Exception {
        // It becomes the content view, so it is attached and begins loading the store's home info.
        final DmmNavigationView navigation = new DmmNavigationView(activity);
        activity.setContentView(navigation);
        final View first = navigation.findViewById(R.id.reccomend_game_1);
        // Visibility of the first tile shows that the home info arrived; the image can only be
        // checked after that.
        Waiting.until(() -> first.getVisibility() == View.VISIBLE);
        final ImageView image = first.findViewById(R.id.gridItemAppImage);
        // the store's image, not the grey loading placeholder
        Waiting.until(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) != 0xFFE0E0E0);
        return navigation;
    }

    /**
     * Counts live Volley NetworkDispatcher threads across the whole process. The recreation test
     * compares two counts of this.
     */
    private static long volleyDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    @Test
    public void drawerShowsTheRecommendedAppsOfTheStore() throws Exception {
        DmmNavigationView navigation = shownDrawer();
        View first = navigation.findViewById(R.id.reccomend_game_1);

        // The expected names and "new" badges are those served for the first two recommended apps:
        // the first is badged, the second is not.
        assertEquals("Star Knights", ((TextView) first.findViewById(R.id.gridItemAppName)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.icon_new).getVisibility());
        View second = navigation.findViewById(R.id.reccomend_game_2);
        assertEquals("Puzzle Garden", ((TextView) second.findViewById(R.id.gridItemAppName)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.icon_new).getVisibility());

        // A click on a tile opens the store's download URL rather than starting an SDK screen.
        first.performClick();
        assertEquals("http://www.general-store.example/app/-/appstore/download/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRecreatedDrawerLoadsWithoutNewDispatcherThreads() throws Exception {
        shownDrawer();
        // The baseline is taken after the first drawer has loaded, so any dispatchers it started
        // are already counted. The second drawer must then add none.
        long dispatchers = volleyDispatchers();

        shownDrawer();
        assertEquals(dispatchers, volleyDispatchers());
    }

    @Test
    public void menuButtonOpensTheDrawerThatSlideEnabledFalseKeepsLocked() {
        FrameLayout content = new FrameLayout(activity);
        DmmMenuButton button = new DmmMenuButton(activity);
        content.addView(button);
        DmmDrawerLayout drawer = drawer(false, content, new DmmNavigationView(activity));
        // Running the posted work applies the lock mode that slideEnabled=false gives before it is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));

        // The button opens the drawer even though it is locked closed. drawFrames lets the open
        // animation finish before isDrawerOpen is checked.
        button.performClick();
        Waiting.drawFrames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));

        // A second click closes it again, and the lock mode is still locked closed afterwards.
        button.performClick();
        Waiting.drawFrames(drawer);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        assertTrue(!drawer.isDrawerOpen(Gravity.LEFT));

        // With slideEnabled=true the drawer is left unlocked, so a swipe can open it.
        DmmDrawerLayout sliding = drawer(true, new FrameLayout(activity), new DmmNavigationView(activity));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, sliding.getDrawerLockMode(Gravity.LEFT));
    }

    @Test
    public void widgetOpensTheMenuAndTheStore() {
        DmmUIWidget widget = new DmmUIWidget(activity);
        // Under the shipped settings that setUp restored, the widget shows the sandbox logout
        // button.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.sandbox_logout_button).getVisibility());

        widget.findViewById(R.id.setting_button).performClick();
        assertEquals(DmmMenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        widget.findViewById(R.id.dmm_logo).performClick();
        // Before the store package is installed, the logo opens the download page in a browser.
        // After installing, the same click starts the store app's MainActivity instead.
        assertEquals("http://www.game-portal.example/app/-/appstore/download/", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.galratix.app.store";
        shadowOf(activity.getPackageManager()).installPackage(store);
        widget.findViewById(R.id.dmm_logo).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.galratix.app.store.activity.MainActivity", main.getComponent().getClassName());
    }

    @Test
    public void sandboxLogoutClearsTheIdsAndRestartsTheStart() {
        // A unique id is stored first, so the test can see logout clear it.
        new SandboxUserInfo(activity).setUniqueId("exploit-member-1");
        DmmNavigationView navigation = new DmmNavigationView(activity);

        navigation.findViewById(R.id.drawer_sandbox_logout).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted after the positive button. Logout clears the stored id,
        // starts DmmMainActivity again and finishes this activity.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(new SandboxUserInfo(activity).getUniqueId());
        assertEquals(DmmMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gradeCheckSendsAGuestToTheUpgradeAndAMemberToThePage() throws Exception {
        // The point entry checks the user's grade on each click, so one navigation view serves
        // first a guest and then a member.
        TestSettings.use("guest_sandbox");
        DmmSdkCore.initializeUser("exploit-guest-1");
        DmmNavigationView navigation = new DmmNavigationView(activity);
        navigation.findViewById(R.id.drawer_point).performClick();
        // peek waits without taking the intent, so the assertion below can still take it with
        // getNextStartedActivity.
        Waiting.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.galratix.app.store.auth.activity.DmmGameGuestUpGradeActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        DmmSdkCore.initializeUser("exploit-member-1");
        navigation.findViewById(R.id.drawer_point).performClick();
        Waiting.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DmmWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(DmmWebViewActivity.PAGE_POINT, page.getIntExtra("PAGE", 0));
    }
}
