package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/** Runs the paused main looper until a condition holds, while worker threads talk to the stand-in server; or through a drawer's frames. */
public final class Waiting {

    private Waiting() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Waits until an activity whose intent is wanted has been started, and returns the latest such
     * intent. The intents started meanwhile are added to seen, oldest first, so a later wait can find
     * them.
     */
    public static Intent untilStarted(final List<Intent> seen, final Predicate<Intent> wanted) throws Exception {
        until(() -> {
            List<Intent> latest = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                latest.add(0, intent);
            }
            seen.addAll(latest);
            return seen.stream().anyMatch(wanted);
        });
        Intent found = null;
        for (Intent intent : seen) {
            found = wanted.test(intent) ? intent : found;
        }
        return found;
    }

    /** Robolectric does not draw: runs the frames of a drawer's slide as drawing would. */
    public static void drawFrames(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
