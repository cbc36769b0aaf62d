// Stand-in for React Native's WritableArray (React Native is not served here); toString() is JSON.
package com.facebook.react.bridge;

public interface WritableArray {
    void pushString(String value);

    void pushInt(int value);

    void pushMap(WritableMap value);

    String toString();
}
