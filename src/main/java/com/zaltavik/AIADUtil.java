/*
 * Gathers app and device identifiers and turns them into request bodies, query strings and browser
 * launches. Event posts follow createPostParameter, then createBasePostParameter (request id,
 * installation id, app version, SDK version), then putAdditionalParameter (advertising id, then
 * caller fields) into one JSONObject. The sync page instead takes createVirginParameterAsMap, then
 * buildQuery, and the finished URL goes to openBrowser. Advertising ids come through getAdId,
 * which picks its source by device brand and turns every failure into null. The static helpers
 * share no mutable state, and every parameter set built here gets a fresh request id.
 */
package com.zaltavik;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility Class.
 */
class AIADUtil {

    /**
     * Immutable pair of an advertising id and a flag that is true when ad tracking is not limited;
     * both getters derive the flag by inverting a "limited" setting, and adid may be null on the
     * Settings path.
     */
    public static class ADIDParam {
        final String adid;
        final boolean enabled;

        public ADIDParam(final String adid, final boolean enabled) {
            this.adid = adid;
            this.enabled = enabled;
        }
    }

    private static final String UTF_8 = "UTF-8";
    private static final String META_KEY_URL_SCHEME = "com.zaltavik.url_scheme";
    private static final String BRAND_AMAZON = "Amazon";

    /**
     * Encodes each key and value with URLEncoder in UTF-8 and joins the pairs with "&"; a null
     * value becomes an empty string, e.g. {"a b": "x&y"} gives "a+b=x%26y". Pair order follows the
     * map's iteration order, which a HashMap does not fix.
     */
    @NonNull
    public static String buildQuery(final Map<String, String> params) {
        final StringBuilder oneParam = new StringBuilder();
        final String[] paramList = new String[params.size()];
        int i = 0;
        for (final String key : params.keySet()) {
            try {
                oneParam.append(URLEncoder.encode(key, UTF_8)).append("=");
                final String value = params.get(key);
                oneParam.append(URLEncoder.encode(value == null ? "" : value, UTF_8));

                paramList[i] = oneParam.toString();
                // Clears the builder so the next pair does not carry this one's text.
                oneParam.setLength(0);
            } catch (UnsupportedEncodingException e) {
                // NOT HAPPEN
            }
            // Advancing outside the try keeps one array slot per key, so slots stay aligned with
            // the key count.
            i += 1;
        }
        // An empty map yields an empty array and therefore an empty query string.
        final String query = TextUtils.join("&", paramList);
        __Log.v("query: " + query);
        return query;
    }

    /**
     * パーミッションが設定されているか確認する.
     * @param context
     * @throws IllegalStateException
     */
    public static void checkPermissions(@NonNull final Context context, final String... permissions) {
        // Checks against the permissions the manifest requests (PackageInfo.requestedPermissions),
        // not runtime grants, and throws on the first listed permission that is absent; passing
        // none checks nothing.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        final String[] declaredPermissions = getPermissionList(context);
        for (final String permission: permissions) {
            boolean isSet = false;
            // With no list (none declared, or the package not found) every permission is missing.
            for (final String declaredPermission : declaredPermissions != null ? declaredPermissions : new String[0]) {
                if (permission.equals(declaredPermission)) {
                    isSet = true;
                    break;
                }
            }
            if (!isSet) {
                throw new IllegalStateException("You MUST set Permission: " + permission);
            }
        }
    }

