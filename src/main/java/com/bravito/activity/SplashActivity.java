/*
 * Plain splash screen that shows the SDK version and the version of the script bundle in use, in
 * two 9sp labels.
 */
package com.bravito.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bravito.R;
import com.bravito.update.RnUpdateUtil;
import com.bravito.util.SplashScreenUtil;

public class SplashActivity extends Activity {

    private TextView mTvSdk, mTvRN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mTvSdk=findViewById(R.id.tv_sdk);
        mTvRN=findViewById(R.id.tv_rn);
        mTvSdk.setTextSize(9);
        mTvRN.setTextSize(9);
        mTvSdk.setText("v1.2.1");
        String bundleZip= RnUpdateUtil.getBundleZip(this);

        // An empty stored bundle path falls back to the version parsed from the built-in file
        // name; otherwise the file name is taken from the path first.
        if(TextUtils.isEmpty(bundleZip)){
            mTvRN.setText(SplashScreenUtil.getVersionFromFileName("hw-1.11.1-android(en).zip"));
        }else{
            String name= SplashScreenUtil.getPathFileName(bundleZip);
            mTvRN.setText(SplashScreenUtil.getVersionFromFileName(name));
        }
    }
}
