package com.bravito;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bravito.activity.ModoReactBaseActivity;
import com.bravito.bean.AgreementBean;
import com.bravito.bean.AgreementStateBean;
import com.bravito.bean.ApkBean;
import com.bravito.bean.LangBean;
import com.bravito.bean.NavigationBarBean;
import com.bravito.bean.PushNotificationBean;
import com.bravito.bean.RNBean;
import com.bravito.bean.ResizeBean;
import com.bravito.bean.ShareResultBean;
import com.bravito.bean.SystemNavigationBarBean;
import com.bravito.bean.SystemShareBean;
import com.bravito.bean.TsMediaBean;
import com.bravito.bean.VideoCoverBean;
import com.bravito.contents.EventBusContents;
import com.bravito.line.LineManager;
import com.bravito.push.FCMPushManager;
import com.bravito.util.FileUtil;
import com.bravito.util.SplashScreenUtil;
import com.facebook.login.LoginManager;
import com.facebook.react.ReactActivityDelegate;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * The React Native screen of the app; JS messages arrive in onEventMainThread.
 */
public class MainActivity extends ModoReactBaseActivity {

    @Override
    protected String getMainComponentName() {
        return "modo";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                return getLaunchBundle();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashScreenUtil.show(this, getIntent().getIntExtra("loading", View.INVISIBLE));
        pushNotification(getIntent());
        share(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        pushNotification(intent);
        share(intent);
    }

    @Override
    protected void onEventMainThread(int what, Object o) {
        switch (what) {
            case EventBusContents.EVENT_RN:
                onJsMessage(String.valueOf(o));
                break;
            case EventBusContents.EVENT_REC_PUSH:
                pushNotification((PushNotificationBean) o);
                break;
            case EventBusContents.EVENT_UPLOAD_PUSH:
                uploadPushId();
                break;
            case EventBusContents.EVENT_DEEPLINK:
                pushDeepLink((PushNotificationBean) o);
                break;
            case EventBusContents.LOGIN:
                if (o instanceof JSONObject) {
                    wechatLoginSuccess(o.toString());
                } else {
                    wechatLoginFailure(String.valueOf(o));
                }
                break;
        }
    }

    private <T> T data(String message, Class<T> cls) {
        RNBean<T> bean = mGson.fromJson(message, TypeToken.getParameterized(RNBean.class, cls).getType());
        return bean.data;
    }

    private static boolean isGooglePackage() {
        return TextUtils.equals("com.modocommunity.android", "com.modocommunity.android")
                || TextUtils.equals("com.modocommunity.android", "com.modocommunity.android.test");
    }

    private void onJsMessage(String message) {
        String event = mGson.fromJson(message, RNBean.class).event;
        if (event == null) {
            return;
        }
        switch (event) {
            case REQUEST_FB_DATA:
            case REQUEST_FB_BIND:
                fbLogin(event);
                break;
            case REQUEST_WECHAT_DATA:
            case REQUEST_WECHAT_BIND:
                wechatLogin(event);
                break;
            case REQUEST_VK_DATA:
            case REQUEST_VK_BIND:
                vkLogin(event);
                break;
            case REQUEST_LINE_DATA:
            case REQUEST_LINE_BIND:
                lineLogin(event);
                break;
            case REQUEST_TWITTER_DATA:
            case REQUEST_TWITTER_BIND:
                twitterLogin(event);
                break;
            case DO_JS_READY:
                doJsReady();
                break;
            case GET_DEVICE_ID:
                sendDeviceId();
                break;
            case GET_PUSH_ID:
                if (isGooglePackage()) {
                    getPushId();
                } else {
                    getJPushId();
                }
                break;
            case UPLOAD_PUSH_ID:
                uploadPushId();
                break;
            case FCM_INIT:
                FCMPushManager.getInstance().init(this);
                break;
            case REQUEST_PUSH_AUTH:
                requestPushAuth();
                break;
            case TO_PUSH_AUTH:
                toPushAuth();
                break;
            case TO_SETTING:
                toSetting();
                break;
            case AFTER_PERMISSION:
                requestPermission();
                break;
            case MICROPHONE_REQUEST:
                doMicrophoneRequest();
                break;
            case REQUEST_ALBUM_REJECT:
                requestAlbumReject();
                break;
            case OPEN_ALBUM_REJECT:
                openAlbumReject(this);
                break;
            case SYSTEM_SHARE:
                doSystemShare(data(message, SystemShareBean.class));
                break;
            case SHARE:
                shareResult(data(message, ShareResultBean.class));
                break;
            case SYNC_AGREEMENT_STATE:
                syncAgreementState(data(message, AgreementStateBean.class));
                break;
            case POLICY_DOWNLOAD:
                downloadAgreementFile(data(message, AgreementBean.class).path);
                break;
            case GET_ACCOUNT_HISTORY:
                getAccountHistory();
                break;
            case VERIFY_TOKEN_SUCCESS:
                savePassword(message);
                break;
            case CHOOSELANG:
                chooseLang(data(message, LangBean.class).lang);
                break;
            case RESTART_APP:
                restartApp(this);
                break;
            case SOFT_INPUT_RESIZE:
                setSoftInputResize(data(message, ResizeBean.class).resize);
                break;
            case HIDE_NAVIGATIONBAR:
                onHideNavigationBar(data(message, NavigationBarBean.class));
                break;
            case SYSTEM_NAVIGATIONBAR:
                onSystemNavigationBar(data(message, SystemNavigationBarBean.class));
                break;
            case TS_MEDIA:
                tsMediaHandle(data(message, TsMediaBean.class));
                break;
            case GET_VIDEO_COVER:
                getVideoCover(data(message, VideoCoverBean.class));
                break;
            case DOWNLOAD_APK:
                downloadApk(data(message, ApkBean.class).url);
                break;
            case INSTALL_APK:
                installApk(data(message, AgreementBean.class).path);
                break;
            case CLEAR_CACHE_DATA:
                clearCacheData(event, FileUtil.deleteDirectoryIfExists(getCacheDir().getPath()));
                break;
            case OPEN_START_PAGE:
                toSplashPage();
                break;
            case CLOSE_START_PAGE:
                SplashScreenUtil.hide(this);
                break;
            case LOGOUT:
                new LineManager().logOut(this);
                LoginManager.getInstance().logOut();
                break;
            default:
                noSuchFunction(event);
                break;
        }
    }
}
