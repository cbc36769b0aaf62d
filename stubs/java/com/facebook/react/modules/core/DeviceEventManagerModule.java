// Stand-in for React Native's DeviceEventManagerModule (React Native is not served here);
// ReactContext.getJSModule hands out an emitter that writes each event to the log.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