    /**
     * Reads the whole stream as characters in 10 KB chunks with the platform default charset. A
     * null stream is reported as IOException, and the stream is closed in finally even when
     * reading fails, so the caller gives up ownership of it.
     */
    public static String convertToString(final InputStream is) throws IOException {
        if (is == null) {
            throw new IOException();
        }
        final Writer writer = new StringWriter();

        final char[] buffer = new char[1024 * 10];
        Reader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            writer.flush();
        } finally {
            writer.close();
            is.close();
        }
        return writer.toString();
    }

    /**
     * 送信データに共通の情報を設定する.
     * @param context
     * @return
     */
    private static JSONObject createBasePostParameter(@NonNull final Context context)
            throws JSONException {
        // Fields shared by every event post; sdkVersion is the same literal that
        // createVirginParameterAsMap sends.
        final JSONObject param = new JSONObject();
        param.put("id", generateRequestId())
                .put("uuid", AIADInstallation.id(context))
                .put("appVersion", getVersionName(context))
                .put("sdkVersion", "1.1.0");
        return param;
    }

    /**
     * 送信するデータを作成する.
     * @param context
     * @param event
     * @return JSONObject
     */
    public static JSONObject createPostParameter(@NonNull final Context context, final long event,
                                                 @Nullable final Map<String, Object> additionalParam)
            throws JSONException {
        // A single event is written as a plain number under "eventId".
        final JSONObject json = createBasePostParameter(context);
        json.put("eventId", event);
        putAdditionalParameter(context, json, additionalParam);
        return json;
    }

    public static JSONObject createPostParameter(@NonNull final Context context,
                                                 final List<Long> events,
                                                 @Nullable final Map<String, Object> additionalParam)
            throws JSONException {
        // A list is written as a JSON array, e.g. events [3, 5] give "eventId":[3,5].
        final JSONObject json = createBasePostParameter(context);
        json.put("eventId", new JSONArray(events));
        putAdditionalParameter(context, json, additionalParam);
        return json;
    }

    /**
     * 同期用のパラメータをマップで作成する.
     * @param context
     * @return
     */
    public static Map<String, String> createVirginParameterAsMap(@NonNull final Context context,
                                                                 @Nullable final String overrideUrlScheme) {
        // Builds string-only values for a query string, so the enable flag becomes "true" or
        // "false"; the advertising id entries are left out entirely when getAdId returns null.
        final Map<String, String> map = new HashMap<>();
        map.put("id", generateRequestId());
        map.put("uuid", AIADInstallation.id(context));
        final ADIDParam param = getAdId(context);
        if (param != null) {
            map.put("advertisingIdentifier", param.adid);
            map.put("advertisingIdentifierEnable", String.valueOf(param.enabled));
        }
        // An empty override counts as absent and falls back to the manifest meta-data; if both are
        // empty the method throws IllegalStateException.
        final String urlScheme =
                TextUtils.isEmpty(overrideUrlScheme) ? getUrlScheme(context) : overrideUrlScheme;
        if (TextUtils.isEmpty(urlScheme)) {
            throw new IllegalStateException("URLスキームが設定されていません。");
        }
        map.put("urlScheme", urlScheme);
        map.put("appVersion", getVersionName(context));
        map.put("sdkVersion", "1.1.0");
        return map;
    }

    /**
     * リクエストID用UUIDを生成する。
     * @return UUID
     */
    private static String generateRequestId() {
        // Produces "<epoch millis>_<random UUID>", so two ids made in the same millisecond still
        // differ by their UUID part.
        return String.valueOf(System.currentTimeMillis()) + "_" + UUID.randomUUID().toString();
    }

    /**
     * 広告ID取得のラッパー
     * @param context
     * @return
     */
    @Nullable
    public static ADIDParam getAdId(final Context context) {
        // Chooses the source by device brand; any exception from either path becomes null, so
        // callers only ever skip the advertising fields.
        try {
            return isKindle(context) ? getKindleAdId(context) : getGoogleAdId(context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Google の広告IDを取得する.
     * @param context
     * @return
     */
    @Nullable
    private static ADIDParam getGoogleAdId(final Context context) {
        final AdvertisingIdClient.Info info;
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null) {
                return null;
            }
            final String adid = info.getId();
            // The library reports whether tracking is limited, so the flag is inverted to mean
            // "enabled".
            final boolean enabled = !info.isLimitAdTrackingEnabled();
            return new ADIDParam(adid, enabled);
        } catch (IOException e) {
            __Log.e("can not get Advertising Id: reason ->" + e.getMessage());
            return null;
        } catch (GooglePlayServicesNotAvailableException e) {
            __Log.e("can not get Advertising Id: reason ->" + e.getMessage());
            return null;
        } catch (GooglePlayServicesRepairableException e) {
            __Log.e("can not get Advertising Id: reason ->" + e.getMessage());
            return null;
        } catch (Exception e) {
            __Log.e("can not get Advertising Id: reason ->" + e.getMessage());
            return null;
        }
    }

    /**
     * Amazon Kindleの広告IDを取得する.
     * @param context
     * @return
     */
    @Nullable
    private static ADIDParam getKindleAdId(final Context context) {
        try {
            final ContentResolver cr = context.getContentResolver();
            // A stored value of 0 means tracking is not limited; a missing setting throws
            // SettingNotFoundException and yields null, while a missing id string still gives a
            // param with a null adid.
            final boolean enabled = Settings.Secure.getInt(cr, "limit_ad_tracking") == 0;
            final String adid = Settings.Secure.getString(cr, "advertising_id");
            return new ADIDParam(adid, enabled);
        } catch (Settings.SettingNotFoundException e) {
            return null;
        }
    }

    @Nullable
    private static String[] getPermissionList(@NonNull final Context context) {
        final PackageManager pm = context.getPackageManager();
        final PackageInfo packageInfo;
        try {
            // GET_PERMISSIONS fills requestedPermissions, which stays null when the manifest
            // requests none.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return packageInfo.requestedPermissions;
    }

    @Nullable
    public static String getUrlScheme(@NonNull final Context context) {
        final PackageManager pm = context.getPackageManager();
        final ApplicationInfo info;
        try {
            info =
                    pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        // meta-data が無いアプリでは null になる
        if (info.metaData == null) {
            return null;
        }
        // Bundle.getString returns null when the key is missing or holds a non-string value.
        return info.metaData.getString(META_KEY_URL_SCHEME);
    }

    @NonNull
    public static String getVersionName(final Context context) {
        final PackageManager pm = context.getPackageManager();
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback used only when looking up the app's own package fails.
            return "1.0.0";
        }
    }

    public static boolean isKindle(final Context context) {
        // The context is unused; the result depends solely on an exact, case-sensitive match of
        // Build.BRAND.
        return BRAND_AMAZON.equals(Build.BRAND);
    }

    public static void openBrowser(@NonNull final Context context,
                                   @NonNull final String url) {
        final Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        // Needed because the context may not be an Activity; starting an activity from a
        // non-Activity context without this flag throws.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse(url));
        // If no installed app can handle the URL, ActivityNotFoundException propagates to the
        // caller.
        context.startActivity(i);
    }

    private static JSONObject putAdditionalParameter(@NonNull final Context context,
                                                     @NonNull final JSONObject json, @Nullable final Map<String, Object> additionalParam)
            throws JSONException {

        // Advertising fields go in first and caller entries after, so a caller key such as "id"
        // overwrites the base value; the same JSONObject is returned.
        final ADIDParam param = getAdId(context);
        if (param != null) {
            json.put("advertisingIdentifier", param.adid)
                    .put("advertisingIdentifierEnable", param.enabled);
        }
        if (additionalParam != null) {
            for (final String key : additionalParam.keySet()) {
                // org.json removes a key when the value put is null, so a null map value deletes
                // that field instead of sending null.
                json.put(key, additionalParam.get(key));
            }
        }
        return json;
    }

}
