/*
 * Builds SDK settings from an XML configuration. parseXml flattens the document into a map from
 * each second-level tag name to its text, and the constructor then validates that map and derives
 * the fields from it. The static flag set by enableIsNotUseNativeImplementation picks the branch.
 * With the flag clear, mainActivity is required; with it set, themeColor and guest orientation are
 * read instead. getUserId and isAdult read from DmmSdkCore settings rather than from this object.
 */
package com.galratix.asdk.api;

import android.graphics.drawable.Drawable;

import com.galratix.asdk.core.DmmSdkCore;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("unused")
public class DmmSdkSetting implements Serializable {
    private static final long serialVersionUID = -5368523387209623424L;

    public static final int GUEST_ORIENTATION_PORTRAIT = 36864; // xml file -> portrait
    public static final int GUEST_ORIENTATION_LANDSCAPE = 36865; // xml file -> landscape

    public static final String DEVELOPMENT_MODE_SANDBOX = "sandbox";
    public static final String DEVELOPMENT_MODE_RELEASE = "release";
    public static final String DEVELOPMENT_MODE_GUEST_SANDBOX = "guest_sandbox";
    public static final String DEVELOPMENT_MODE_GUEST_RELEASE = "guest_release";
    @SuppressWarnings("WeakerAccess")
    public static final String ENVIRONMENT_DEVELOP = "dev";
    @SuppressWarnings("WeakerAccess")
    public static final String ENVIRONMENT_STAGING = "stg";
    @SuppressWarnings("WeakerAccess")
    public static final String ENVIRONMENT_PRODUCTION = "prod";

    public static final String GUESTCOLOR_GREEN = "green";
    public static final String GUESTCOLOR_BLUE = "blue";
    public static final String GUESTCOLOR_YELLOW = "yellow";
    public static final String GUESTCOLOR_PINK = "pink";

    /**
     * Used twice: parseXml joins repeated texts for one tag with it, and splitIdList splits event
     * id lists on it.
     */
    private static final String DELIMITER = ",";

    /**
     * Static, so it is shared by every instance and is not serialized. The constructor reads it,
     * so enableIsNotUseNativeImplementation must be called before a setting is built for the flag
     * to take effect.
     */
    private static boolean isNotUseNativeImplementation = false;

    private String guestColor;
    private String environment;
    private DevelopmentMode developmentMode;
    /**
     * Holds the configured text lowercased, for example "guest_release", while developmentMode
     * holds only the resolved SANDBOX or RELEASE.
     */
    private String developmentModeValue;
    /**
     * Assigned only when the native flag is set; otherwise it keeps the int default 0.
     */
    private int themeColor;
    /**
     * Set by the constructor only when the native flag is set, to one of the two GUEST_ORIENTATION
     * constants; otherwise it is 0 until setGuestOrientation is called.
     */
    private int guestOrientation;
    private String appId;
    private String consumerKey;
    private String consumerSecret;
    private String mainClassName;
    private String gameName;
    private boolean isUIWidget;
    // A drawable can't be serialized: a serialized setting leaves it out.
    private transient Drawable drawableTypeGuestBackground;
    private String stringTypeGuestBackground;
    private String oauthSignaturePublicKey;

    /**
     * These empty lists are replaced by the constructor, which never leaves them null because
     * splitIdList returns an empty list for a missing tag.
     */
    private List<Long> firstBootEventIds = new ArrayList<>();
    private List<Long> bootEventIds = new ArrayList<>();
    private List<Long> signUpEventIds = new ArrayList<>();
    private List<Long> spendEventIds = new ArrayList<>();

    /**
     * True only when all four event id lists are non-empty.
     */
    private boolean isSetEventId = false;

    /**
     * Zero when the tag is missing or not a valid long.
     */
    private Long webViewTimeoutValue;

