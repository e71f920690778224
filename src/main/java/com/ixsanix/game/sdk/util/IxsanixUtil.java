/*
 * Static helpers shared by the SDK. Environment names map to API, social and web hosts, and any
 * name not listed falls to a default set. Device checks cover free storage, network state and the
 * installed version code. The update helpers compare that version code with IxsanixSdkCore's
 * version config: isShowUpdateDialog decides, then showUpdateDialog's confirm button downloads the
 * update package and opens it for install. A stored preference flag lets the prompt be skipped
 * unless the config forces the update.
 */
package com.ixsanix.game.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.IxsanixSdkCore;
import com.ixsanix.game.sdk.download.DownloadClient;
import com.ixsanix.game.sdk.download.DownloadRequest;
import com.ixsanix.game.sdk.view.IxsanixNavigationView;
import com.ixsanix.lib.common.Log;

import java.io.File;
import java.util.Map;

public final class IxsanixUtil {

    /**
     * Not instantiable; every member is static.
     */
    private IxsanixUtil() { }

    /**
     * ファイルサイズチェック
     * @param path データ格納先
     * @param fileSize ダウンロードファイルサイズ
     * @return true:ダウンロード可. false:ダウンロード不可
     */
    public static boolean checkFileSize(String path, long fileSize) {
        // isEmpty also rejects the literal text "null" and a pair of double quotes, so those paths
        // return false before StatFs is built.
        if (isEmpty(path)) {
            return false;
        }

        StatFs sf = new StatFs(path);
        long blockSize = sf.getBlockSize();
        // Both sizes are compared in whole kilobytes after integer division. With 4096-byte blocks
        // and 10 free blocks, availableSize is 40; a 50000-byte file gives 48, which is larger, so
        // the result is false.
        long availableSize = (blockSize * sf.getAvailableBlocks()) / 1024;

        if (fileSize / 1024 > availableSize) {
            //容量オーバー
            return false;
        }

        return true;
    }

