// Part of the React Native stand-in: a WritableMap over an org.json object (insertion order kept).
package com.facebook.react.bridge;

import org.json.JSONException;
import org.json.JSONObject;

class WritableNativeMap implements WritableMap {
    final JSONObject json = new JSONObject();

    private void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Object jsonOf(Object value) {
        if (value instanceof WritableNativeMap) {
            return ((WritableNativeMap) value).json;
        }
        if (value instanceof WritableNativeArray) {
            return ((WritableNativeArray) value).json;
        }
        return value == null ? JSONObject.NULL : value;
    }

    @Override
    public void putString(String key, String value) {
        put(key, jsonOf(value));
    }

    @Override
    public void putInt(String key, int value) {
        put(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        put(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    @Override
    public void putNull(String key) {
        put(key, JSONObject.NULL);
    }

    @Override
    public void putMap(String key, WritableMap value) {
        // Any other WritableMap is stored as the object itself, while React Native's putMap
        // refuses maps that are not native ones.
        put(key, jsonOf(value));
    }

    @Override
    public void putArray(String key, WritableArray value) {
        put(key, jsonOf(value));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
