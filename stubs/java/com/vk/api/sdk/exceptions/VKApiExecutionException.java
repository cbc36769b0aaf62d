// Stand-in for the VK Android SDK's VKApiExecutionException (not served here).
package com.vk.api.sdk.exceptions;

public class VKApiExecutionException extends Exception {
    public VKApiExecutionException(String message) {
        super(message);
    }
}
