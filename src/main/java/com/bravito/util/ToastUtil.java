package com.bravito.util;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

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
            Looper.prepare();
            Toast longToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            longToast.setText(msg);
            longToast.show();
            Looper.loop();
        }
    }

    public static void showMsg(Context context, String msg) {
        Toast msgToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        msgToast.setText(msg);
        msgToast.show();
    }
}
