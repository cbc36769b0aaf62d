package com.bravito;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bravito.rn.NativeToRNModule;
import com.bravito.update.RnUpdateUtil;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;

import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private static MainApplication mInstance;

    /**
     * Activities started and not yet stopped: 0 while the launcher creates itself on a cold start.
     */
    public static int mActivityCount = 0;

    /**
     * Null until resetReactNativeHost makes one.
     */
    public ReactNativeHost mReactNativeHost;

    public static MainApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                mActivityCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mActivityCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * Drops the current React instance and makes a host that loads the bundle RnUpdateUtil names.
     */
    public void resetReactNativeHost() {
        if (mReactNativeHost != null) {
            mReactNativeHost.clear();
        }
        mReactNativeHost = new ReactNativeHost(this) {
            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Collections.singletonList(reactContext ->
                        Collections.<NativeModule>singletonList(new NativeToRNModule(reactContext)));
            }

            @Override
            protected String getJSBundleFile() {
                return RnUpdateUtil.getBundleFile(MainApplication.this);
            }
        };
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        if (mReactNativeHost == null) {
            resetReactNativeHost();
        }
        return mReactNativeHost;
    }
}
