// Part of the React Native stand-in: what "JS" receives goes to the log, one line per event.
package com.facebook.react.bridge;

import android.util.Log;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import org.json.JSONObject;

class LogEventEmitter implements DeviceEventManagerModule.RCTDeviceEventEmitter {
    @Override
    public void emit(String eventName, Object data) {
        String json;
        if (data == null) {
            json = "null";
        } else if (data instanceof String) {
            json = JSONObject.quote((String) data);
        } else {
            json = data.toString();
        }
        Log.i("ReactNativeJS", eventName + " " + json);
    }
}
