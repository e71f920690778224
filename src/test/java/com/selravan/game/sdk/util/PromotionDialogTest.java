/*
 * Robolectric tests of PromotionDialog. setupView shows the dialog, loads the image link into
 * ivImage and shows the continue text with a countdown from the promotion's three seconds;
 * reaching zero dismisses the dialog. Closing, tapping the image or pressing back also ends it.
 * Every callback event is recorded in calls, so each test checks the exact order and count of
 * events.
 */
package com.selravan.game.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.game.R;
import com.selravan.game.sdk.customapi.model.CustomPromotion;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Waiting;

@RunWith(RobolectricTestRunner.class)
public class PromotionDialogTest {

    /**
     * Callback events in order, compared through the list's toString, for example "[dismiss,
     * clicked]".
     */
    private final List<String> calls = new ArrayList<>();
    private final PromotionDialog.OnCallback callback = new PromotionDialog.OnCallback() {
        public void onPromotionClicked() {
            calls.add("clicked");
        }

        public void onDismiss() {
            calls.add("dismiss");
        }
    };
    private PromotionDialog dialog;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // JUnit makes a new test instance per test, so each test gets a fresh dialog on a set-up
        // Activity, and calls never carry over.
        dialog = new PromotionDialog(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static CustomPromotion promotion(String imageLink) {
        CustomPromotion promotion = new CustomPromotion();
        promotion.setImageLink(imageLink);
        // Three seconds yields the "(3s)" suffix and the timing checked by the countdown test.
        promotion.setTimeToDisplay(3);
        return promotion;
    }

    private void show(String imageLink) throws Exception {
        dialog.setupView(promotion(imageLink), callback);
        // A null link loads nothing, so there is nothing to wait for. Otherwise the main looper
        // runs until the container turns visible, which marks the image as arrived.
        if (imageLink != null) {
            Waiting.until(() -> dialog.findViewById(R.id.containerView).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void showsTheImageAndCountsDownToDismiss() throws Exception {
        show("https://www.games.example/images/promotion.png");

        assertTrue(((ImageView) dialog.findViewById(R.id.ivImage)).getDrawable() instanceof BitmapDrawable);
        assertEquals(dialog.getContext().getString(R.string.continue_to_game) + " (3s)",
                ((TextView) dialog.findViewById(R.id.tvContinue)).getText().toString());
        // After 2 of the 3 seconds the dialog is still up. Three more seconds pass zero, and the
        // dialog dismisses with exactly one callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertEquals("[dismiss]", calls.toString());
    }

    @Test
    public void closeAndImageTap() throws Exception {
        show("https://www.games.example/images/promotion.png");

        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[dismiss]", calls.toString());

        // The same dialog is shown again after closing. Tapping the image then reports dismiss
        // before clicked, and it also closes the dialog.
        dialog.show();
        dialog.findViewById(R.id.ivImage).performClick();
        assertEquals("[dismiss, dismiss, clicked]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backWhileTheImageLoadsReportsOneDismiss() throws Exception {
        // Drains pending main-looper work so that the wait below sees the looper idle until the
        // image load posts its result.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.setupView(promotion("https://www.games.example/images/promotion.png"), callback);
        // the loaded image waits on the main looper while the user presses back
        for (long end = System.currentTimeMillis() + 20000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) {
            // Real sleeps give the loading thread time to work. The loop ends as soon as the
            // paused main looper has a queued task, or after 20 seconds.
            Thread.sleep(10);
        }
        dialog.onBackPressed();
        // Five seconds also covers the three-second countdown, so a timer left running after back
        // would show up as a second dismiss.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertFalse(dialog.isShowing());
        assertEquals("[dismiss]", calls.toString());
    }

    @Test
    public void withoutImageLinkNothingLoads() throws Exception {
        show(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // With no link, the container stays INVISIBLE and the dialog stays showing with no
        // callback even after five seconds, so no countdown ran.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.containerView).getVisibility());
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }
}
