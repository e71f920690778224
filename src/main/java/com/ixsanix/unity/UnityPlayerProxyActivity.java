/*
 * Launch-time pass-through activity that copies older player preferences into the package-named
 * SharedPreferences, then starts UnityPlayerActivity with the incoming extras and no animation,
 * and finishes itself.
 */
package com.ixsanix.unity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Map;

public class UnityPlayerProxyActivity extends Activity {
    /**
     * Copies only when the package-named preferences are completely empty, so an earlier copy or
     * any existing entry blocks it. Only Integer, Float and String values are copied, and other
     * types such as Boolean or Long are skipped. All source files write into one editor, so a key
     * found in two files keeps the value from the later name in prefsNames.
     */
    protected static void copyPlayerPrefs(Context context, String[] prefsNames) {
	    SharedPreferences newPrefs = context.getSharedPreferences(context.getPackageName(), 0);
	    if (!newPrefs.getAll().isEmpty()) {
	        return;
	    }
	    SharedPreferences.Editor newPrefsEditor = newPrefs.edit();
	    for (String prefsName : prefsNames) {
	        SharedPreferences oldPrefs = context.getSharedPreferences(prefsName, 0);
	        Map<String, ?> oldPrefsAll = oldPrefs.getAll();
	        if (oldPrefsAll.isEmpty()) {
	            continue;
	        }
	        for (Map.Entry<String, ?> entry : oldPrefsAll.entrySet()) {
	            Object value = entry.getValue();
	        	if  (value.getClass() == Integer.class) {
	        		newPrefsEditor.putInt(entry.getKey(), (Integer)value);
	        	} else if  (value.getClass() == Float.class) {
	        		newPrefsEditor.putFloat(entry.getKey(), (Float)value);
	        	} else if  (value.getClass() == String.class) {
	        		newPrefsEditor.putString(entry.getKey(), (String)value);
	        	}
	        }
	        newPrefsEditor.commit();
	    }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] unityBindings = {"com.ixsanix.unity.UnityPlayerActivity", "com.ixsanix.unity.UnityPlayerNativeActivity"};
        copyPlayerPrefs(this, unityBindings);

        try {
            Class<?> cls = Class.forName(unityBindings[0]);
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            Bundle extras = getIntent().getExtras();
			if (extras != null) {
				intent.putExtras(extras);
			}
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
        	// finish runs in finally, so this activity closes even when the target class cannot be
        	// loaded.
        	finish();
        }
    }
}
