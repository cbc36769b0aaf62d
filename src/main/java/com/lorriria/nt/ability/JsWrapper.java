package com.lorriria.nt.ability;

import android.app.Activity;

import com.lorriria.nt.ability.communication.ChannelMgr;

import java.lang.ref.WeakReference;

/**
 * Holds the activity the JS app runs in and the channels that carry messages to it.
 */
public class JsWrapper {
    private static final JsWrapper mInstance = new JsWrapper();

    public final ChannelMgr channelMgr = new ChannelMgr();
    private WeakReference<Activity> mActivity;

    public static JsWrapper getInstance() {
        return mInstance;
    }

    public void init(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }
}