    /**
     * Expects a parser positioned at the start of the document (see parseXml). Any parse failure
     * is wrapped in DmmSdkInitializationException, and so is every missing required value below.
     */
    DmmSdkSetting(final XmlPullParser parser) {
        final Map<String, String> initializationSetting;
        try {
            initializationSetting = parseXml(parser);
        } catch (Exception exception) {
            throw new DmmSdkInitializationException(exception);
        }

        final String developmentMode = initializationSetting.get("developmentMode");
        if (developmentMode == null) {
            throw new DmmSdkInitializationException("developmentMode is not found in dmm_asdk_configuration.xml.");
        }

        // Guest modes resolve to the same constant as their plain mode, and matching ignores case.
        // getDevelopmentMode still returns the configured mode, e.g. "guest_sandbox".
        this.developmentMode = DevelopmentMode.valueFrom(developmentMode);
        this.developmentModeValue = developmentMode.toLowerCase();
        if (this.developmentMode == DevelopmentMode.UNKNOWN) {
            throw new DmmSdkInitializationException("developmentMode must be 'sandbox' or 'release' or 'guest_sandbox' or 'guest_release'.");
        }

        // Chooses which tag names hold the credentials. For example, "guest_sandbox" resolves to
        // SANDBOX, so the values are read from appIdSandbox, consumerKeySandbox and
        // consumerSecretSandbox.
        final ApplicationKeyNames applicationKeyNames = this.developmentMode.keyNames;

        this.appId = initializationSetting.get(applicationKeyNames.appIdKeyName);
        this.consumerKey = initializationSetting.get(applicationKeyNames.consumerKeyKeyName);
        this.consumerSecret = initializationSetting.get(applicationKeyNames.consumerSecretKeyName);
        // All three credentials are required; a missing one of any kind throws with the same
        // message.
        if (this.appId == null || this.consumerKey == null || this.consumerSecret == null) {
            throw new DmmSdkInitializationException("appId is not found in dmm_asdk_configuration.xml.");
        }

        // With the flag clear, themeColor and guestOrientation are never read from the map.
        if (!isNotUseNativeImplementation) {
            final String mainActivity = initializationSetting.get("mainActivity");
            if (mainActivity == null) {
                throw new DmmSdkInitializationException("mainActivity is not found in dmm_asdk_configuration.xml.");
            }
            this.mainClassName = mainActivity;
        } else {
            // 0 = white, 1 = black
            final String themeColorText = initializationSetting.get("themeColor");
            // White is the default when the tag is absent; any text other than white or black
            // fails initialization.
            this.themeColor = 0;
            if (themeColorText != null) {
                if (themeColorText.equalsIgnoreCase("white")) {
                    this.themeColor = 0;
                } else if (themeColorText.equalsIgnoreCase("black")) {
                    this.themeColor = 1;
                } else {
                    throw new DmmSdkInitializationException("themeColor must be 'black' or 'white'.");
                }
            }
        }

        final String gameName = initializationSetting.get("gameName");
        if (gameName == null) {
            throw new DmmSdkInitializationException("gameName is not found in dmm_asdk_configuration.xml.");
        }
        this.gameName = gameName;

        // Boolean.parseBoolean gives false for a missing tag or for any text other than "true" in
        // any case.
        this.isUIWidget = Boolean.parseBoolean(initializationSetting.get("isDMMUIWidget"));

        this.oauthSignaturePublicKey = initializationSetting.get("oauthSignaturePublicKey");

        // A non-numeric piece makes Long.parseLong throw NumberFormatException, which is not
        // wrapped here. Empty pieces are skipped, so "10,,20" yields [10, 20].
        firstBootEventIds = splitIdList(initializationSetting.get("firstBootEventId"), DELIMITER);
        bootEventIds = splitIdList(initializationSetting.get("bootEventId"), DELIMITER);
        signUpEventIds = splitIdList(initializationSetting.get("signUpEventId"), DELIMITER);
        spendEventIds = splitIdList(initializationSetting.get("spendEventId"), DELIMITER);
        // For example, if spendEventId is absent, spendEventIds is empty and this is false even
        // when the other three lists have ids.
        isSetEventId = !(firstBootEventIds.isEmpty() || bootEventIds.isEmpty() || signUpEventIds.isEmpty() || spendEventIds.isEmpty());

        final String webViewTimeoutText = initializationSetting.get("webViewTimeoutValue");
        if (webViewTimeoutText == null) {
            webViewTimeoutValue = 0L;
        } else {
            try {
                webViewTimeoutValue = Long.parseLong(webViewTimeoutText);
            } catch (NumberFormatException e) {
                // An unparsable timeout is printed and replaced by 0 rather than failing
                // initialization.
                e.printStackTrace();
                webViewTimeoutValue = 0L;
            }
        }

        if (isNotUseNativeImplementation) {
            final String guestOrientation = initializationSetting.get("guestOrientation");
            // Only "landscape", in any case, selects landscape; a missing or other value falls
            // back to portrait.
            if (guestOrientation != null && guestOrientation.equalsIgnoreCase("landscape")) {
                stringTypeGuestBackground = "guest_bg_land";
                this.guestOrientation = DmmSdkSetting.GUEST_ORIENTATION_LANDSCAPE;
            } else {
                stringTypeGuestBackground = "guest_bg_port";
                this.guestOrientation = DmmSdkSetting.GUEST_ORIENTATION_PORTRAIT;
            }
        }
    }

