// Stand-in for the Facebook Android SDK's CallbackManagerImpl (not served here): keeps a callback
// per request code; a result carries no token here, so it ends in onCancel or onError.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            return 0xface + ordinal();
        }
    }

    private final Map<Integer, FacebookCallback<?>> callbacks = new HashMap<>();

    public synchronized void registerCallback(int requestCode, FacebookCallback<?> callback) {
        callbacks.put(requestCode, callback);
    }

    private synchronized FacebookCallback<?> getCallback(int requestCode) {
        return callbacks.get(requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<?> callback = getCallback(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("login result carries no access token"));
        }
        return true;
    }
}
