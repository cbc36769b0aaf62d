// Stand-in for the VK Android SDK's VKRequest (not served here): an API method and its parameters.
package com.vk.api.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class VKRequest<T> {
    final String method;
    final Map<String, String> params = new LinkedHashMap<>();

    public VKRequest(String method) {
        this.method = method;
    }

    public VKRequest<T> addParam(String name, String value) {
        params.put(name, value);
        return this;
    }

    public VKRequest<T> addParam(String name, int value) {
        return addParam(name, String.valueOf(value));
    }
}
