// Stand-in for React Native's ReactContextBaseJavaModule (React Native is not served here).
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext ctx) {
        this.reactContext = ctx;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }
}
