/*
 * Wraps the "modo_sp" preferences file with getters for strings and booleans that default to ""
 * and false, and setters that write synchronously.
 */
package com.bravito.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preferences file, "modo_sp" (Android keeps one SharedPreferences per file). */
public class SPUtil {
    private final SharedPreferences sp;

    private SPUtil(Context context) {
        Context app = context.getApplicationContext();
        // The application context is preferred, so the wrapper does not hold the caller's context.
        // The given context is used only when getApplicationContext returns null.
        sp = (app != null ? app : context).getSharedPreferences("modo_sp", Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        // Each call builds a new wrapper. Android hands out one SharedPreferences object per file
        // name in a process, so all wrappers see the same values.
        return new SPUtil(context);
    }

    /** "" when unset. */
    public String getString(String key) {
        String v = sp.getString(key, "");
        return v == null ? "" : v;
    }

    public void putString(String key, String value) {
        // commit writes to storage before it returns, so the value is saved by the time the caller
        // goes on.
        sp.edit().putString(key, value).commit();
    }

    /** false when unset. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
