/*
 * Guesses whether the app runs in an emulator by matching lowercased build properties against
 * known emulator markers. Any single match returns true.
 */
package com.bravito.util;

import android.content.Context;
import android.os.Build;

public class SimulatorUtil {
    /** Guesses from the build's fingerprint, model, maker, hardware and product names. */
    public static boolean isSimulator(Context context) {
        String fp = lc(Build.FINGERPRINT), model = lc(Build.MODEL), hw = lc(Build.HARDWARE);
        String product = lc(Build.PRODUCT);
        // lc makes each property non-null, so no check can throw. The brand and device must both
        // start with "generic" to count. Hardware is matched exactly, except "vbox86", which only
        // has to appear in it. For example, product "sdk_gphone_x86" contains "sdk" and so gives
        // true.
        return fp.startsWith("generic") || fp.startsWith("unknown") || fp.contains("emulator")
                || model.contains("google_sdk") || model.contains("emulator")
                || model.contains("android sdk built for")
                || lc(Build.MANUFACTURER).contains("genymotion")
                || (lc(Build.BRAND).startsWith("generic") && lc(Build.DEVICE).startsWith("generic"))
                || hw.equals("goldfish") || hw.equals("ranchu") || hw.contains("vbox86")
                || product.contains("sdk") || product.contains("emulator") || product.contains("simulator");
    }

    private static String lc(String s) {
        return s == null ? "" : s.toLowerCase();
    }
}
