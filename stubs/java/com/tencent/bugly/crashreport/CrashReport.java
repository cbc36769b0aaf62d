// Stand-in for Tencent Bugly's CrashReport (a crash-report server's SDK): only records that it was set up.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        Log.i("CrashReport", "initCrashReport appId=" + appId + " debug=" + isDebug);
    }
}
