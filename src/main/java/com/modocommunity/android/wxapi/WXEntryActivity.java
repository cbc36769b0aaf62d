/*
 * Runs WeChat's OAuth login and receives its answer. wxLogin sends a SendAuth request, and WeChat
 * then opens this activity, whose intent the SDK hands to onReq or onResp. A successful auth code
 * is exchanged for a token over HTTP. The cancel case, other errors and the token reply are each
 * posted on EventBus as one Message. The activity shows nothing and finishes as soon as it has
 * dispatched the intent, without waiting for the HTTP reply.
 */
package com.modocommunity.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.bravito.R;
import com.bravito.contents.EventBusContents;
import com.bravito.http.BaseHttp;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat's callback activity. The login result goes to MainActivity on EventBus as
 * EventBusContents.LOGIN: a JSONObject (openid, access_token, unionid) on success, the status text
 * on failure.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    public static IWXAPI getIWXAPIInstance(Context context) {
        // Each call builds and registers a new IWXAPI. The true argument asks the SDK to check the
        // app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        return api;
    }

    public static void wxLogin(Activity activity, IWXAPI api) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns this state value with its response.
        req.state = "wechat_login";
        api.sendReq(req);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent return this newer intent when the running activity is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // handleIntent returns false for an intent that is not a WeChat callback; the activity
        // then closes at once.
        if (!getIWXAPIInstance(this).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that WeChat starts are not acted on; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing but still end in finish.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                getAccessToken(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                post(getString(R.string.wx_cancel));
            } else {
                // Other errors post errStr, or the error code as text when errStr is null.
                post(resp.errStr != null ? resp.errStr : String.valueOf(resp.errCode));
            }
        }
        // finish runs right after the token request is queued. The reply is handled anyway because
        // post is static and does not need the activity.
        finish();
    }

    private void getAccessToken(String code) {
        // This exchanges the one-time auth code for an access token.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        BaseHttp.getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This posts the exception message, or "null" when there is none.
                post(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONObject result = new JSONObject(response.body().string());
                    // A reply with openid posts the whole JSONObject; any other reply posts its
                    // errmsg, or "" when that is absent. This runs on OkHttp's thread, so
                    // subscribers receive it according to their own EventBus thread mode.
                    post(result.has("openid") ? result : result.optString("errmsg"));
                } catch (Exception e) {
                    post(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static void post(Object result) {
        // Message.obtain reuses a pooled Message. what = LOGIN lets the subscriber tell this
        // result apart from other messages.
        Message message = Message.obtain();
        message.what = EventBusContents.LOGIN;
        message.obj = result;
        EventBus.getDefault().post(message);
    }
}
