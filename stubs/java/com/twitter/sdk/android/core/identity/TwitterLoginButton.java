// Stand-in for the Twitter Kit TwitterLoginButton (not served here): no account exists here, so
// a click or an activity result ends in the callback's failure.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        fail("no Twitter account available");
        return handled;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fail("authorization result carries no Twitter session");
    }

    private void fail(String why) {
        if (callback != null) {
            callback.failure(new TwitterException(why));
        }
    }
}
