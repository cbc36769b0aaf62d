/*
 * A process-wide singleton that holds the FCM token, a badge count, extra data and the last
 * token-fetch error. init stores the application context, fetches the token, stores it and posts
 * it on EventBus as EVENT_UPLOAD_PUSH, then calls the optional listener. The topic overload uses
 * that listener to subscribe after a successful fetch, and a successful subscription is saved in
 * SPUtil under PUSH_TOPIC. subscribeToTopic saves with the context that init stores.
 */
package com.bravito.push;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.bravito.contents.EventBusContents;
import com.bravito.util.SPUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FCMPushManager {
    private static final String TAG = "FCMPushManager";

    private static final String PUSH_TOPIC = "push_topic";

    private static final FCMPushManager mFCMPushManager = new FCMPushManager();

    private String mDeviceToken;

    private Map<String, Object> mExtraData;

    private int mBadgeCount;
    private Context mContext;
    /**
     * Empty means no failure since the last init; a failed fetch sets it to a message followed by
     * the exception.
     */
    private String mError = "";

    public static FCMPushManager getInstance() {
        return mFCMPushManager;
    }

    public void init(Context context, String topic) {
        initInternal(context, task -> {
            if (task.isSuccessful()) {
                subscribeToTopic(topic);
            }
        });
    }

    public void init(Context context) {
        initInternal(context,null);
    }

    private void initInternal(Context context, OnCompleteListener<String> completeListener) {
        // Keeps the application context rather than the one passed in, so no activity is held by
        // the singleton.
        mContext = context.getApplicationContext();
        // Cleared on each init so that an earlier failure does not linger after a retry.
        mError = "";
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // On failure the token, the event and the listener are all skipped.
                    if (!task.isSuccessful()) {
                        Log.e(TAG, "Fetching FCM registration token failed", task.getException());
                        mError = "Fetching FCM registration token failed" + task.getException();
                        return;
                    }
                    // Get new FCM registration token
                    mDeviceToken = task.getResult();

                    Message message = Message.obtain();
                    message.what = EventBusContents.EVENT_UPLOAD_PUSH;
                    message.obj = mDeviceToken;
                    EventBus.getDefault().post(message);

                    Log.i(TAG, "FCM registration token received");

                    if (completeListener != null) {
                        completeListener.onComplete(task);
                    }
                });
    }

    public void subscribeToTopic(String topic) {
        // A null or empty topic is ignored; a failed subscription is only logged and the topic is
        // not saved.
        if (!TextUtils.isEmpty(topic)) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    Log.e(TAG, "subscribe topic failed", task.getException());
                } else {
                    SPUtil.getInstance(mContext).putString(PUSH_TOPIC, topic);
                }
            });
        }
    }

    public String getDeviceToken() {
        return mDeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        mDeviceToken = deviceToken;
    }

    public Map<String, Object> getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Map<String, Object> extraData) {
        mExtraData = extraData;
    }

    public int incrementBadgeCount() {
        // Pre-increment returns the new value: a count of 0 returns 1.
        return ++mBadgeCount;
    }

    public int decrementBadgeCount() {
        // The count drops only while it is above 1: 3 becomes 2, 1 stays 1, and 0 stays 0.
        if (mBadgeCount > 1) {
            mBadgeCount--;
        }
        return mBadgeCount;
    }

    public int getBadgeCount() {
        return mBadgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        mBadgeCount = badgeCount;
    }

    public void makeGooglePlayServicesAvailable(Activity activity) {
    }

    public String getError() {
        return mError;
    }

    public void deleteToken() {
        // Deletes the token on the Firebase side; mDeviceToken keeps its value here.
        FirebaseMessaging.getInstance().deleteToken();
    }
}
