// Stand-in for the Facebook Android SDK's LoginBehavior (not served here).
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_ONLY, NATIVE_WITH_FALLBACK, WEB_ONLY
}
