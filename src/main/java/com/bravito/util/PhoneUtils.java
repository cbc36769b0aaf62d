/*
 * Reads the SIM's country code and the current network's country code from TelephonyManager. A
 * missing service, a null value or a failure of the lookup call is turned into "", so the methods
 * never return null.
 */
package com.bravito.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {
    /** The SIM's country code (e.g. "cn"), "" when unknown. */
    public static String getSimCountryIso(Context context) {
        // The service lookup sits outside the try, so an exception from it reaches the caller
        // rather than becoming "".
        TelephonyManager tm = tm(context);
        try {
            return tm == null ? "" : nz(tm.getSimCountryIso());
        } catch (Exception e) {
            return "";
        }
    }

    /** The current network's country code, "" when unknown. */
    public static String getNetworkCountryIso(Context context) {
        TelephonyManager tm = tm(context);
        try {
            return tm == null ? "" : nz(tm.getNetworkCountryIso());
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager tm(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nz(String s) {
        // This turns null into "" so callers can compare the result without a null check.
        return s == null ? "" : s;
    }
}
