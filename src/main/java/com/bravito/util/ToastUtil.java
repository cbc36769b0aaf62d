/*
 * Shows short messages, reusing one static Toast so that new text replaces the message on screen
 * instead of queuing behind it.
 */
package com.bravito.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Created from the first context passed and reused afterwards.
     */
    static Toast toast;

    public static void show(Context context, String msg) {
        try {
            if (toast != null) {
                toast.setText(msg);
            } else {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            // not on a thread with a looper: show it from the main thread
            new Handler(Looper.getMainLooper()).post(() -> {
                // The fallback builds a separate long Toast and leaves the shared one untouched.
                Toast longToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                longToast.setText(msg);
                longToast.show();
            });
        }
    }

    /**
     * Always makes a fresh long Toast and has no fallback, so it needs a thread with a Looper.
     */
    public static void showMsg(Context context, String msg) {
        Toast msgToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        msgToast.setText(msg);
        msgToast.show();
    }
}
