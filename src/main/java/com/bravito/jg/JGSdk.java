package com.bravito.jg;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JGSdk {
    public static String getRegistrationID(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}
