// Stand-in for React Native's Arguments (React Native is not served here).
package com.facebook.react.bridge;

import java.util.List;

/**
 * Builds writable arrays and maps. Unlike React Native, whose fromList converts Bundle and
 * Java-array elements, this stub throws on them.
 */
public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableArray fromList(List list) {
        WritableNativeArray a = new WritableNativeArray();
        for (Object o : list) {
            if (o instanceof List) {
                o = fromList((List) o);
            } else if (o != null && !(o instanceof String || o instanceof Number || o instanceof Boolean)) {
                throw new IllegalArgumentException("Unsupported value " + o.getClass().getName());
            }
            a.json.put(WritableNativeMap.jsonOf(o));
        }
        return a;
    }
}
