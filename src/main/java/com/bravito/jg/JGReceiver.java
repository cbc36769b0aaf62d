/*
 * Handles JPush callbacks. Arriving and opened notifications are posted on EventBus as Message
 * objects, and an opened notification also launches MainActivity with its title, body and extras.
 * Tag, alias and mobile-number results are only logged after the parent handler runs.
 */
package com.bravito.jg;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.bravito.MainActivity;
import com.bravito.bean.PushNotificationBean;
import com.bravito.contents.EventBusContents;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class JGReceiver extends JPushMessageReceiver {

    private static final String TAG = "JGReceiver";

    /**
     * 自定义消息
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d(TAG, "onMessage: " + customMessage);
    }

    /**
     * 通知消息
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.d(TAG, "onNotifyMessageArrived: " + notificationMessage.toString());

        String msgId = notificationMessage.msgId;
        String title = notificationMessage.notificationTitle;
        String content = notificationMessage.notificationContent;

        Log.d(TAG, "msgId: " + msgId);
        Log.d(TAG, "title: " + title);
        Log.d(TAG, "content: " + content);

        // Message.obtain reuses a pooled Message; EventBus subscribers read what and obj from it.
        Message msg = Message.obtain();
        // No extras are passed on arrival.
        msg.what = EventBusContents.EVENT_REC_PUSH;
        msg.obj = new PushNotificationBean(notificationMessage.notificationTitle, notificationMessage.notificationContent, null);
        EventBus.getDefault().post(msg);
    }

    /**
     * 点击通知消息
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Log.d(TAG, "onNotifyMessageOpened: ");
        Message msg = Message.obtain();
        msg.what = EventBusContents.EVENT_DEEPLINK;
        // Extras that are missing, empty or not a JSON object give an empty map.
        JsonElement extras = TextUtils.isEmpty(notificationMessage.notificationExtras) ? null : new JsonParser().parse(notificationMessage.notificationExtras);
        // Keeps the map empty when the extras are not a JSON object.
        JsonObject notificationJson = extras != null && extras.isJsonObject() ? extras.getAsJsonObject() : new JsonObject();
        Map<String, String> map = new HashMap<>();
        // Extras {"url":"x","id":5} become url→"x" and id→"5"; getAsString throws for a nested
        // object or a JSON null value.
        for (Map.Entry<String, JsonElement> entry : notificationJson.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getAsString());
        }
        // Unlike the arrival event, this passes the extras map on to subscribers.
        msg.obj = new PushNotificationBean(notificationMessage.notificationTitle, notificationMessage.notificationContent, map);
        EventBus.getDefault().post(msg);

        Intent activityIntent = new Intent(context, MainActivity.class);
        activityIntent.putExtra("DEEP_LINK_TITLE", notificationMessage.notificationTitle);
        activityIntent.putExtra("DEEP_LINK_BODY", notificationMessage.notificationContent);
        // Re-serialises the string map as a flat JSON object, so {"id":5} arrives as {"id":"5"}.
        activityIntent.putExtra("DEEP_LINK_DATA", new JSONObject(map).toString());
        // Required because the receiver's Context is not an Activity, and Android refuses to start
        // an activity from it without this flag.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }


    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        Log.d(TAG, "onTagOperatorResult: ");
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        Log.d(TAG, "onCheckTagOperatorResult: ");
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        Log.d(TAG, "onAliasOperatorResult: ");
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
        Log.d(TAG, "onMobileNumberOperatorResult: ");
    }
}
