package jp.co.galratix.lib.game.auth.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers of the portal-app authentication.
 */
public final class DmmAuthUtil {

	private DmmAuthUtil() {
	}

	/**
	 * Whether the portal app (com.galratix.app.store) is installed.
	 */
	public static boolean isExistsPortalApp(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.galratix.app.store", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
