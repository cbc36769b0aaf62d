// Stand-in for the LINE SDK's LineApiClientBuilder (not served here): its client holds no token,
// so logout only logs and succeeds.
package com.linecorp.linesdk.api;

import android.content.Context;
import android.util.Log;

import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;

public class LineApiClientBuilder {
    private final String channelId;

    public LineApiClientBuilder(Context context, String channelId) {
        this.channelId = channelId;
    }

    public LineApiClient build() {
        return new LineApiClient() {
            @Override
            public LineApiResponse<?> logout() {
                Log.i("LineSdk", "logout " + channelId);
                return new LineApiResponse<Void>(LineApiResponseCode.SUCCESS);
            }
        };
    }
}
