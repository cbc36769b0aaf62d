// Stand-in for React Native's ReactInstanceManager (no JS engine here): makes the context and
// the packages' native modules, and reads the bundle file it was given.
package com.facebook.react;

import android.app.Application;
import android.util.Log;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class ReactInstanceManager {
    private final Application app;
    private final String jsBundleFile;
    private final List<ReactPackage> packages;
    private ReactApplicationContext context;

    public ReactInstanceManager(Application app, String jsBundleFile, List<ReactPackage> packages) {
        this.app = app;
        this.jsBundleFile = jsBundleFile;
        this.packages = packages;
    }

    /**
     * React Native returns null here until a background start completes; this stub builds the
     * context on the first call and returns that one afterwards.
     */
    public ReactContext getCurrentReactContext() {
        if (context == null) {
            ReactApplicationContext ctx = new ReactApplicationContext(app);
            if (packages != null) {
                for (ReactPackage p : packages) {
                    List<NativeModule> modules = p.createNativeModules(ctx);
                    if (modules != null) {
                        for (NativeModule m : modules) {
                            register(ctx, m);
                        }
                    }
                }
            }
            context = ctx;
            if (jsBundleFile == null) {
                Log.i("ReactNative", "Loading built-in JS bundle");
            } else {
                try {
                    int n = Files.readAllBytes(Paths.get(jsBundleFile)).length;
                    Log.i("ReactNative", "Loading JS bundle " + jsBundleFile + " (" + n + " bytes)");
                } catch (IOException e) {
                    Log.e("ReactNative", "Cannot read JS bundle " + jsBundleFile, e);
                }
            }
        }
        return context;
    }

    // ReactContext keeps its registry package-private; reach it without widening its API.
    private static void register(ReactContext ctx, NativeModule m) {
        try {
            Method add = ReactContext.class.getDeclaredMethod("addNativeModule", NativeModule.class);
            add.setAccessible(true);
            add.invoke(ctx, m);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void destroy() {
        // This only forgets the context, unlike React Native, which also tears the context down.
        context = null;
    }
}
