package com.bravito.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.bravito.R;

import java.util.Map;

public class FCMNoticeUtil {
    /** Heads-up channel (showNotice) and quiet channel. */
    private static final String CHANNEL_HIGH = "modo_push";
    private static final String CHANNEL_LOW = "modo_push_quiet";

    public static boolean isPermissionOpen(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens this app's notification settings; false when that screen could not be started. */
    public static boolean openPermissionSetting(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName())
                    .putExtra("app_package", context.getPackageName())
                    .putExtra("app_uid", context.getApplicationInfo().uid)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds (does not post) a notice. Tapping opens MainActivity with each data entry as a String
     * extra; dismissing it tells FCMNoticeReceiver. icon, when given, is the small icon, else
     * smallIconRes, else the app's launcher icon.
     */
    public static Notification getNotification(Context context, boolean showNotice, String title, String body,
                                               Map<String, String> data, Bitmap largeIcon, int smallIconRes,
                                               IconCompat icon, int badgeCount) {
        String channel = showNotice ? CHANNEL_HIGH : CHANNEL_LOW;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(channel, showNotice ? "Push" : "Push (quiet)",
                    showNotice ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW));
        }
        Intent open = new Intent().setClassName(context, "com.bravito.MainActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                open.putExtra(e.getKey(), e.getValue());
            }
        }
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        // A distinct request code keeps each notice's extras from overwriting another's.
        int req = (int) System.currentTimeMillis();
        Intent delete = new Intent(context, FCMNoticeReceiver.class);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context, channel)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setNumber(badgeCount)
                .setPriority(showNotice ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_LOW)
                .setContentIntent(PendingIntent.getActivity(context, req, open, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, req, delete, flags));
        if (icon != null) {
            b.setSmallIcon(icon);
        } else {
            b.setSmallIcon(smallIconRes != 0 ? smallIconRes : R.mipmap.ic_launch);
        }
        if (largeIcon != null) {
            b.setLargeIcon(largeIcon);
        }
        if (showNotice) {
            b.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        return b.build();
    }

    /** Posts the notice under the next id of FCMNoticeListManager; returns that id, or -1 on failure. */
    public static int showNotice(Context context, Notification notification) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int id = FCMNoticeListManager.getInstance().generateNoticeId();
            nm.notify(id, notification);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void clearNoticeById(Context context, int id) {
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