    /**
     * Native SDK画面を使用しない場合にtrueを設定します。
     */
    public static void enableIsNotUseNativeImplementation() {
        // There is no method here that clears the flag, so every setting constructed after this
        // call takes the non-native branch.
        isNotUseNativeImplementation = true;
    }

    public String getAppId() {
        return appId;
    }

    public List<Long> getBootEventIds() {
        return bootEventIds;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public String getDevelopmentMode() {
        // Returns the lowercased configured text, not the enum name.
        return this.developmentModeValue;
    }

    public Drawable getDrawableTypeGuestBackground() {
        return drawableTypeGuestBackground;
    }

    public String getEnvironment() {
        return environment;
    }

    public List<Long> getFirstBootEventIds() {
        return firstBootEventIds;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGuestColor() {
        return guestColor;
    }

    public int getGuestOrientation() {
        return guestOrientation;
    }

    public String getMainClassName() {
        return mainClassName;
    }

    public String getOauthSignaturePublicKey() {
        return oauthSignaturePublicKey;
    }

    public String getPublicKey() {
        // Alias for getOauthSignaturePublicKey.
        return getOauthSignaturePublicKey();
    }

    public List<Long> getSignUpEventIds() {
        return signUpEventIds;
    }

    public List<Long> getSpendEventIds() {
        return spendEventIds;
    }

    public String getStringTypeGuestBackground() {
        return stringTypeGuestBackground;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public String getUserId() {
        // Read from DmmSdkCore settings, not from the parsed configuration.
        return DmmSdkCore.getSettings().getUserId();
    }

    public Long getWebViewTimeoutValue() {
        return webViewTimeoutValue;
    }

    public boolean isAdult() {
        return DmmSdkCore.getSettings().isAdult();
    }

    public boolean isNotUseNativeImplementation() {
        return isNotUseNativeImplementation;
    }

    public boolean isSetAiadEventId() {
        return isSetEventId;
    }

    public boolean isUIWidget() {
        return isUIWidget;
    }

    public void setDrawableTypeGuestBackground(Drawable drawableTypeGuestBackground) {
        this.drawableTypeGuestBackground = drawableTypeGuestBackground;
    }

    public void setGuestOrientation(int guestOrientation) {
        this.guestOrientation = guestOrientation;
    }

    /**
     * Do not use, because this isn't implemented.
     */
    public void setStringTypeGuestBackground(final Drawable drawable) {
        // Always throws; the argument is ignored.
        throw new UnsupportedOperationException();
    }

    /**
     * Tracks nesting with a depth counter: START_DOCUMENT sets 0, so the root element is depth 1
     * and its children depth 2. Every text event is filed under the most recent depth-2 tag name,
     * so text inside deeper tags lands under its depth-2 ancestor. If the parser has already moved
     * past START_DOCUMENT, depth starts from -1 and the levels shift by one.
     */
    private static Map<String, String> parseXml(final XmlPullParser parser) throws XmlPullParserException, IOException {
        final Map<String, String> attributeValues = new HashMap<>();
        String currentDepth2TagName = "";
        int eventType = parser.getEventType();
        int depth = -1;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_DOCUMENT) {
                depth = 0;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                depth = -1;
            } else if (eventType == XmlPullParser.START_TAG) {
                depth++;
                if (depth == 2) {
                    currentDepth2TagName = parser.getName();
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                depth--;
            } else if (eventType == XmlPullParser.TEXT) {
                // The first text for a key is stored as is, and later texts are appended after a
                // comma. For example,
                // <c><bootEventId>1</bootEventId><bootEventId>2</bootEventId></c> gives
                // bootEventId "1,2".
                if (!attributeValues.containsKey(currentDepth2TagName)) {
                    attributeValues.put(currentDepth2TagName, parser.getText());
                } else {
                    attributeValues.put(currentDepth2TagName, attributeValues.get(currentDepth2TagName) + DELIMITER + parser.getText());
                }
            }
            // next() advances to the next event, and the loop stops once END_DOCUMENT is returned.
            eventType = parser.next();
        }
        return attributeValues;
    }

    /**
     * Returns an empty list for null text. String.split treats the delimiter as a regex and drops
     * trailing empty strings, and the length check skips the empty strings left inside, such as
     * those from ",,".
     */
    private static ArrayList<Long> splitIdList(String text, final String delimiter) {
        ArrayList<Long> arr = new ArrayList<Long>();

        if (text == null) {
            return arr;
        }

        final String[] texts = text.split(delimiter);
        for(int i = 0; i < texts.length; i++){
            if(texts[i].length() > 0){
                arr.add(Long.parseLong(texts[i]));
            }
        }

        return arr;
    }

    @SuppressWarnings("WeakerAccess")
    public enum DevelopmentMode {
        SANDBOX(ApplicationKeyNames.SANDBOX, "sandbox", "guest_sandbox"),
        RELEASE(ApplicationKeyNames.RELEASE, "release", "guest_release"),
        UNKNOWN(null, null, null);

        private final ApplicationKeyNames keyNames;
        private final String settingValue;
        private final String[] secondaryValue;

        DevelopmentMode(final ApplicationKeyNames keyNames, final String settingValue, final String... secondaryValue) {
            this.keyNames = keyNames;
            this.settingValue = settingValue;
            this.secondaryValue = secondaryValue;
        }

        /**
         * Compares the text against each constant's primary value and then its secondary values,
         * ignoring case. UNKNOWN's values are null, which equalsIgnoreCase never matches, so
         * UNKNOWN is reached only through the fallbacks. Example: "Guest_Release" misses SANDBOX,
         * fails "release" and then matches "guest_release", so it resolves to RELEASE.
         */
        public static DevelopmentMode valueFrom(final String value) {
            if (value == null) {
                return UNKNOWN;
            } else {
                for (DevelopmentMode developmentMode : values()) {
                    if (value.equalsIgnoreCase(developmentMode.settingValue)) {
                        return developmentMode;
                    } else if (developmentMode.secondaryValue != null) {
                        for (String current : developmentMode.secondaryValue) {
                            if (value.equalsIgnoreCase(current)) {
                                return developmentMode;
                            }
                        }
                    }
                }
            }
            return UNKNOWN;
        }
    }

    /**
     * Maps each mode to the three tag names the constructor looks up for appId, consumerKey and
     * consumerSecret.
     */
    private enum ApplicationKeyNames {
        RELEASE("appId", "consumerKey", "consumerSecret"),
        SANDBOX("appIdSandbox", "consumerKeySandbox", "consumerSecretSandbox");

        private final String appIdKeyName;
        private final String consumerKeyKeyName;
        private final String consumerSecretKeyName;

        ApplicationKeyNames(final String appIdKeyName, final String consumerKeyKeyName, final String consumerSecretKeyName) {
            this.appIdKeyName = appIdKeyName;
            this.consumerKeyKeyName = consumerKeyKeyName;
            this.consumerSecretKeyName = consumerSecretKeyName;
        }
    }
}
