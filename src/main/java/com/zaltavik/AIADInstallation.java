/*
 * Gives a per-installation id: a random UUID made on the first call, stored in a private
 * preferences file, and read back on every later call.
 */
package com.zaltavik;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id of this installation: made once, then kept in the app's preferences.
 */
final class AIADInstallation {

    private static final String PREF_NAME = "com.zaltavik.installation";
    private static final String KEY_ID = "id";

    private AIADInstallation() {}

    /**
     * Synchronized so two first calls in the process cannot each make and store a different id.
     */
    static synchronized String id(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is saved before it is returned.
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
