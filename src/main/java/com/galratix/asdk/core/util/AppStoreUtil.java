package com.galratix.asdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * [ INNER ] ストアアプリ (com.galratix.app.store) の呼び出し.
 */
public final class AppStoreUtil {

    public static final String STORE_APP_PACKAGE = "com.galratix.app.store";

    private AppStoreUtil() {
    }

    /**
     * Throws NameNotFoundException when the store app is not installed.
     */
    public static PackageInfo getStoreAppPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(STORE_APP_PACKAGE, 0);
    }

    /**
     * Opens the store app's guest play; its answer comes back with request code 90000 and the
     * extras extrakeyResultCode, extrakeyGuestId, extrakeyGuestOauthToken,
     * extrakeyGuestOauthTokenSecret and extrakeyGuestSt.
     */
    public static void callGuestPlay(Activity activity, boolean refererUserOnResult) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(STORE_APP_PACKAGE, STORE_APP_PACKAGE + ".auth.activity.DmmGameGuestPlayActivity");
        intent.putExtra("loginActivityRefererUserOnResult", refererUserOnResult);
        activity.startActivityForResult(intent, 90000);
    }

    /**
     * Opens the store app's screen where a guest becomes a member.
     */
    public static void callGuestUpGrade(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(STORE_APP_PACKAGE, STORE_APP_PACKAGE + ".auth.activity.DmmGameGuestUpGradeActivity");
        activity.startActivity(intent);
    }
}
