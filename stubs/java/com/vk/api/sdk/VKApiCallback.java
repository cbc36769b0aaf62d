// Stand-in for the VK Android SDK's VKApiCallback (not served here).
package com.vk.api.sdk;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

public interface VKApiCallback<T> {
    void success(T result);

    void fail(VKApiExecutionException e);
}
