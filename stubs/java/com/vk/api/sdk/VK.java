// Stand-in for the VK Android SDK's VK entry point (not served here): login asks the VK app for a
// token; API calls have no session here and fail on the main thread.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import java.util.Collection;
import java.util.Locale;

public final class VK {
    private static final int RC_VK_AUTH = 282;

    private VK() {
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        StringBuilder scope = new StringBuilder();
        for (VKScope s : scopes) {
            scope.append(scope.length() > 0 ? "," : "").append(s.name().toLowerCase(Locale.ROOT));
        }
        Intent intent = new Intent("com.vkontakte.android.action.SDK_AUTH")
                .setPackage("com.vkontakte.android").putExtra("scope", scope.toString());
        activity.startActivityForResult(intent, RC_VK_AUTH);
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != RC_VK_AUTH) {
            return false;
        }
        Bundle extras = data == null ? null : data.getExtras();
        String token = extras == null ? null : extras.getString("access_token");
        String userId = extras == null ? null : String.valueOf(extras.get("user_id"));
        if (resultCode == Activity.RESULT_OK && token != null && userId.matches("\\d{1,9}")) {
            callback.onLogin(new VKAccessToken(Integer.parseInt(userId), token));
        } else {
            callback.onLoginFailed(VKAuthCallback.AUTH_CANCELED);
        }
        return true;
    }

    /**
     * Never sends the request: every call fails on the main looper, whereas the VK SDK performs
     * the API call and passes the parsed result to success.
     */
    public static <T> void execute(final VKRequest<T> request, final VKApiCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.fail(new VKApiExecutionException("no VK session for " + request.method + " " + request.params));
            }
        });
    }
}
