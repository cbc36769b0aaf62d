/*
 * Drives a LINE login whose result comes back through the host activity, and a LINE logout. login
 * stores the callback and, on a pool thread, builds parameters with the profile scope only. It
 * starts the login inside the LINE app when that app is installed, and otherwise starts the login
 * that does not use the app. The host must forward its onActivityResult to this same instance, so
 * that the stored callback gets the user id, name, token and picture URL, or an error message.
 * logOut uses one API client, built lazily and shared by all instances through a static field.
 */
package com.bravito.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.bravito.R;
import com.bravito.util.AppUtil;

import java.util.Arrays;

public class LineManager {

    /**
     * Used both to build the API client and in either login intent.
     */
    private static final String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";

    /**
     * Static, so every LineManager shares one client; it is first built when logOut runs.
     */
    private static LineApiClient lineApiClient;
    /**
     * Set by login and read by onActivityResult; since it is per instance, the instance that
     * started the login must also handle the result.
     */
    private OnLineLoginSuccess onLineLoginSuccess;

    /**
     * Double-checked lazy creation: the outer null check skips the lock once the client exists,
     * and the inner check stops two threads that both saw null from each building a client. The
     * application context serves as the lock.
     */
    private static LineApiClient getLineApiClient(Context context) {
        if (lineApiClient == null) {
            synchronized (context.getApplicationContext()) {
                if (lineApiClient == null) {
                    lineApiClient = new LineApiClientBuilder(context, LINE_CHANNEL_ID).build();
                }
            }
        }
        return lineApiClient;
    }

    public void login(Activity activity, OnLineLoginSuccess onLineLoginSuccess) {

        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // Assigned inside the pool task, so it is set only after login has returned.
            this.onLineLoginSuccess = onLineLoginSuccess;
            try {
                LineAuthenticationParams authenticationParams = new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build();
                // When the LINE app package is found, login goes through the app; otherwise the
                // intent that logs in without the app is used.
                if (AppUtil.checkApkExist(activity, "jp.naver.line.android")) {
                    Intent loginIntent = LineLoginApi.getLoginIntent(activity, LINE_CHANNEL_ID,
                            authenticationParams);
                    activity.startActivityForResult(loginIntent, REQUEST_CODE);
                } else {
                    Intent loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(activity, LINE_CHANNEL_ID,
                            authenticationParams);
                    activity.startActivityForResult(loginIntent, REQUEST_CODE);
                }
            } catch (Exception e) {
                // A failure here is only printed; the callback is never called, so the caller gets
                // neither success nor failure.
                e.printStackTrace();
            }
        });

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        // Results with other request codes are ignored, so the host can forward all of its results
        // here.
        if (requestCode == REQUEST_CODE) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    try {
                        // The whole success path is inside the try, so a missing credential or
                        // profile throws, is printed, and the callback is not told.
                        String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                        String userId = result.getLineProfile().getUserId();
                        String name = result.getLineProfile().getDisplayName();
                        // The profile may have no picture; the callback then receives null for the
                        // icon URL.
                        String pictureUrl = null;
                        if (result.getLineProfile().getPictureUrl() != null) {
                            pictureUrl = result.getLineProfile().getPictureUrl().toString();
                        }
                        if (onLineLoginSuccess != null) {
                            onLineLoginSuccess.loginSuccess(userId, name, accessToken, pictureUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CANCEL:
                    if (onLineLoginSuccess != null) {
                        // A cancelled login reports a fixed message taken from the app's string
                        // resources.
                        onLineLoginSuccess.loginFailure(context.getResources().getString(R.string.wx_cancel));
                    }
                    break;
                default:
                    if (onLineLoginSuccess != null) {
                        // Every other response code passes the message from the result's error
                        // data.
                        onLineLoginSuccess.loginFailure(result.getErrorData().getMessage());
                    }
                    break;
            }
        }
    }

    public void logOut(Context context) {
        // Logout runs on a pool thread, and any exception is only printed.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                LineManager.getLineApiClient(context).logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Passed to startActivityForResult by login and matched in onActivityResult.
     */
    public static final int REQUEST_CODE = 20000;

}
