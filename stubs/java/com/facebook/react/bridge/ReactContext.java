// Stand-in for React Native's ReactContext (no JS engine here): holds the native modules and
// hands out the device event emitter, which writes each event to the log.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import java.util.ArrayList;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<NativeModule> modules = new ArrayList<>();

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> cls) {
        if (cls == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return cls.cast(new LogEventEmitter());
        }
        throw new IllegalArgumentException("No JS module " + cls.getName());
    }

    public <T extends NativeModule> T getNativeModule(Class<T> cls) {
        for (NativeModule m : modules) {
            if (m.getClass() == cls) {
                return cls.cast(m);
            }
        }
        return null;
    }

    // Called by ReactInstanceManager (through reflection, the two live in different packages).
    void addNativeModule(NativeModule m) {
        modules.add(m);
    }
}
