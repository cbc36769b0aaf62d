package com.bravito.rn;

import android.os.Message;

import com.bravito.contents.EventBusContents;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.greenrobot.eventbus.EventBus;

/**
 * The bridge between JS and the activity: JS messages go out on EventBus, native answers are
 * emitted to JS as "nativeToRN" events.
 */
public class NativeToRNModule extends ReactContextBaseJavaModule {

    public static final String EVENT_NAME = "nativeToRN";

    public NativeToRNModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NativeToRNModule";
    }

    /**
     * JS sends a JSON message such as {"event":"doJsReady","data":{...}}.
     */
    @ReactMethod
    public void sendMsgToNative(String msg) {
        Message message = Message.obtain();
        message.what = EventBusContents.EVENT_RN;
        message.obj = msg;
        EventBus.getDefault().post(message);
    }

    public static void sendMsg(ReactContext reactContext, WritableMap params) {
        if (reactContext == null) {
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, params);
    }
}
