// Stand-in for React Native's ReactApplication (React Native is not served here).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
