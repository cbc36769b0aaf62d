/*
 * Update screen that applies a downloaded script bundle after a fixed 2-second delay. open stores
 * the file, the updater and the callback in static fields and then starts the activity. onCreate
 * posts a task that reloads the bundle from those fields, then hands control back through the
 * callback or, if there is none, to MainActivity.
 */
package com.bravito.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bravito.MainActivity;
import com.bravito.R;
import com.bravito.update.RnUpdateUtil;

import java.io.File;

public class ModoUpdateActivity extends Activity {
    /**
     * Static, so it holds only the arguments of the latest open call; open sets all three before
     * startActivity.
     */
    private static RnUpdateUtil.UpdateCallback mUpdateCallback;
    private static RnUpdateUtil mRnUpdateUtil;
    private static File mFile;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static void open(Activity activity, File file, RnUpdateUtil rnUpdateUtil, RnUpdateUtil.UpdateCallback callback) {
        Intent intent = new Intent(activity, ModoUpdateActivity.class);
        mUpdateCallback = callback;
        mRnUpdateUtil = rnUpdateUtil;
        mFile = file;
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        mHandler.postDelayed(() -> {

            // After the process was restarted the static arguments are gone: the bundle that was
            // saved loads with MainActivity.
            if (mRnUpdateUtil != null) mRnUpdateUtil.reloadJSBundle(this, mFile);
            if (mUpdateCallback != null) mUpdateCallback.onFinish();
            else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                overridePendingTransition(0, 0);
            }
        },2000);
    }

    /**
     * Dropping pending tasks stops the delayed reload and navigation from running after this
     * screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        // a recreated screen posts its own task
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
