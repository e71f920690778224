/*
 * Robolectric tests of the Unity game app, each run against the local HTTP server. They cover the
 * full launch through Start.unityPlayer and the rejection of a configuration that has no
 * consumerKey. They also check that the Config.Get fetch fills the endpoints, the version and the
 * adult flag, and that the NativePlugin's JSON getters answer right after setUp. The tests share
 * the SDK's static state, so a test that alters it either re-initializes the SDK in a finally
 * block or clears the field first by reflection.
 */
package com.ixsanix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.exception.IxsanixSdkInitializationException;
import com.unity3d.player.UnityPlayer;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import standin.StandInServer;
import start.Start;

@RunWith(RobolectricTestRunner.class)
public class UnityAppTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server before each test, because the SDK calls made here fetch from its
        // hosts, such as Config.Get on mobileapi.dev-a.example.
        StandInServer.start();
    }

    @Test
    public void appStartsAndTheLauncherReachesThePlayer() throws Exception {
        UnityPlayerActivity player = Start.unityPlayer();

        assertEquals("escalationheroines", IxsanixSdk.getSettings().getAppId());
        assertEquals("develop", IxsanixSdk.getSettings().getEnvironment());
        // Looks the holder up by name through getIdentifier as the id resource "player". Its first
        // child must be the UnityPlayer view that the player activity added.
        ViewGroup holder = player.findViewById(player.getResources().getIdentifier("player", "id", player.getPackageName()));
        assertTrue(holder.getChildAt(0) instanceof UnityPlayer);
        // UnityPlayer's constructor stores an Activity context in currentActivity, so this proves
        // the view was built with this very activity.
        assertSame(player, UnityPlayer.currentActivity);
    }

    /** A context whose configuration XML is the given text. */
    private static Context withConfiguration(final String xml) throws Exception {
        // Xml.newPullParser gives a plain parser over the text. The dynamic proxy below makes it
        // pass as an XmlResourceParser by forwarding each call by name to that parser. The
        // exception is close, which returns null because XmlPullParser has no close method to
        // forward to.
        final XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        final XmlResourceParser resourceParser = (XmlResourceParser) Proxy.newProxyInstance(XmlResourceParser.class.getClassLoader(),
                new Class<?>[] {XmlResourceParser.class}, (proxy, method, args) ->
                        method.getName().equals("close") ? null : method.invoke(parser, args));
        final Context app = RuntimeEnvironment.getApplication();
        // Only getResources is overridden. The Resources it returns answers getXml with the same
        // proxy whatever id is asked, so initialize reads the given text whichever resource id it
        // is passed.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), app.getResources().getConfiguration()) {
                    @Override
                    public XmlResourceParser getXml(int id) {
                        return resourceParser;
                    }
                };
            }
        };
    }

    @Test
    public void initializeRejectsAConfigurationWithoutConsumerKey() throws Exception {
        try {
            // The XML has appId, gameName, mainActivity and consumerSecret but no consumerKey. The
            // id 1 has no effect, since the wrapper's getXml ignores it.
            IxsanixSdk.initialize(withConfiguration("<c><appId>a</appId><gameName>g</gameName><mainActivity>m</mainActivity>"
                    + "<consumerSecret>s</consumerSecret></c>"), 1);
            // Reached only if initialize returned without throwing.
            fail();
        } catch (IxsanixSdkInitializationException e) {
            // The message is also the assertion's text, so a failure shows what was actually
            // thrown.
            assertTrue(e.getMessage(), e.getMessage().startsWith("consumerKey is not found"));
        } finally {
            // Runs whether the assertion passed or not, so later tests find the SDK initialized
            // from the application's own resources.
            IxsanixSdk.initialize(RuntimeEnvironment.getApplication(), 0x7f120000);
        }
    }

    @Test
    public void configGetFillsTheEndpointsTheVersionAndTheAdultFlag() throws Exception {
        // Fetches Config.Get from the server. The portal serves version code 2, the update URL
        // under /download/ and is_adult 0, which the settings read as false.
        IxsanixSdkCore.initializeEndpoints(RuntimeEnvironment.getApplication());

        assertEquals("osapi.dev-a.example", IxsanixSdkCore.getSocialApiEndpoints().getHost());
        assertEquals(2, IxsanixSdkCore.getVersionConfig().getCode());
        assertEquals("https://www.dev-a.example/download/escalationheroines.apk", IxsanixSdkCore.getVersionConfig().getUpdateUrl());
        assertTrue(!IxsanixSdkCore.getSettings().isAdult());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pluginGivesTheConfiguredValuesRightAfterSetUp() throws Exception {
        // Clears the endpoints field by reflection so that setUp behaves as on a first start, when
        // no Config.Get has been fetched yet.
        Field endpoints = IxsanixSdkCore.class.getDeclaredField("sSocialApiEndpoints");
        endpoints.setAccessible(true);
        endpoints.set(null, null); // as in a new process
        NativePlugin plugin = Start.plugin();

        // Gson decodes each JSON object into a Map, where strings stay strings and true becomes
        // Boolean.TRUE, so plain equals comparisons work.
        Map<String, Object> core = new Gson().fromJson(plugin.getCoreApiInfoAsJson(), Map.class);
        assertEquals("mobileapi.dev-a.example", core.get("host"));
        Map<String, Object> settings = new Gson().fromJson(plugin.getSdkSettingsAsJson(), Map.class);
        assertEquals("escalationheroines_consumer_key", settings.get("consumerKey"));
        assertEquals("escalationheroines_public_key", settings.get("oauthSignaturePublicKey"));
        assertEquals(Boolean.TRUE, settings.get("canUpdate"));
        Map<String, Object> social = new Gson().fromJson(plugin.getSocialApiInfoAsJson(), Map.class);
        assertEquals("/social_android/rest", social.get("endpoint"));
    }
}
