/*
 * Wraps the private preferences file "lib_shared_pref", which holds the refresh token. Each
 * instance from with() opens the file and keeps one editor. Edits queued on that editor stay
 * pending until commit, clearAll, applyDefaults or setRefreshToken writes them.
 */
package com.cyvotia.authentication;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class LibSharedPref {

    public static final String KEY_REFRESH_TOKEN = "refreshToken";

    /**
     * Maps each stored key to its value type; refreshToken is the only entry.
     */
    public static final Map<String, Class> KEYS = new HashMap<String, Class>();

    static {
        KEYS.put(KEY_REFRESH_TOKEN, String.class);
    }

    private SharedPreferences prefs;
    private SharedPreferences.Editor edit;

    private LibSharedPref(Context context) {
        prefs = context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
        edit = prefs.edit();
    }

    public static LibSharedPref with(Context context) {
        return new LibSharedPref(context);
    }

    public final String getFileName() {
        return "lib_shared_pref";
    }

    public final SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * Writes synchronously, and the success flag returned by commit is discarded.
     */
    public final void commit() {
        edit.commit();
    }

    public final Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public final LibSharedPref clearAll() {
        edit.clear();
        edit.commit();
        return this;
    }

    public final void applyDefaults() {
        edit.apply();
    }

    /**
     * Returns null when no token has been stored.
     */
    public final String getRefreshToken() {
        return prefs.getString(KEY_REFRESH_TOKEN, null);
    }

    public final LibSharedPref setRefreshToken(String value) {
        edit.putString(KEY_REFRESH_TOKEN, value);
        // apply writes asynchronously, so getRefreshToken sees the new value at once but it may
        // reach disk later.
        edit.apply();
        return this;
    }

    public final boolean containsRefreshToken() {
        return prefs.contains(KEY_REFRESH_TOKEN);
    }
}
