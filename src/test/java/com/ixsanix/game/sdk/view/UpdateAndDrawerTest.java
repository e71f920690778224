/*
 * Covers the update dialog and downloads through DownloadClient, then the drawer built from
 * IxsanixDrawerLayout, IxsanixNavigationView and IxsanixMenuButton. Each test starts from the
 * Unity player activity, with StatFs set up for the SDK's output directory. download() records
 * which listener callback ran, so a test waits until its list is non-empty. drawer() assembles a
 * drawer on a host() activity with the navigation view on a chosen side.
 */
package com.ixsanix.game.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.download.DownloadClient;
import com.ixsanix.game.sdk.download.DownloadRequest;
import com.ixsanix.game.sdk.util.IxsanixUtil;
import com.ixsanix.unity.NativePlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import start.Start;
import testsupport.Waiting;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndDrawerTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        game = Start.unityPlayer();
        // the device's free storage, as StatFs reports it
        new File(IxsanixUtil.getOutputFileDirectory()).mkdirs();
        // The directory is made first and is then given total, free and available block counts of
        // 100000 each.
        ShadowStatFs.registerStats(IxsanixUtil.getOutputFileDirectory(), 100000, 100000, 100000);
    }

    @Test
    public void updateDialogDownloadsTheServedFileAndHandsItToTheInstaller() throws Exception {
        IxsanixSdkCore.initializeEndpoints(game);
        new NativePlugin("GameObject").openUpdateDialog();
        // Idling the main looper lets the dialog show before the latest alert dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2: new stages.", ((TextView) dialog.findViewById(R.id.update_dialog_description)).getText().toString());

        // Accepting starts the download. When it completes, an install intent is started with the
        // APK MIME type, pointing at a file of 64 * 1024 = 65536 bytes, and the progress dialog is
        // closed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waiting.until(() -> shadowOf(game).peekNextStartedActivity() != null);

        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    /**
     * Listener callbacks are appended as success, failed or cancel; the list is returned at once
     * and fills later.
     */
    private static List<String> download(Activity activity, String url) {
        final List<String> outcome = new ArrayList<>();
        DownloadRequest request = new DownloadRequest();
        request.setUrl(url);
        request.setListener(new DownloadRequest.DownloadRequestListener() {
            public void onSuccess(DownloadRequest req) {
                outcome.add("success");
            }

            public void onFailed(DownloadRequest req) {
                outcome.add("failed");
            }

            public void onCancel(DownloadRequest req) {
                outcome.add("cancel");
            }
        });
        DownloadClient.getInstance().startDownload(activity, request);
        return outcome;
    }

    @Test
    public void downloadWithoutLengthFailingAndCancelled() throws Exception {
        final List<String> unknownLength = download(game, "https://www.dev-a.example/download/escalationheroines.apk?chunked");
        Waiting.until(() -> !unknownLength.isEmpty());
        // A download whose size is not given up front still ends in onSuccess.
        assertEquals("success", unknownLength.get(0));

        final List<String> failing = download(game, "https://www.games.example/download/missing.apk");
        Waiting.until(() -> !failing.isEmpty());
        // A file that cannot be fetched ends in onFailed and closes the progress dialog.
        assertEquals("failed", failing.get(0));
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());

        // the user cancels before the download gets under way
        List<Runnable> pending = new ArrayList<>();
        // Async tasks are queued in pending instead of run, so the cancel button is pressed before
        // any download work starts. Running them afterwards must report only cancel, which the
        // one-entry string [cancel] checks.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        List<String> cancelled = download(game, "https://www.dev-a.example/download/escalationheroines.apk");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pending.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[cancel]", cancelled.toString());
        assertFalse(progress.isShowing());
    }

    /**
     * slideEnabled is set as an XML attribute on the drawer, and the content fills it (-1 is
     * MATCH_PARENT). The 600-pixel navigation view is placed on the given side both by its
     * layout_gravity attribute and by its layout params, and idling the looper lets the layout
     * settle before the drawer is returned.
     */
    private IxsanixDrawerLayout drawer(Activity activity, boolean slideEnabled, FrameLayout content, String side) {
        IxsanixDrawerLayout drawer = new IxsanixDrawerLayout(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.slideEnabled, String.valueOf(slideEnabled)).build());
        drawer.addView(content, new DrawerLayout.LayoutParams(-1, -1));
        IxsanixNavigationView navigation = new IxsanixNavigationView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_gravity, side).build());
        drawer.addView(navigation, new DrawerLayout.LayoutParams(600, -1, "right".equals(side) ? Gravity.RIGHT : Gravity.LEFT));
        activity.setContentView(drawer);
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    private static Activity host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is applied to a plain activity that is already set up, before any drawer view
        // is made.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        return activity;
    }

    @Test
    public void menuButtonOpensTheDrawerThatSlideEnabledFalseKeepsLocked() {
        Activity activity = host();
        FrameLayout content = new FrameLayout(activity);
        IxsanixMenuButton button = new IxsanixMenuButton(activity);
        content.addView(button);
        IxsanixDrawerLayout drawer = drawer(activity, false, content, "right");
        // A slideEnabled of false keeps the right drawer locked closed against swipes.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));

        button.performClick();
        // The button opens the drawer despite the lock, and the end state is checked after
        // drawFrames; a second click closes it, and the lock is still in place.
        Waiting.drawFrames(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

        button.performClick();
        Waiting.drawFrames(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
    }

    @Test
    public void firstStartHintShowsOnceOnTheNavigationViewsSide() {
        Activity activity = host();
        drawer(activity, true, new FrameLayout(activity), "right");

        // Two calls show only one toast, placed on the right like the navigation view and carrying
        // the right-side hint text.
        IxsanixSdk.initalizeIxsanixDrawerMenu(activity);
        IxsanixSdk.initalizeIxsanixDrawerMenu(activity);

        assertEquals(1, ShadowToast.shownToastCount());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.RIGHT, toast.getGravity());
        assertEquals(activity.getString(R.string.first_start_hint_right), ((TextView) toast.getView()).getText().toString());
    }
}
