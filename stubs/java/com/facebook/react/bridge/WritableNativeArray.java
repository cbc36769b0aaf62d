// Part of the React Native stand-in: a WritableArray over an org.json array.
package com.facebook.react.bridge;

import org.json.JSONArray;

class WritableNativeArray implements WritableArray {
    final JSONArray json = new JSONArray();

    @Override
    public void pushString(String value) {
        json.put(WritableNativeMap.jsonOf(value));
    }

    @Override
    public void pushInt(int value) {
        json.put(value);
    }

    @Override
    public void pushMap(WritableMap value) {
        json.put(WritableNativeMap.jsonOf(value));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
