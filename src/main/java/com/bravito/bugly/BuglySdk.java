/*
 * Starts Bugly crash reporting once, given a Context, by passing one of two app-id constants with
 * debug mode off; the matching app-key constants are declared but never passed.
 */
package com.bravito.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglySdk {
    private static final String COM_BUGLY_APP_ID = "YOUR_COM_BUGLY_APP_ID";
    private static final String COM_BUGLY_APP_KEY = "YOUR_COM_BUGLY_APP_KEY";

    private static final String CN_BUGLY_APP_ID = "YOUR_CN_BUGLY_APP_ID";
    private static final String CN_BUGLY_APP_KEY = "YOUR_CN_BUGLY_APP_KEY";


    public static void init(Context context) {
        // The first TextUtils.equals compares a literal with itself, so it is true, the whole
        // condition is false, and the else branch with COM_BUGLY_APP_ID runs.
        if (!TextUtils.equals("com.modocommunity.android", "com.modocommunity.android")
                && !TextUtils.equals("com.modocommunity.android", "com.modocommunity.android.test"))
            CrashReport.initCrashReport(context, CN_BUGLY_APP_ID, false);
        else
            CrashReport.initCrashReport(context, COM_BUGLY_APP_ID, false);


    }
}
