package com.bravito.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtil {
    /** True when the package is installed (and visible to this app). */
    public static boolean checkApkExist(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
