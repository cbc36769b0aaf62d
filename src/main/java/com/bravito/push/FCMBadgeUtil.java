/*
 * Badge helpers: a constant switch, a Xiaomi manufacturer check, and a setter that stores the
 * count in FCMPushManager.
 */
package com.bravito.push;

import android.content.Context;
import android.os.Build;

public class FCMBadgeUtil {

    public static final boolean BADGE_ENABLE = false;

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void applyBadgeCount(Context context, int count) {
        FCMPushManager.getInstance().setBadgeCount(count);
    }
}
