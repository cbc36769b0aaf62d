/*
 * Lowers the shared badge count on every broadcast it receives, whatever the intent holds, down to
 * no less than one.
 */
package com.bravito.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FCMNoticeReceiver extends BroadcastReceiver {

    private static final String TAG = "FCMNoticeReceiver";

    public FCMNoticeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FCMPushManager.getInstance().decrementBadgeCount();
    }
}
