/*
 * Turns the language code kept in preferences into a Locale and writes it into the context's
 * resource configuration, so resources read from that context afterwards use that language.
 */
package com.bravito.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bravito.contents.ModoContents;

import java.util.Locale;

public class LanguageUtil {
    /** Applies the language kept under LANGUAGE_CACHE to the context's resources (system default when none). */
    public static void setAppLang(Context context) {
        String lang = SPUtil.getInstance(context).getString(ModoContents.LANGUAGE_CACHE);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // SPUtil returns "" when the key is unset, which means the system default. The codes
        // "cht", "kor" and "spa" map to fixed locales; any other code, such as "ja", becomes new
        // Locale("ja").
        if (lang.equals("")) {
            configuration.locale = Locale.getDefault();
        } else if (lang.equals("cht")) {
            configuration.locale = Locale.TAIWAN;
        } else if (lang.equals("kor")) {
            configuration.locale = Locale.KOREA;
        } else if (lang.equals("spa")) {
            configuration.locale = new Locale("es");
        } else {
            configuration.locale = new Locale(lang);
        }
        // Only this context's Resources change; text that is already shown is not reloaded.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
