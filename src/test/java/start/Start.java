package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galratix.asdk.R;
import com.galratix.asdk.api.dmp.AiadSdkWrapper;
import com.galratix.asdk.api.ui.DmmMainActivity;
import com.galratix.asdk.core.sandbox.DmmSandboxAuthenticationActivity;
import com.galratix.asdk.core.sandbox.DmmSandboxLoginActivity;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.unity.NativePlugin;
import com.ixsanix.unity.UnityPlayerActivity;
import com.ixsanix.unity.UnityPlayerProxyActivity;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import testsupport.Waiting;

/**
 * Starts the programs under Robolectric with the stand-in server (README: "Start"). Each start
 * prints the activities it goes through. Tests reuse the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void galratix() throws Exception {
        galratix("member@example.com", "password");
    }

    @Test
    public void unity() throws Exception {
        UnityPlayerActivity player = unityPlayer();
        NativePlugin plugin = plugin();
        System.out.println(player.getClass().getSimpleName() + " shows " + UnityPlayer.class.getName()
                + "; the plug-in's settings: " + plugin.getSdkSettingsAsJson());
    }

    /** The plug-in as Unity's scripts first call it: setUp, which fetches Config.Get. */
    public static NativePlugin plugin() throws Exception {
        NativePlugin plugin = new NativePlugin("GameObject");
        plugin.setUp();
        return plugin;
    }

    /**
     * The Unity game app's start: the application initializes the Ixsanix SDK, the launcher opens
     * the player activity, which holds the player's view. Returns the player activity.
     */
    public static UnityPlayerActivity unityPlayer() throws Exception {
        StandInServer.start();
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getSimpleName()
                + " read the settings of " + IxsanixSdk.getSettings().getAppId());
        UnityPlayerProxyActivity launcher = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();
        Intent intent = next(launcher, false);
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    /**
     * The galratix SDK's start: DmmMainActivity, then the sandbox login, filled in as a user would,
     * then the game's mainActivity. Returns the intent that starts the main activity.
     */
    public static Intent galratix(String loginId, String password) throws Exception {
        StandInServer.start();
        AiadSdkWrapper.clearInstance(); // as in a new process
        DmmMainActivity main = Robolectric.buildActivity(DmmMainActivity.class).setup().get();
        Intent authIntent = next(main, true);
        DmmSandboxAuthenticationActivity auth = Robolectric.buildActivity(DmmSandboxAuthenticationActivity.class, authIntent).setup().get();
        Intent loginIntent = next(auth, true);
        DmmSandboxLoginActivity login = Robolectric.buildActivity(DmmSandboxLoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.loginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        Waiting.until(login::isFinishing);
        hand(login, auth, loginIntent);
        hand(auth, main, authIntent);
        Waiting.until(main::isFinishing);
        return next(main, false);
    }

    /** The activity the given one started next: for a result, or else the next one named by its class. */
    private static Intent next(Activity from, boolean forResult) throws Exception {
        Intent intent = forResult ? shadowOf(from).getNextStartedActivityForResult().intent
                : Waiting.untilStarted(new ArrayList<>(), started -> started.getComponent() != null);
        System.out.println(from.getClass().getSimpleName() + " started " + intent.getComponent().getClassName());
        return intent;
    }

    /** Delivers an activity's result to the one that started it, as Android does. */
    public static void hand(Activity from, Activity to, Intent request) {
        assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }
}
