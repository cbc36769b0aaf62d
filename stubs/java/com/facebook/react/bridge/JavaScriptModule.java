// Stand-in for React Native's JavaScriptModule marker (React Native is not served here).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
