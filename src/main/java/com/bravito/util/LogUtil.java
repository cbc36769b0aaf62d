package com.bravito.util;

import android.util.Log;

/**
 * 日志打印工具
 *
 */

public class LogUtil {

    // 是否打印日志 ， true：打印，false：不打印
    private static final boolean ENABLE = false;





    /**
     * 打印信息
     * @param tag  标签
     * @param message 打印信息
     */
    public static void i(String tag, String message) {
        // ENABLE is a compile-time false, so every call is a no-op until it is set to true.
        if(ENABLE){
            Log.i(tag, message);
        }
    }


}
