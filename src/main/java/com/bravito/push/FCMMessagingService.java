/*
 * A Firebase messaging service that forwards pushes and new tokens onto EventBus as Message
 * objects. Messages without a notification block are dropped. For the others, a
 * PushNotificationBean with the title, body and data map is posted as EVENT_REC_PUSH from a worker
 * thread. New tokens are stored in FCMPushManager and posted as EVENT_UPLOAD_PUSH, the same event
 * that FCMPushManager's init posts. The constants name the toPageType data key and its page
 * values, as used in the map that FCMBadgeMIUIService builds.
 */
package com.bravito.push;

import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.bravito.bean.PushNotificationBean;
import com.bravito.contents.EventBusContents;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class FCMMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCMMessagingService";

    /**
     * Key in a push's data map; the TYPE_ values below are the pages it can name.
     */
    public static final String TO_PAGE_TYPE = "toPageType";
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_STORE = "store";
    public static final String TYPE_MSG_CENTER = "userMsgCenter";
    public static final String TYPE_USER_CENTER = "userAccountCenter";
    public static final String URL = "url";
    public static final String TYPE_OTHER = "other";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived: ____________________________收到消息");
        // Data-only messages have no notification block and are ignored entirely.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        // The posting runs off the calling thread, and a new cached pool is created for each
        // message.
        Executors.newCachedThreadPool().execute(() -> {
            try {
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                Message message = Message.obtain();
                // Subscribers tell this event apart from the token event (EVENT_UPLOAD_PUSH) by what. obj
                // carries the title, body and data map.
                message.what = EventBusContents.EVENT_REC_PUSH;
                message.obj = new PushNotificationBean(notification.getTitle(), notification.getBody(), remoteMessage.getData());
                EventBus.getDefault().post(message);

                Log.d("TAG", "onMessageReceived: 1");

                Log.d("TAG", "onMessageReceived: 2");
            } catch (Exception e) {
                e.printStackTrace();

            }
        });
    }

    /**
     * Blocks the calling thread until Glide finishes or fails the load; a null uri returns null
     * without loading.
     */
    private Bitmap downloadImage(Uri uri) throws Exception {
        if (uri != null) {
            return Glide.with(getApplicationContext()).asBitmap().load(uri).submit().get();
        } else {
            return null;
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token is stored before the post, so subscribers that call getDeviceToken see the new
        // value.
        FCMPushManager.getInstance().setDeviceToken(token);
        Message message = Message.obtain();
        message.what = EventBusContents.EVENT_UPLOAD_PUSH;
        message.obj = token;
        EventBus.getDefault().post(message);
    }

    private IconCompat downloadIcon(String url) throws Exception {
        if (TextUtils.isEmpty(url) || !url.contains("https")) {
            return null;
        }
        FutureTarget<Bitmap> futureTarget = Glide.with(getApplicationContext()).asBitmap().load(url).submit();
        // Icon.createWithBitmap exists from API 23 (M); older devices get null, although the load
        // has already been submitted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return IconCompat.createFromIcon(Icon.createWithBitmap(futureTarget.get()));
        } else {
            return null;
        }
    }

    private int getLocalIcon(String icon) {
        try {
            // getIdentifier gives 0 when no mipmap of that name exists, and an exception also maps
            // to 0.
            return getResources().getIdentifier(icon, "mipmap", this.getApplicationContext().getPackageName());
        } catch (Exception e) {
            return 0;
        }
    }
}
