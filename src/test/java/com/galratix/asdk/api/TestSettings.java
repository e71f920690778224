package com.galratix.asdk.api;

import android.util.Xml;

import com.galratix.asdk.R;
import com.galratix.asdk.api.dmp.AiadSdkWrapper;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/**
 * Initializes DmmSdk from the shipped configuration with another development mode; reset() restores
 * it, and the tracking wrapper, as a new process would have them.
 */
public final class TestSettings {

    private TestSettings() {
    }

    public static void reset() {
        DmmSdk.initialize(RuntimeEnvironment.getApplication(), R.xml.dmm_asdk_configuration);
        AiadSdkWrapper.clearInstance();
    }

    public static void useQuietly(String developmentMode) {
        try {
            use(developmentMode);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Uses the shipped configuration with another mode and without the given tags. */
    public static void use(String developmentMode, String... dropTags) throws Exception {
        reset();
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/xml/dmm_asdk_configuration.xml")), "UTF-8")
                .replaceAll(">\\s+<", "><").replace(">sandbox<", ">" + developmentMode + "<");
        for (String tag : dropTags) {
            xml = xml.replaceAll("<" + tag + ">[^<]*</" + tag + ">", "");
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        Field settings = DmmSdk.class.getDeclaredField("sSettings");
        settings.setAccessible(true);
        settings.set(null, new DmmSdkSetting(parser));
    }
}
