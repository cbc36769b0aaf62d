// Stand-in for the LINE SDK's LineLoginApi (not served here): builds login intents (no network)
// and reads their results; with no account here a result is a cancel or an error.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.Scope;

public final class LineLoginApi {
    private static final String EXTRA_CANCELLED = "cancelled";

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return loginIntent("com.linecorp.linesdk.action.APP_LOGIN", channelId, params)
                .setPackage("jp.naver.line.android");
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId,
            LineAuthenticationParams params) {
        return loginIntent("com.linecorp.linesdk.action.WEB_LOGIN", channelId, params);
    }

    private static Intent loginIntent(String action, String channelId, LineAuthenticationParams params) {
        StringBuilder scope = new StringBuilder();
        for (Scope s : params.scopes) {
            scope.append(scope.length() > 0 ? " " : "").append(s.getCode());
        }
        return new Intent(action).putExtra("channel_id", channelId).putExtra("scope", scope.toString());
    }

    /**
     * Never returns SUCCESS, so callers get no credential or profile from it; the LINE SDK returns
     * SUCCESS with both after a completed login.
     */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra(EXTRA_CANCELLED, false)) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, new LineApiError("login cancelled"));
        }
        String why = intent == null || !intent.hasExtra(EXTRA_CANCELLED)
                ? "no LINE login result in the intent" : "LINE login result carries no credential";
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, new LineApiError(why));
    }
}