    public static boolean checkNetworkConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as not
        // connected.
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null) {
            return network.isConnected();
        }
        return false;
    }

    public static boolean checkUpdateVersion(Context context) {
        // getVersionCode yields -1 when the package lookup fails, so any config code of 0 or more
        // then reports an update.
        return (IxsanixSdkCore.getVersionConfig().getCode() > getVersionCode(context));
    }

    public static String getCookieDomain() {
        // The host comes from the current SDK settings, through the same table as getMenuDomain.
        String environment = IxsanixSdk.getSettings().getEnvironment();
        boolean isAdult = IxsanixSdk.getSettings().isAdult();
        return getMenuDomain(environment, isAdult);
    }

    public static String getCookieDomainKeyValue() {
        return "domain=.portal-a.example";
    }

    public static String getCookieIdKey() {
        return "JOHRENID";
    }

    public static String getGoldPurchaseUrl(String environment) {
        // Returns a URL template with one %s where the host goes; the caller has to format it.
        return "https://%s/members/cart/purchase/gold/";
    }

    public static <TKey> int getInt(Map<TKey, ?> map, TKey key, int defaultValue) {
        // A missing key or a null value gives defaultValue; a value that is not an Integer throws
        // ClassCastException.
        Integer value = (Integer) map.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getIxsanixApiEndpoint(String environment) {
        // A switch on a String throws NullPointerException for a null environment; any name not
        // listed gets the default host.
        switch (environment) {
            case "develop":
                return "https://mobileapi.dev-a.example";
            case "staging":
                return "https://mobileapi.stg-portal-a.example";
            case "sandbox":
                return "https://sbox-mobileapi.portal-a.example";
            case "sbox-develop":
                return "https://sbox-mobileapi.dev-a.example";
            case "sbox-staging":
                return "https://sbox-mobileapi.stg-portal-a.example";
            default:
                return "https://mobileapi.portal-a.example";
        }
    }

    public static String getJsInterfaceName() {
        return "ixsanix";
    }

    public static String getMenuDomain(String environment, boolean isAdult) {
        switch (environment) {
            case "develop":
                return isAdult ? "www.dev-b.example" : "www.dev-a.example";
            case "staging":
                return isAdult ? "www.stg-portal-b.example" : "www.stg-portal-a.example";
            case "sandbox":
                return isAdult ? "sbox-www.portal-b.example" : "sbox-www.portal-a.example";
            case "sbox-develop":
                return isAdult ? "sbox-www.dev-b.example" : "sbox-www.dev-a.example";
            case "sbox-staging":
                return isAdult ? "sbox-www.stg-portal-b.example" : "sbox-www.stg-portal-a.example";
            default:
                return isAdult ? "www.portal-b.example" : "www.portal-a.example";
        }
    }

    /**
     * Name of the SharedPreferences file and the keys stored in it; isShowUpdate is read and
     * written by the update-dialog helpers below.
     */
    public static final class Preferences {
        public static final String
                PREF_NAME = "ixsanix_pref",
                PREF_KEY_IS_FIRST_START = "isFirstStart",
                PREF_KEY_IS_SHOW_UPDATE = "isShowUpdate";
    }

    /**
     * Searches depth first. A match among descendants replaces the view itself, and the first
     * child subtree holding a match wins, so a navigation view that contains another one returns
     * the inner one. The result is null when none is found.
     */
    public static IxsanixNavigationView getNavigationView(View view) {
        IxsanixNavigationView navi = null;
        if (view instanceof IxsanixNavigationView) {
            navi = (IxsanixNavigationView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup)view;
            int count = group.getChildCount();
            for (int i = 0; i < count; ++i) {
                IxsanixNavigationView childNavi = getNavigationView(group.getChildAt(i));
                if (childNavi != null) {
                    navi = childNavi;
                    break;
                }
            }
        }
        return navi;
    }

    /**
     * ブラウザに保存したデータの出力先を取得する
     */
    public static String getOutputFileDirectory() {
        // The path ends in a slash so file names can be appended directly.
        return Environment.getExternalStorageDirectory().getPath() + "/ixsanix/";
    }

    /**
     * パッケージ名に一致する{@link PackageInfo}を探す.
     * @param context コンテキスト
     * @param name パッケージ名
     * @return {@link PackageInfo}
     */
    public static PackageInfo getPackageInfo(Context context, String name) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(name, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not installed the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static String getSocialEndpoint(String environment) {
        // Same environment table as getIxsanixApiEndpoint, pointing at the social REST path.
        switch (environment) {
            case "develop":
                return "https://osapi.dev-a.example/social_android/rest";
            case "staging":
                return "https://osapi.stg-portal-a.example/social_android/rest";
            case "sandbox":
                return "https://sbox-osapi.portal-a.example/social_android/rest";
            case "sbox-develop":
                return "https://sbox-osapi.dev-a.example/social_android/rest";
            case "sbox-staging":
                return "https://sbox-osapi.stg-portal-a.example/social_android/rest";
            default:
                return "https://osapi.portal-a.example/social_android/rest";
        }
    }

    public static String getTopUrl(String environment) {
        return "https://%s/home/";
    }

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = IxsanixUtil.getPackageInfo(context, context.getPackageName());
        // -1 marks a failed lookup and sits below any real version code, since those are positive.
        int versionCode = -1;
        if (packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    public static boolean isEmpty(String value) {
        return value == null ||
                "".equals(value) ||
                "null".equals(value) ||
                "\"\"".equals(value);
    }

    public static boolean isShowNextUpdateDialog(Context context) {
        // Defaults to true when the key was never written, so the prompt shows until
        // setShowNextUpdateDialog stores false.
        return context.getSharedPreferences(Preferences.PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(Preferences.PREF_KEY_IS_SHOW_UPDATE, true);
    }

    public static boolean isShowUpdateDialog(Context context) {
        if (checkUpdateVersion(context)) {
            // A forced update shows the dialog even when the user turned the prompt off.
            return IxsanixSdkCore.getVersionConfig().isForceUpdate() || isShowNextUpdateDialog(context);
        }
        return false;
    }

    public static String join(Iterable<?> elements, String separator) {
        StringBuilder builder = new StringBuilder();
        for (Object elem : elements) {
            // The separator is added only once the builder holds text. ["a", "b"] with "," gives
            // "a,b", but ["", "b"] gives "b", because the empty first element leaves the builder
            // empty.
            if (builder.length() > 0) {
                builder.append(separator);
            }
            // A null element throws NullPointerException here.
            builder.append(elem.toString());
        }
        return builder.toString();
    }

    public static void setShowNextUpdateDialog(Context context, boolean show) {
        // apply writes to disk asynchronously, but the next read in this process already sees the
        // new value.
        context.getSharedPreferences(Preferences.PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(Preferences.PREF_KEY_IS_SHOW_UPDATE, show)
            .apply();
    }

    public static void showUpdateDialog(final Activity activity) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.update_dialog_layout,
                activity.findViewById(R.id.update_dialog_root));

        TextView description = root.findViewById(R.id.update_dialog_description);
        // Shows the description text from the version config.
        description.setText(IxsanixSdkCore.getVersionConfig().getDescription());
        alert.setView(root);
        alert.setTitle(R.string.update_title);
        // Cancel only dismisses the dialog; no listener runs.
        alert.setNegativeButton(activity.getString(R.string.download_cancel), null);

        alert.setPositiveButton(R.string.update_run, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadRequest downloadRequest = new DownloadRequest();
                // Downloads the package at the config's update URL through the shared
                // DownloadClient.
                downloadRequest.setUrl(IxsanixSdkCore.getVersionConfig().getUpdateUrl());
                downloadRequest.setListener(new DownloadRequest.DownloadRequestListener() {
                    @Override
                    public void onCancel(DownloadRequest downloadRequest) {
                        // Cancel and failure are only logged; nothing else happens.
                        Log.d("#### DownloadRequest cancel");

                    }

                    @Override
                    public void onFailed(DownloadRequest downloadRequest) {
                        Log.d("#### DownloadRequest failed");

                    }

                    @Override
                    public void onSuccess(DownloadRequest downloadRequest) {
                        Log.d("#### DownloadRequest Success");
                        // On success the downloaded file is handed to a viewer as an Android
                        // package archive for install, and then the activity finishes.
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        File resFile =  new File(downloadRequest.getFilePath());
                        install.setDataAndType(Uri.fromFile(resFile), "application/vnd.android.package-archive");
                        activity.startActivity(install);
                        activity.finish();
                    }
                });
                DownloadClient.getInstance().startDownload(activity, downloadRequest);

            }
        });
        // Not cancelable, so a back press or an outside touch cannot dismiss it; the user must
        // pick a button.
        alert.setCancelable(false);
        alert.show();
    }
}
