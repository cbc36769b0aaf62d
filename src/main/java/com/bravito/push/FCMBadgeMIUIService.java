/*
 * A background service that builds a message-center notification from intent extras, badges the
 * launcher with it, sets a floating flag and shows it. The extras it reads are badgeCount, title,
 * body and showNotice. If the count is zero and showNotice returned a real id, the notice is
 * cleared right after it is shown. setFloatNotification uses reflection on vendor fields; where
 * those fields are absent, it only prints the exception.
 */
package com.bravito.push;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class FCMBadgeMIUIService extends IntentService {

    private static final String TAG = "FCMBadgeMIUIService";

    public FCMBadgeMIUIService() {
        super("FCMBadgeMIUIService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing badgeCount reads as 0, which later leads to the shown notice being cleared.
        int badgeCount = intent.getIntExtra("badgeCount", 0);

        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("body");
        boolean showNotice = intent.getBooleanExtra("showNotice", false);

        // This data tags the notification so that it opens the message center.
        Map<String, String> data = new HashMap<>();
        data.put(FCMMessagingService.TO_PAGE_TYPE, FCMMessagingService.TYPE_MSG_CENTER);
        Notification notification = FCMNoticeUtil.getNotification(this, showNotice, title,
                content, data, null, 0, null, badgeCount);

        // When no notification is built, nothing is badged or shown.
        if (notification == null) {
            return;
        }

        ShortcutBadger.applyNotification(this, notification, badgeCount);
        setFloatNotification(notification, showNotice);

        int realNoticeId = FCMNoticeUtil.showNotice(this, notification);
        // -1 from showNotice is taken to mean nothing was shown, so there is nothing to clear.
        if (badgeCount == 0 && realNoticeId != -1) {
            FCMNoticeUtil.clearNoticeById(this, realNoticeId);
        }
    }

    /**
     * 是否悬浮提醒
     */
    public static void setFloatNotification(Notification notification,boolean showNotice) {
        // Reads the notification's extraNotification field, then sets that object's enableFloat
        // field to showNotice. Any missing field or access error drops to the catch, and the
        // notification is left as it was.
        try {
            // MIUI: set the hidden enableFloat flag on the notification's extraNotification via reflection
            Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            Field enableFloatField = extraNotification.getClass().getDeclaredField("enableFloat");
            // Opens access to a field that may be non-public, then closes it again after the
            // write.
            enableFloatField.setAccessible(true);
            enableFloatField.set(extraNotification, showNotice);
            enableFloatField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
