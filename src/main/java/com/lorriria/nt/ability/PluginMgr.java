/*
 * Keeps the user's answer to the agreement in the "lorriria_plugin" preferences file and gates a
 * callback on it. checkAgreement either calls back at once or downloads the agreement texts with
 * OkHttp and shows AgreementUtil's dialog. OkHttp runs its callbacks on a background thread, so
 * the network path moves each result and the dialog onto the activity's UI thread. The dialog's
 * buttons store the answer through confirmAgreement before calling back.
 */
package com.lorriria.nt.ability;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bravito.http.BaseHttp;
import com.lorriria.util.AgreementUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class PluginMgr {
    private static final String SP_NAME = "lorriria_plugin";
    private static final String KEY_AGREEMENT = "agreement_agreed";

    private static final PluginMgr mInstance = new PluginMgr();

    public static PluginMgr getInstance() {
        return mInstance;
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the user's answer to the agreement.
     */
    public void confirmAgreement(Context context, boolean isAgree) {
        // commit saves the answer before this returns, so a later checkAgreement sees it.
        sp(context).edit().putBoolean(KEY_AGREEMENT, isAgree).commit();
    }

    /**
     * Agreed before (or the switch is off): onAgreed at once. Else the texts are loaded from
     * bean.agreementUrl and the dialog is shown on the main thread.
     */
    public void checkAgreement(Activity activity, AgreementUtil.AgreementBean bean, AgreementUtil.CheckAgreementCallback callback) {
        // With the switch off, the stored answer is ignored. A stored false from a past refusal
        // does not skip the dialog, so it is shown again.
        if (!bean.isSwitchAgree || sp(activity).getBoolean(KEY_AGREEMENT, false)) {
            callback.onAgreed();
            return;
        }
        // A null or malformed agreementUrl throws here on the calling thread, before any callback
        // is made.
        Request request = new Request.Builder().url(bean.agreementUrl).build();
        BaseHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code 2 means the load failed. String.valueOf turns a missing message into
                // "null".
                activity.runOnUiThread(() -> callback.onFailure(2, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JSONObject texts;
                try {
                    // A non-2xx reply is handled like a network failure; for example, a 404
                    // reports "HTTP 404" with code 2.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    texts = new JSONObject(response.body().string());
                } catch (Exception e) {
                    activity.runOnUiThread(() -> callback.onFailure(2, String.valueOf(e.getMessage())));
                    return;
                } finally {
                    // The finally block closes the response on both paths. The body has already
                    // been read into a string by then, so closing it loses nothing.
                    response.close();
                }
                // The texts are parsed before the dialog is shown. Agree stores true and reports
                // success; disagree stores false and reports code 1.
                activity.runOnUiThread(() -> AgreementUtil.showDialog(activity, bean, texts, () -> {
                    confirmAgreement(activity, true);
                    callback.onAgreed();
                }, () -> {
                    confirmAgreement(activity, false);
                    callback.onFailure(1, "disagree");
                }));
            }
        });
    }
}
