// Stand-in for JPush's Huawei channel plugin (no JPush server here): each hand-over is logged as
// one line under tag "JPushHuawei"; the last token is kept.
package cn.jpush.android.service;

import android.util.Log;

import com.huawei.hms.push.RemoteMessage;

public class PluginHuaweiPlatformsService {
    private static final String TAG = "JPushHuawei";
    private static volatile String token;

    public PluginHuaweiPlatformsService() {
    }

    public void onNewToken(String s) {
        token = s;
        Log.i(TAG, "onNewToken " + s);
    }

    public void onMessageReceived(RemoteMessage message) {
        Log.i(TAG, "onMessageReceived " + (message == null ? null : message.getData()));
    }

    public void onMessageSent(String s) {
        Log.i(TAG, "onMessageSent " + s);
    }

    public void onSendError(String s, Exception e) {
        Log.i(TAG, "onSendError " + s + " " + (e == null ? null : e.getMessage()));
    }

    public void onDeletedMessages() {
        Log.i(TAG, "onDeletedMessages");
    }
}
