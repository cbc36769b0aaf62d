/*
 * Startup screen that decides whether to check for a script bundle update before opening
 * MainActivity. When it is the task root and MainApplication counts no live activities, it shows
 * the SDK and bundle versions and runs RnUpdateUtil.checkUpdate. Progress callbacks reveal and
 * fill the loading bar, and the finish callback calls gotoMain. In any other case it calls
 * gotoMain at once, which starts crash reporting, forwards the launch extras and closes this
 * screen. getResources pins the font scale to the default.
 */
package com.bravito.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.splashscreen.SplashScreen;

import com.bravito.MainActivity;
import com.bravito.MainApplication;
import com.bravito.R;
import com.bravito.bugly.BuglySdk;
import com.bravito.update.RnUpdateUtil;
import com.bravito.util.LanguageUtil;
import com.bravito.util.SplashScreenUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ModoLoadingActivity extends Activity {

    private LinearLayout mllLoading;
    private TextView mTvProgress, mTvSdk, mTvRN;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //语言切换 不设置可能出现语言错乱
        LanguageUtil.setAppLang(this);
        //Android12 的半透明方案
        SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_loading);
        mllLoading=findViewById(R.id.ll_loading);
        mTvProgress=findViewById(R.id.tv_progress);
        mProgressBar=findViewById(R.id.progress);
        TextView tvLoading=  findViewById(R.id.tv_loading);

        tvLoading.setText(R.string.rn_loading);
        mTvSdk=findViewById(R.id.tv_sdk);
        mTvRN=findViewById(R.id.tv_rn);
        mTvSdk.setTextSize(9);
        mTvRN.setTextSize(9);

        //判断当前页面是否为任务栈的根页面，且没有其他存活的页面
        if (isTaskRoot() && MainApplication.mActivityCount <= 0) {

            mTvSdk.setText("v1.2.1");
            String bundleZip= RnUpdateUtil.getBundleZip(this);

            // With no stored bundle zip, the label uses the version parsed from the built-in file
            // name hw-1.11.1-android(en).zip; otherwise the file name is first cut from the stored
            // path.
            if(TextUtils.isEmpty(bundleZip)){
                mTvRN.setText(SplashScreenUtil.getVersionFromFileName("hw-1.11.1-android(en).zip"));
            }else{
                String name= SplashScreenUtil.getPathFileName(bundleZip);
                mTvRN.setText(SplashScreenUtil.getVersionFromFileName(name));
            }

            new RnUpdateUtil().checkUpdate(this, new RnUpdateUtil.UpdateCallback() {
                @Override
                public void onFinish() {
                    gotoMain();
                }

                @Override
                public void onUpdating(int progress) {

                    // Progress is posted to the UI thread, so the callback may come from any
                    // thread; the container appears on the first report, and a value of 42 sets
                    // the bar to 42 and the text to 42%.
                    runOnUiThread(() -> {

                        if (mllLoading.getVisibility() != View.VISIBLE) {
                            mllLoading.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.setProgress(progress);
                        mTvProgress.setText(progress + "%");
                    });

                }

            });
        } else {
            gotoMain();
        }

    }


    private void initThirdPartyLibraries() {
        BuglySdk.init(getApplicationContext());
    }

    private void gotoMain() {
        initThirdPartyLibraries();

        Intent intent = new Intent(ModoLoadingActivity.this, MainActivity.class);
        intent.putExtra("loading", mllLoading.getVisibility());

        // Extras of the launching intent are copied after the loading key, so an incoming extra
        // named loading replaces the visibility value.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        startActivity(intent);
        finish();

        //取消默认的用来控制自定义Activity入场和退场之后的特效的
        overridePendingTransition(0, 0);
    }

    private void startBackgroundService() {
    }

    /**
     * Loads a class by name, creates it through its public no-argument constructor and calls a
     * public no-argument method on it; any lookup or call failure is only printed, so the caller
     * cannot tell whether anything ran.
     */
    private void invokeMethod(String className, String methodName) {
        try {
            Class<?> aClass = Class.forName(className);
            Method method = aClass.getMethod(methodName);
            method.setAccessible(true);
            method.invoke(aClass.newInstance());
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException |
                 InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A font scale other than 1, such as 1.3, is replaced by a default configuration whose
        // scale is 1, so text keeps its designed size; this runs on every call that sees a
        // non-default scale.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

}
