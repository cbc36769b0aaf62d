// Stand-in for Huawei JOS's JosApps (not served here): with no HMS Core, init fails; with no app
// market, an update check ends in onUpdateStoreError.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class JosApps {
    private static final String TAG = "JosApps";

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }

    public static class JosAppsClient {
        public Task<Void> init(AppParams params) {
            return new Task<>(null, new IllegalStateException("HMS Core is not installed"));
        }
    }

    public static class AppUpdateClient {
        // No app market is installed to answer the check.
        private static final int STORE_NOT_FOUND = 1;

        public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
            Log.i(TAG, "checkAppUpdate: no app market");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callBack.onUpdateStoreError(STORE_NOT_FOUND);
                }
            });
        }

        public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
            Log.i(TAG, "showUpdateDialog: nothing to show, force=" + forceUpdate);
        }
    }
}
