// Stand-in for the Twitter Kit AccountService (not served here): no session exists here, so
// verify_credentials fails on the main thread without any request.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.User;

public class AccountService {
    public static class UserCall {
        public void enqueue(final Callback<User> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.failure(new TwitterException("verify_credentials: no Twitter session"));
                }
            });
        }
    }

    public UserCall verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        return new UserCall();
    }
}
