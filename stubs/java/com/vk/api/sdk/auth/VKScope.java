// Stand-in for the VK Android SDK's VKScope (not served here).
package com.vk.api.sdk.auth;

public enum VKScope {
    OFFLINE, EMAIL
}
