/*
 * Shows a loading dialog over an Activity and later removes it, sharing one static Dialog and a
 * weak reference to the last Activity between show and hide. Every show overload ends in
 * show(activity, themeResId, loading), which builds the dialog on the UI thread only if none is
 * current and fills in the version labels. When the loading row is visible, it also starts a
 * background ticker that raises the progress bar from 82 toward 99 percent. hide dismisses the
 * dialog and clears the static field, so a later show builds a new one.
 */
package com.bravito.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravito.R;
import com.bravito.update.RnUpdateUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SplashScreenUtil {

    /**
     * A weak reference, so the static field does not keep a finished Activity alive; the progress
     * ticker and hide(null) read it.
     */
    private static WeakReference<Activity> mActivity;
    /**
     * At most one dialog at a time: show returns early while this is set, and only hide sets it
     * back to null.
     */
    private static Dialog mSplashDialog;

    /**
     * 展示自定义的启动画面 Activity
     *
     * @param activity  需要展示的 Activity
     * @param themeResId 主题 id , R.style.AppTheme
     */
    public static void show(final Activity activity, final int themeResId, int loading) {
        // mActivity is replaced before the dialog check, so a second call while a dialog is
        // showing still retargets the ticker and hide(null) to the new Activity.
        if (activity == null) return;
        mActivity = new WeakReference<Activity>(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!activity.isFinishing()) {
                        if (mSplashDialog != null) {
                            return;
                        }


                        mSplashDialog = new Dialog(activity, themeResId);
                        mSplashDialog.setContentView(R.layout.activity_loading);
                        mSplashDialog.setCancelable(false);

                        LinearLayout llLoading = mSplashDialog.findViewById(R.id.ll_loading);
                        final TextView tvProgress = mSplashDialog.findViewById(R.id.tv_progress);
                        final ProgressBar pbProgress = mSplashDialog.findViewById(R.id.progress);
                        final TextView tvSdk = mSplashDialog.findViewById(R.id.tv_sdk);
                        final TextView tvRn = mSplashDialog.findViewById(R.id.tv_rn);


                        tvSdk.setTextSize(10);
                        tvRn.setTextSize(10);

                        // The bar starts at 82 and the label shows the same value, "82%".
                        pbProgress.setProgress(82);
                        tvProgress.setText(pbProgress.getProgress()+"%");

                        tvSdk.setText("v1.2.1");
                        // loading goes straight to setVisibility, so it must be View.VISIBLE,
                        // INVISIBLE or GONE.
                        llLoading.setVisibility(loading);

                        // 显示RN版本号
                        String bundleZip = RnUpdateUtil.getBundleZip(activity);
                        if(TextUtils.isEmpty(bundleZip)){
                            tvRn.setText(getVersionFromFileName("hw-1.11.1-android(en).zip"));
                        }else{
                            tvRn.setText(getVersionFromFileName(getPathFileName(bundleZip)));
                        }

                        if (!mSplashDialog.isShowing()) {
                            mSplashDialog.show();
                        }

                        if (loading != View.VISIBLE) {
                            return;
                        }

                        try {
                            final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
                            // Every 100 ms after a 100 ms delay, the bar gains 1 on the UI thread,
                            // so from 82 it takes 17 ticks, about 1.7 s, to reach 99. The executor
                            // then shuts itself down, and it also stops once the dialog is hidden
                            // or the Activity is collected.
                            service.scheduleAtFixedRate(() -> { //Splash加载进度条递增逻辑
                                if (mActivity == null || mActivity.get() == null || mSplashDialog == null || !mSplashDialog.isShowing() || pbProgress.getProgress() >= 99) {
                                    service.shutdownNow();
                                    return;
                                }
                                mActivity.get().runOnUiThread(() -> {
                                    pbProgress.setProgress(pbProgress.getProgress() + 1);
                                    tvProgress.setText(pbProgress.getProgress()+"%");
                                });
                            }, 100, 100, TimeUnit.MILLISECONDS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 展示自定义的启动画面
     *
     * @param activity     需要显示的 Activity
     * @param isFullScreen 是否 全屏展示
     *                     false 则显示的窗口不是全屏的 , 四周还能看到 Activity
     */
    public static void show(Activity activity, boolean isFullScreen, int loading) {
        int themeId = isFullScreen ? R.style.SplashScreen_Fullscreen : R.style.translucent;
        show(activity, themeId, loading);
    }

    /**
     * Uses the non-full-screen translucent style.
     */
    public static void show(Activity activity, int loading) {
        show(activity, false, loading);
    }

    /**
     * Leaves the loading row INVISIBLE, so no ticker runs.
     */
    public static void show(Activity activity) {
        show(activity, View.INVISIBLE);
    }

    /**
     * 关闭启动画面
     */
    public static void hide(Activity activity) {
        // A null argument falls back to the Activity last passed to show; with neither, nothing
        // happens.
        if (activity == null) {
            if (mActivity == null) return;
            activity = mActivity.get();
        }

        if (activity == null) return;

        final Activity _activity = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mSplashDialog != null && mSplashDialog.isShowing()) {
                        // isDestroyed exists only from API 17, so older versions treat the
                        // Activity as not destroyed.
                        boolean isDestroyed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? _activity.isDestroyed() : false;
                        if (_activity.isFinishing() || isDestroyed) {
                            // 如果 Activity 已经结束,则直接设置为 null 即可,
                            // Activity 销毁的时候,会释放 Window 等相关的资源
                        } else {
                            mSplashDialog.dismiss();
                        }
                        // Cleared in both branches, so the next show builds a fresh dialog and any
                        // running ticker stops on its next tick.
                        mSplashDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns "r" plus the text between the first and second "-", or "r" plus the whole name when
     * there is no "-"; e.g. "app.zip" gives "rapp.zip".
     */
    public static String getVersionFromFileName(String fileName){
        String[] versionArray = fileName.split("-");

        if(versionArray.length > 1){
            return "r" + versionArray[1];
        }else{
            return"r" + fileName;
        }
    }


    /**
     * Takes the last "/" segment; e.g. "/a/b/x-1.2-y.zip" gives "x-1.2-y.zip". Trailing empty
     * segments are dropped by split, so "a/b/" gives "b" and "/" yields no segments and returns
     * "".
     */
    public static String getPathFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String[] array = path.split("/");
        if (array.length > 0) {
            return array[array.length - 1];
        }
        return "";
    }
}
