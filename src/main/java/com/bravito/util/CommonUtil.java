package com.bravito.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

public class CommonUtil {
    /** The system's language as a BCP 47 tag, e.g. "zh-Hans-CN" (not the app's chosen language). */
    public static String getSysLanguage(Context context) {
        return sysLocale().toLanguageTag();
    }

    public static String getSysCountry(Context context) {
        return sysLocale().getCountry();
    }

    /** ANDROID_ID; may be null, empty or all zeros. */
    public static String getDeviceId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMyUUID() {
        return UUID.randomUUID().toString();
    }

    private static Locale sysLocale() {
        Configuration c = Resources.getSystem().getConfiguration();
        Locale l = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? c.getLocales().get(0) : c.locale;
        return l != null ? l : Locale.getDefault();
    }
}
