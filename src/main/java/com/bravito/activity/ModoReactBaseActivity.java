/*
 * Hosts a React Native screen and acts as the native end of a message protocol with its
 * JavaScript. Requests arrive as EventBus Messages and are passed to the subclass's
 * onEventMainThread(int, Object), which calls the protected handlers here. Each handler answers by
 * building a WritableMap with an event name from the constants below, plus an optional status and
 * data map, and sends it through NativeToRNModule.sendMsg. Several flows finish later in
 * onActivityResult or onRequestPermissionsResult, which forward every result to Core.emitter
 * before routing by request code. Shared state lives in mEvent (the reply event for logins),
 * static fields, and SPUtil preferences.
 */
package com.bravito.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.lorriria.core.Core;
import com.lorriria.event.activity.ActivityEvent;
import com.lorriria.nt.ability.JsWrapper;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.nt.ability.communication.Channel_rn;
import com.lorriria.share.ReceiveShare;
import com.lorriria.share.ShareBean;
import com.bravito.MainApplication;
import com.bravito.R;
import com.bravito.RestartAppTool;
import com.bravito.bean.AgreementStateBean;
import com.bravito.bean.ModoEquipmentInfoBean;
import com.bravito.bean.ModoUserinfoBean;
import com.bravito.bean.NavigationBarBean;
import com.bravito.bean.PushNotificationBean;
import com.bravito.bean.RNBean;
import com.bravito.bean.ShareResultBean;
import com.bravito.bean.SystemNavigationBarBean;
import com.bravito.bean.SystemShareBean;
import com.bravito.bean.TsMediaBean;
import com.bravito.bean.VideoCoverBean;
import com.bravito.jg.JGSdk;
import com.bravito.line.LineManager;
import com.bravito.line.OnLineLoginSuccess;
import com.bravito.push.FCMNoticeUtil;
import com.bravito.push.FCMPushManager;
import com.bravito.rn.NativeToRNModule;
import com.bravito.trtc.Trtc;
import com.bravito.update.ApkDownloadUtil;
import com.bravito.update.RnUpdateUtil;
import com.bravito.util.AppUtil;
import com.bravito.util.CommonUtil;
import com.bravito.util.DeviceUtil;
import com.bravito.util.PhoneUtils;
import com.bravito.util.RandomUtil;
import com.bravito.util.SPUtil;
import com.bravito.util.SaveLoginUtil;
import com.bravito.util.SimulatorUtil;
import com.bravito.util.SystemShareUtil;
import com.bravito.vk.VKUser;
import com.bravito.vk.VKUserRequest;
import com.modocommunity.android.wxapi.WXEntryActivity;
import com.tencent.txcopyrightedmedia.ITXMusicPreloadCallback;
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply onEventMainThread(int, Object) to route incoming messages to the handlers
 * below. Most handlers reply through getReactInstanceManager().getCurrentReactContext(), so they
 * expect the React context to exist when they run.
 */
public abstract class ModoReactBaseActivity extends ReactActivity {


    /**
     * Request codes used with startActivityForResult and permission requests. REQUEST_PERMISSION
     * and REQUEST_MICROPHONE are matched in onRequestPermissionsResult, and REQUEST_VK (282) is
     * matched in onActivityResult to hand VK results to resultVK.
     */
    private static int REQUEST_GOOGLE = 10000;
    private static int REQUEST_PERMISSION = 10000;
    private static int REQUEST_MICROPHONE = 10001;
    private static int REQUEST_VK = 282;
    private static int CROP_CODE = 30000;


    /**
     * One shared Gson instance. It serializes ShareBean values for JS and parses the RNBean
     * payload in savePassword.
     */
    protected Gson mGson = new Gson();
    private CallbackManager mCallbackManager;
    /**
     * Overwritten by every login method before its flow starts, and read again when the
     * asynchronous callbacks fire. If a second login starts before the first one answers, the
     * first reply goes out under the second event name.
     */
    private String mEvent;//第三方登录回调事件
    /**
     * Created lazily by lineLogin and kept for later calls. onActivityResult forwards LINE results
     * to it, so it must exist before such a result arrives.
     */
    private LineManager mLineManager;//line登录管理类
    /**
     * An off-screen TwitterLoginButton, built once by twitterLogin with its callback attached.
     * Later logins reuse it, and onActivityResult forwards request code 140 to it.
     */
    private TwitterLoginButton mTwitterLogin;

    /**
     * Per-activity helpers. systemShareUtil backs doSystemShare, and apkDownloadUtil handles
     * installApk and its activity results.
     */
    private SystemShareUtil systemShareUtil = new SystemShareUtil();
    private ApkDownloadUtil apkDownloadUtil = new ApkDownloadUtil();

    //JS模块通讯 event 字段

    //JS发来的event字段
    public static final String REQUEST_GOOGLE_DATA = "requestGoogleData";//调用谷歌登录
    /**
     * These names are compared against the event field of incoming JS requests by the routing
     * code, and several are also echoed back as the reply event.
     */
    public static final String REQUEST_FB_DATA = "requestFbData";//调用Facebook登录
    public static final String REQUEST_WECHAT_DATA = "requestWechatData";//调用wechat登录
    public static final String REQUEST_VK_DATA = "requestVKData";//调用VK登录
    public static final String REQUEST_LINE_DATA = "requestLineData";//调用Line登录
    public static final String REQUEST_TWITTER_DATA = "requestTwitterData";//调用Twitter登录
    public static final String REQUEST_FB_BIND = "fbBind";//Facebook绑定
    public static final String REQUEST_WECHAT_BIND = "wechatBind";//Wechat绑定
    public static final String REQUEST_VK_BIND = "VKBind";//VK绑定
    public static final String REQUEST_LINE_BIND = "lineBind";//Line绑定
    public static final String REQUEST_TWITTER_BIND = "twitterBind";//Twitter绑定
    public static final String REQUEST_ORDER_DATA = "failOrder";//拉取失败订单
    public static final String CONSUME_ORDER_DATA = "orderRedelivery";//将失败订单重新核发道具
    public static final String GET_VIDEO_COVER = "getVideoCover";//获取视频封面地址

    /**
     * No inline note; listed with the request events that JS sends.
     */
    public static final String SHOW_CUSTOMER_SERVICE = "showCustomerService";


    /**
     * Reused for every reply of tsMediaHandle, tsMediaCallback and tsMediaBaseCallback; the
     * data.action field tells the replies apart.
     */
    public static final String TS_MEDIA = "txMedia";//ts music


    //js发出的event字段
    public static final String RN_LOAD_SUCCESS = "rnLoadSuccess";//RN加载完成
    public static final String GOOGLE_LOGIN = "googleLogin";//谷歌登录
    public static final String FB_LOGIN = "fbLogin";//Facebook登录
    public static final String WECHAT_LOGIN = "wechatLogin";//微信登录
    public static final String VK_LOGIN = "VKLogin";//VK登录
    public static final String LINE_LOGIN = "lineLogin";//Line登录
    public static final String TWITTER_LOGIN = "twitterLogin";//Twitter登录
    public static final String LOGOUT = "logout";//退出登录
    public static final String LOGIN_SHOW_UMP = "showUMP";
    public static final String POPUP_CLOSE = "popupClose";//弹窗关闭
    public static final String POPUP_RELOAD = "reload";//reload
    public static final String POLICY_AGREE = "agreementAgree";//协议同意
    public static final String POLICY_REJECT = "agreementReject";//协议不同意
    public static final String POLICY_DOWNLOAD = "agreementDownload";//协议文件下载
    public static final String POLICY_CLOSE = "agreementClose";//协议关闭
    public static final String PERSON_RATE = "evaluationGo";//评分
    public static final String PERSON_EVALUATION_CLOSE = "evaluationClose";//personEvaluationClose
    public static final String PERSON_CENTER_CLOSE = "personalCenterClose";//personalCenterClose
    public static final String UPDATE_CLOSE = "updateClose";//更新关闭
    public static final String UPDATE_TASK_DATA = "updateTaskData";//升级重推数据
    public static final String STRONG_UP_GO = "strongUpGo";//升级
    public static final String NO_MORE_UPDATE = "noMoreUpdate";
    public static final String UPDATE_BUNDLE_CLOSE = "updateBundleClose";
    public static final String DEVICE_LOGIN = "deviceLogin"; //device login
    public static final String CLOSE_START_PAGE = "closeStartPage"; //close start page
    public static final String MODO_LOGIN = "modoLogin";
    public static final String PROTOCOL_AGREE = "protocolAgree";
    public static final String PROTOCOL_REJECT = "protocolReject";
    public static final String RESTART_APP = "restartApp";
    public static final String DO_JS_READY = "doJsReady";
    public static final String SHARE = "share";
    public static final String SYSTEM_SHARE = "systemShare";
    public static final String EVENT_INSTALL_APK_CALLBACK = "eventInstallApkCallback";
    public static final String EVENT_DOWNLOAD_APK_CALLBACK = "eventDownloadApkCallback";
    public static final String CLEAR_CACHE_DATA = "clearCache";


    /**
     * Names with no inline notes. Each is used as the event field by the handler of the same
     * purpose, for example TO_SETTING by toSetting, GET_PUSH_ID by both getPushId and getJPushId,
     * and MICROPHONE_REQUEST by both doMicrophoneRequest and onRequestPermissionsResult.
     */
    public static final String REQUEST_PUSH_AUTH = "requestPushAuth";
    public static final String TO_PUSH_AUTH = "toPushAuth";
    public static final String TO_SETTING = "toSetting";
    public static final String SYNC_AGREEMENT_STATE = "syncAgreementState";
    public static final String OPEN_START_PAGE = "openStartPage";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String MICROPHONE_REQUEST = "requestAudioReject";
    public static final String OPEN_ALBUM_REJECT = "openAlbumReject";
    public static final String REQUEST_ALBUM_REJECT = "requestAlbumReject";
    public static final String NO_SUCH_FUNCTION = "noSuchFunction";
    public static final String PICK_NATIVE_IMAGE = "pickNativeImage";
    public static final String GET_PUSH_ID = "getPushId";
    public static final String AFTER_PERMISSION = "afterPermission";//android权限获取
    public static final String GET_DEVICE_ID = "getDeviceId";
    public static final String UPLOAD_PUSH_ID = "uploadPushId";
    public static final String GET_ACCOUNT_HISTORY = "getAccountHistory";
    public static final String MODO_PUSH_RED_DOT = "modoPushRedDot";
    public static final String CHOOSELANG = "chooseLang";
    public static final String INSTALL_APK = "installApk";
    public static final String DOWNLOAD_APK = "downloadApk";
    public static final String FCM_INIT = "fcmInit";
    public static final String SOFT_INPUT_RESIZE = "softInputResize";
    public static final String VERIFY_TOKEN_SUCCESS = "verifyTokenSuccess";
    public static final String HIDE_NAVIGATIONBAR = "hideNavigationBar";

    /**
     * Used only by pushDeepLink, which forwards every entry of the push data map, unlike
     * PUSH_NOTIFICATION.
     */
    public static final String PUSH_DEEPLINK = "deeplink";



    /**
     * Extra key that the static startActivity helper adds to every Intent it starts, holding the
     * caller's package name.
     */
    private static final String APPLICATION_ID = "applicationId";


    /**
     * Static guard allowing one music preload at a time across all instances. An empty string
     * means idle. It is set when a preload starts, and cleared on completion or by cancelPreload.
     */
    private static String mGlobalMusicId = "";

    /**
     * Reply or request name for onSystemNavigationBar, which, unlike hideNavigationBar, can keep
     * the current status bar flags.
     */
    public static final String SYSTEM_NAVIGATIONBAR = "systemNavigationBar";

    /**
     * Preference key for a language chosen through chooseLang. getLaunchBundle and doJsReady
     * prefer it over the system language whenever it is non-empty.
     */
    public static final String SYS_LANG = "sysLang";


    /**
     * Holds the decor view's system UI flags, captured by onSystemNavigationBar when it hides the
     * bar with isKeepStatusColor. It stays 0 until that happens, so a show with isKeepStatusColor
     * before any such hide adds no extra flags.
     */
    private int originSystemUiVisibility = 0;


    /**
     * super.onCreate runs first. EventBus registration follows, so the Message subscriber can
     * receive posts from now until onDestroy unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Applies the cached language to the Resources before the Facebook and SDK setup, so
        // strings loaded afterwards use that locale.
        initLang();
        //Google渠道包
        if (TextUtils.equals("com.modocommunity.android", "com.modocommunity.android")
                || TextUtils.equals("com.modocommunity.android", "com.modocommunity.android.test")
        ) {
            // Creates the Facebook callback manager when the package check holds. onActivityResult
            // passes Facebook login results to mCallbackManager, which only exists after this
            // call.
            initFBLogin();
        }
        // Sets up the JS bridge helpers after the language is applied.
        initModoSdk();
    }

    /**
     * Initializes the JsWrapper singleton with this activity. It then registers a Channel_rn built
     * on the application's ReactNativeHost, so channelMgr can deliver messages to the React Native
     * side.
     */
    private void initModoSdk() {
        JsWrapper jsWrapper = JsWrapper.getInstance();
        jsWrapper.init(this);
        //注册一个到rn的通道
        jsWrapper.channelMgr.register(new Channel_rn(MainApplication.getInstance().mReactNativeHost));
    }

    private void initLang() {
        // The LANGUAGE_CACHE key is separate from SYS_LANG, which chooseLang writes. This method
        // never reads SYS_LANG.
        String lang = SPUtil.getInstance(this).getString("LANGUAGE_CACHE");
        if (!lang.equals("")) {
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            //配置想要转换的语言
            if (TextUtils.equals(lang, "cht")) {
                configuration.locale = Locale.TAIWAN;
            } else if (TextUtils.equals(lang, "kor")) {
                configuration.locale = Locale.KOREA;
            } else if (TextUtils.equals(lang, "spa")) {
                configuration.locale = new Locale("es");
            } else {
                configuration.locale = new Locale(lang);
            }
            //更新配置
            resources.updateConfiguration(configuration, displayMetrics);
        } else {
            // With no cached language, the configuration is reset to the JVM default locale rather
            // than left unchanged.
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = Locale.getDefault();
            //更新配置
            resources.updateConfiguration(configuration, displayMetrics);
        }
    }

    /*launchOptions*/
    protected Bundle getLaunchBundle() {
        // Builds the launch options for the React root. It gathers device, version, locale, SIM
        // and network country, account history, pending share data and push permission state. Only
        // values that can be obtained synchronously are included here.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", getDeviceId(this));
        bundle.putString("packVersion", "v1.2.1");//安装包版本
        // getVersionNum turns the fixed version "1.2.1" into "1002001". See padVersionPart for the
        // padding rule.
        bundle.putString("version", getVersionNum());
        bundle.putString("platform", "Android"); //操作系统
        bundle.putInt("area", 2);//区服
        bundle.putString("language", "zh");
        String sysLang = SPUtil.getInstance(this).getString(SYS_LANG);
        // A language saved by chooseLang wins. Otherwise the current system language from
        // CommonUtil is used.
        bundle.putString("sysLanguage", TextUtils.isEmpty(sysLang) ? CommonUtil.getSysLanguage(this) : sysLang);
        bundle.putString("country", CommonUtil.getSysCountry(this));
        bundle.putString("countryCode", getCountry());
        bundle.putString("packageName", getPackageName());
        bundle.putString("isSimulator", SimulatorUtil.isSimulator(this) ? "1" : "0");
        bundle.putString("deviceName", DeviceUtil.getPhoneBrandModel());
        bundle.putString("session0", getSession0());
        bundle.putString("simCountryCode",PhoneUtils.getSimCountryIso(this));
        bundle.putString("networkCountryCode",PhoneUtils.getNetworkCountryIso(this));
        bundle.putString("accountHistory", JSON.toJSONString(SaveLoginUtil.getUserData(this)));
        // Serializes whatever ReceiveShare extracts from the launching Intent, so JS can act on a
        // share that started the app.
        bundle.putString(SHARE, mGson.toJson(ReceiveShare.share(getIntent())));
        bundle.putString("pushState", FCMNoticeUtil.isPermissionOpen(this) ? "1" : "0");
        bundle.putString("packageChannelName", "com.modocommunity.android");
        bundle.putString("clid", "1");
        bundle.putString("deviceCpuABI", DeviceUtil.getCpuABI());
        bundle.putString("env", SPUtil.getInstance(this).getString("env"));

        // RnUpdateUtil.queryCfg is read at the moment the bundle is built. It carries whatever
        // value that field holds then.
        bundle.putString("initParams", RnUpdateUtil.queryCfg);

        // toPageType and url are copied only when non-empty. An app opened from a push carries
        // them, while a normal launch omits both keys.
        if (null != getIntent()) {
            String toPageType = getIntent().getStringExtra("toPageType");
            if (!TextUtils.isEmpty(toPageType)) {
                bundle.putString("toPageType", toPageType);
            }

            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                bundle.putString("url", url);
            }
        }
        return bundle;
    }

    /**
     * Replies with albumState "1" or "0" and never asks the user. On API 33 and later the check is
     * READ_MEDIA_IMAGES. Below that it is WRITE_EXTERNAL_STORAGE.
     */
    protected void requestAlbumReject() {
        WritableMap paramsMap = Arguments.createMap();
        paramsMap.putString("event", REQUEST_ALBUM_REJECT);
        WritableMap dataMap = Arguments.createMap();
        boolean albumState = false;
        boolean hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            albumState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            albumState = hasWritePermission;
        }
        dataMap.putString("albumState", albumState ? "1" : "0");
        paramsMap.putMap("data", dataMap);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), paramsMap);
    }

    /**
     * Opens the system app-details settings page for the given context's package and always
     * returns true. No message is sent to JS, so the caller must check state again later, for
     * example through requestAlbumReject.
     */
    protected boolean openAlbumReject(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
        return true;
    }

    /**
     * The reply with shareState "1" is sent right after the share chooser is launched. It does not
     * wait for the user's choice, so it only confirms that the chooser was shown.
     */
    protected void doSystemShare(SystemShareBean bean) {
        systemShareUtil.shareText(this, bean.shareTitle, bean.shareURL);
        WritableMap paramsMap = Arguments.createMap();
        paramsMap.putString("event", SYSTEM_SHARE);
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("shareState", "1");
        paramsMap.putMap("data", dataMap);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), paramsMap);
    }

    /**
     * When RECORD_AUDIO is missing and no rationale is due, the system dialog is requested and the
     * method returns. The reply is then sent from onRequestPermissionsResult under
     * REQUEST_MICROPHONE. In every other case, whether already granted or a rationale is due, the
     * reply is sent at once.
     */
    protected void doMicrophoneRequest() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                //未获取权限,申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_MICROPHONE);
                return;//用户答复后在onRequestPermissionsResult里通知JS
            }
        }
        WritableMap paramsMap = Arguments.createMap();
        paramsMap.putString("event", MICROPHONE_REQUEST);
        WritableMap dataMap = Arguments.createMap();
        // Uses a live recording probe instead of the permission flag, so a granted permission with
        // a busy or blocked microphone still reports "0".
        dataMap.putString("audioState", isVoicePermission() ? "1" : "0");
        paramsMap.putMap("data", dataMap);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), paramsMap);
    }

    /**
     * Checks the microphone by actually opening it. It creates a 22050 Hz mono 16-bit AudioRecord
     * with the minimum buffer size and starts recording. It returns false if the state is still
     * STOPPED or any step throws. The recorder is released on every path before returning.
     */
    protected boolean isVoicePermission() {
        AudioRecord audio = null;
        try {
            //试录音判断麦克风是否可用，采样率22050
            audio = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    AudioRecord.getMinBufferSize(22050,
                            AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT));
            audio.startRecording();
            if (audio.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                audio.release();
                return false;
            }
            audio.release();
            audio = null;
            return true;
        } catch (Exception e) {
            if (audio != null) {
                audio.release();
            }
            return false;
        }
    }

    /**
     * Sends AFTER_PERMISSION, which has no data, when access is already held. Otherwise it
     * requests the permissions under REQUEST_PERMISSION, and onRequestPermissionsResult sends the
     * same event when the user answers. JS therefore gets AFTER_PERMISSION in both cases and must
     * check the actual state itself.
     */
    protected void requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//android 13.0
            boolean isHasImagePermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED);
            if (isHasImagePermission) {
                WritableMap paramsMap = Arguments.createMap();
                paramsMap.putString("event", AFTER_PERMISSION);
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), paramsMap);
            } else {
                // On API 33 and later, only READ_MEDIA_IMAGES decides whether to ask. When asking,
                // the request includes the video, audio and legacy write permissions together.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, REQUEST_PERMISSION);
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else {
                WritableMap paramsMap = Arguments.createMap();
                paramsMap.putString("event", AFTER_PERMISSION);
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), paramsMap);
            }
        }
    }

    /**
     * Every result is first emitted to Core.emitter, whatever its request code, so Core listeners
     * see it too. Only the two codes below then produce a JS message. AFTER_PERMISSION goes out
     * whatever grantResults contains, while the microphone branch probes the device again with
     * isVoicePermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Core.emitter.emit(ActivityEvent.Data_onRequestPermissionsResult.EVENT,
                new ActivityEvent.Data_onRequestPermissionsResult(this, requestCode, permissions, grantResults));
        if (REQUEST_PERMISSION == requestCode) {
            WritableMap paramsMap = Arguments.createMap();
            paramsMap.putString("event", AFTER_PERMISSION);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), paramsMap);
        } else if (REQUEST_MICROPHONE == requestCode) {
            WritableMap paramsMap = Arguments.createMap();
            paramsMap.putString("event", MICROPHONE_REQUEST);
            WritableMap dataMap = Arguments.createMap();
            dataMap.putString("audioState", isVoicePermission() ? "1" : "0");
            paramsMap.putMap("data", dataMap);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), paramsMap);
        }
    }

    /**
     * Sends the saved login history from SaveLoginUtil as a JSON string, in the same format as the
     * accountHistory launch option. After replying, it may start the update SDK initialization,
     * depending on the package string comparison below.
     */
    protected void getAccountHistory() {
        WritableMap paramsMap = Arguments.createMap();
        paramsMap.putString("event", GET_ACCOUNT_HISTORY);
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("status", "success");
        dataMap.putString("accountHistory", JSON.toJSONString(SaveLoginUtil.getUserData(this)));
        paramsMap.putMap("data", dataMap);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), paramsMap);

        if (TextUtils.equals("com.modocommunity.android", "cn.modocommunity.android.huawei")) {
            initHWSDK(this);
        }
    }

    /**
     * Implemented by subclasses. It receives the what and obj of each EventBus Message delivered
     * on the main thread and decides which handler runs.
     */
    protected abstract void onEventMainThread(int what, Object o);


    /**
     * Sends nothing when the Intent carries no share or the share content is empty. A reply always
     * has status "success", with the bean serialized by mGson.
     */
    protected void share(Intent intent) {
        ShareBean shareBean = ReceiveShare.share(intent);

        if (null != shareBean && !TextUtils.isEmpty(shareBean.getContent())) {
            WritableMap mapParams = Arguments.createMap();
            mapParams.putString("event", SHARE);
            WritableMap data = Arguments.createMap();
            data.putString("status", "success");
            data.putString("share", mGson.toJson(shareBean));
            mapParams.putMap("data", data);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
        }

    }

    /**
     * Sends only when the passed Intent has a non-empty toPageType. customData and toPageType come
     * from the argument, while title, body and url are read from getIntent(), the activity's
     * current Intent.
     */
    protected void pushNotification(Intent intent) {

        String toPageType = intent.getStringExtra("toPageType");
        if (!TextUtils.isEmpty(toPageType)) {
            WritableMap mapParams = Arguments.createMap();
            mapParams.putString("event", PUSH_NOTIFICATION);
            WritableMap data = Arguments.createMap();
            data.putString("title", getIntent().getStringExtra("gcm.n.title"));
            data.putString("body", getIntent().getStringExtra("gcm.n.body"));
            data.putString("customData", intent.getStringExtra("customData"));
            data.putString("toPageType", toPageType);

            String url = getIntent().getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                data.putString("url", url);
            }

            mapParams.putMap("data", data);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
        }

    }


    /**
     * Copies only the title, body, and the toPageType and url data entries. Other data keys are
     * dropped here, unlike pushDeepLink, which forwards all of them.
     */
    protected void pushNotification(PushNotificationBean bean) {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", PUSH_NOTIFICATION);
        WritableMap data = Arguments.createMap();
        data.putString("title", bean.getTitle());
        data.putString("body", bean.getBody());
        if (null != bean.getData()) {
            if (bean.getData().containsKey("toPageType")) {
                data.putString("toPageType", bean.getData().get("toPageType"));
            }
            if (bean.getData().containsKey("url")) {
                data.putString("url", bean.getData().get("url"));
            }
        }
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Every data entry is written after title and body. A data entry named "title" or "body"
     * therefore replaces the bean's own value in the message.
     */
    protected void pushDeepLink(PushNotificationBean bean) {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", PUSH_DEEPLINK);

        WritableMap data = Arguments.createMap();
        data.putString("title", bean.getTitle());
        data.putString("body", bean.getBody());
        if (null != bean.getData()) {
            for (Map.Entry<String, String> entry : bean.getData().entrySet()) {
                data.putString(entry.getKey(), entry.getValue());
            }
        }
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Reports the FCM token. An empty token yields status "fail", an empty pushId, and the
     * manager's last error text in errMsg.
     */
    protected void getPushId() {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", GET_PUSH_ID);

        WritableMap data = Arguments.createMap();
        if (!TextUtils.isEmpty(FCMPushManager.getInstance().getDeviceToken())) {
            data.putString("status", "success");
            data.putString("pushId", FCMPushManager.getInstance().getDeviceToken());
        } else {
            data.putString("status", "fail");
            data.putString("pushId", "");
            data.putString("errMsg", FCMPushManager.getInstance().getError());
        }
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * getDeviceId also writes the id to preferences, so calling this pins the id for later
     * launches.
     */
    protected void sendDeviceId() {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", GET_DEVICE_ID);

        WritableMap data = Arguments.createMap();
        data.putString("status", "success");
        data.putString("deviceId", getDeviceId(this));
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Passes the agreement decision to PluginMgr before replying. The reply is always "success"
     * with the device id and does not echo the decision.
     */
    protected void syncAgreementState(AgreementStateBean bean) {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", SYNC_AGREEMENT_STATE);
        PluginMgr.getInstance().confirmAgreement(this,bean.isAgree);

        WritableMap data = Arguments.createMap();
        data.putString("status", "success");
        data.putString("deviceId", getDeviceId(this));
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Uses the same GET_PUSH_ID event as getPushId but reports the JG registration id. It always
     * reports "success", even when that id is empty.
     */
    protected void getJPushId() {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", GET_PUSH_ID);

        WritableMap data = Arguments.createMap();
        data.putString("status", "success");
        data.putString("pushId", JGSdk.getRegistrationID(this));
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Stays silent when there is no FCM token yet. JS receives UPLOAD_PUSH_ID only when a token
     * can be uploaded.
     */
    protected void uploadPushId() {
        if (!TextUtils.isEmpty(FCMPushManager.getInstance().getDeviceToken())) {
            WritableMap mapParams = Arguments.createMap();
            mapParams.putString("event", UPLOAD_PUSH_ID);

            WritableMap data = Arguments.createMap();
            data.putString("status", "success");
            data.putString("pushId", FCMPushManager.getInstance().getDeviceToken());
            mapParams.putMap("data", data);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
        }

    }

    /**
     * Status 2 carries an errMsg extra back to the caller. Any other status becomes the result
     * code with no data. The activity finishes either way, so this ends a share-target session.
     */
    protected void shareResult(ShareResultBean bean) {
        if (bean.status != 2) {
            setResult(bean.status);
        } else {
            Intent intent = new Intent();
            intent.putExtra("errMsg", bean.errMsg);
            setResult(2, intent);
        }
        finish();
    }

    /**
     * The TO_SETTING "success" reply is sent right after the settings page is launched. It says
     * nothing about changes the user makes there.
     */
    protected void toSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        this.startActivity(intent);
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", TO_SETTING);

        WritableMap data = Arguments.createMap();
        data.putString("status", "success");
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Unlike toSetting, the status follows whether FCMNoticeUtil managed to open the notification
     * settings screen.
     */
    protected void toPushAuth() {
        boolean opened = FCMNoticeUtil.openPermissionSetting(this);
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", TO_PUSH_AUTH);
        WritableMap data = Arguments.createMap();
        data.putString("status", opened ? "success" : "fail");
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Reports the current notification permission as "1" or "0" without prompting, with the same
     * meaning as the pushState launch option.
     */
    protected void requestPushAuth() {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", REQUEST_PUSH_AUTH);

        WritableMap data = Arguments.createMap();
        data.putString("pushState", FCMNoticeUtil.isPermissionOpen(this) ? "1" : "0");
        data.putString("status", "success");
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Handshake reply for JS. It carries the numeric app version, a fixed version code of 35, the
     * sysLanguage choice, the list of native features JS may call, and an equipment info map.
     */
    protected void doJsReady() {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", DO_JS_READY);

        String nativeAppVersionName = "1.2.1";
        String[] versionParts = nativeAppVersionName.split("\\.");
        String mainVersion = versionParts[0];
        String subVersion = padVersionPart(versionParts[1]) + padVersionPart(versionParts[2]);
        // Fallback used if parsing fails. For "1.2.1" the parse gives "1" + "002" + "001" =
        // 1002001, so the fallback is not reached.
        int appVersion = 1001001;
        try {
            appVersion = Integer.parseInt(mainVersion + subVersion);
        }catch (Exception e) {
        }

        String sysLang = SPUtil.getInstance(this).getString(SYS_LANG);
        String sysLanguage = TextUtils.isEmpty(sysLang) ? CommonUtil.getSysLanguage(this) : sysLang;

        // Feature names JS may rely on. Adding a native capability means adding its name here, or
        // JS may not offer it.
        String[] functionData = new String[]{
                "login",
                "push",
                "systemShare",
                "record",
                "share",
                "requestAudioReject",
                "restartApp",
                "chooseLang",
                "downloadApk",
                "installApk",
                "evaluate",
                "txMedia",
        };


        WritableArray functionParameters = Arguments.fromList(Arrays.asList(functionData));

        // The device details are gathered into the bean first, then copied field by field into
        // equipmentMap. A new bean field reaches JS only if it is also copied below.
        ModoEquipmentInfoBean bean = new ModoEquipmentInfoBean();
        bean.setEquipmentModel(DeviceUtil.getPhoneModel());
        bean.setEquipmentBrand(DeviceUtil.getPhoneBrand());
        bean.setDeviceId(getDeviceId(this));
        bean.setOs("android");
        bean.setOsVersion(DeviceUtil.getBuildVersion());
        bean.setCpuType(DeviceUtil.getDeviceCpu());
        bean.setRam(DeviceUtil.getDeviceRam(this));
        bean.setScreenHeight(String.valueOf(DeviceUtil.deviceHeight(this)));
        bean.setScreenWidth(String.valueOf(DeviceUtil.deviceWidth(this)));
        bean.setNetWorkType(DeviceUtil.getDeviceNetworkType(this));
        String simCountryCode = PhoneUtils.getSimCountryIso(this);
        String networkCountryCode = PhoneUtils.getNetworkCountryIso(this);

        WritableMap equipmentMap = Arguments.createMap();
        equipmentMap.putString("equipmentModel", bean.getEquipmentModel());
        equipmentMap.putString("equipmentBrand", bean.getEquipmentBrand());
        equipmentMap.putString("deviceId", bean.getDeviceId());
        equipmentMap.putString("os", bean.getOs());
        equipmentMap.putString("osVersion", bean.getOsVersion());
        equipmentMap.putString("cpuType", bean.getCpuType());
        equipmentMap.putString("ram", bean.getRam());
        equipmentMap.putString("screenHeight", bean.getScreenHeight());
        equipmentMap.putString("screenWidth", bean.getScreenWidth());
        equipmentMap.putString("netWorkType", bean.getNetWorkType());

        // Picks the FCM token or the JG registration id based on the package string comparison. It
        // follows the same rule that getDeviceIID uses for its prefix.
        String pushDeviceId = (TextUtils.equals("com.modocommunity.android", "com.modocommunity.android") || TextUtils.equals("com.modocommunity.android", "com.modocommunity.android.test")) ? FCMPushManager.getInstance().getDeviceToken() : JGSdk.getRegistrationID(this);
        equipmentMap.putString("pushDeviceId", pushDeviceId);

        WritableMap data = Arguments.createMap();
        data.putString("appVersion", String.valueOf(appVersion));
        data.putString("appVersionCode", String.valueOf(35));
        data.putString("appVersionNum", String.valueOf(appVersion));
        data.putString("sysLanguage", sysLanguage);
        data.putArray("functionParameters", functionParameters);
        data.putMap("equipmentInfo", equipmentMap);
        data.putString("simCountryCode", simCountryCode);
        data.putString("networkCountryCode", networkCountryCode);


        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Tells JS that a request named an event no handler serves, echoing that name back as
     * missingEventName.
     */
    protected void noSuchFunction(String event) {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", NO_SUCH_FUNCTION);
        WritableMap data = Arguments.createMap();
        data.putString("missingEventName", event);
        mapParams.putMap("data", data);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Expects data.toString() to be JSON shaped as RNBean whose data holds username, password and
     * loginType. A null data, or a payload without data, throws before SaveLoginUtil.savePwd is
     * reached.
     */
    protected void savePassword(Object data) {
        Type ModoUserinfoType = new TypeToken<RNBean<ModoUserinfoBean>>() {
        }.getType();
        RNBean<ModoUserinfoBean> modoUserinfoBean = mGson.fromJson(data.toString(), ModoUserinfoType);
        SaveLoginUtil.savePwd(this, modoUserinfoBean.data.username,
                modoUserinfoBean.data.password, modoUserinfoBean.data.loginType);
    }

    /**
     * 1.0.2 -》1000002
     */
    public static String getVersionNum() {
        // Builds the number from fixed digits. "1.2.1" splits into "1", "2" and "1". The last two
        // are padded to "002" and "001", giving "1002001". The string needs at least three
        // dot-separated parts, or indexing versionParts[2] throws.
        String nativeAppVersionName = "1.2.1";
        String[] versionParts = nativeAppVersionName.split("\\.");

        String mainVersion = versionParts[0];
        String subVersion = padVersionPart(versionParts[1]) + padVersionPart(versionParts[2]);

        return mainVersion + subVersion;
    }

    /**
     * Left-pads a part to three digits: "5" becomes "005" and "12" becomes "012". Empty parts and
     * parts of three or more digits pass through unchanged, so "1234" makes the joined number
     * longer.
     */
    private static String padVersionPart(String subStr) {
        int length = subStr.length();
        String str = "";
        switch (length) {
            case 1:
                str = "00" + subStr;
                break;
            case 2:
                str = "0" + subStr;
                break;
            default:
                str = subStr;
                break;
        }
        return str;
    }

    /**
     * Returns the cached id when one is stored. Otherwise it asks CommonUtil. If that result is
     * empty or made only of '0' and '-' characters, it uses CommonUtil.getMyUUID() instead. The
     * result is always written back, so the first value generated stays fixed from then on.
     */
    public static String getDeviceId(Context context) {
        String deviceId = SPUtil.getInstance(context).getString("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            //无缓存或无效时重新生成
            deviceId = CommonUtil.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceId.replace("0", "").replace("-", ""))) {
                deviceId = CommonUtil.getMyUUID();
            }
        }
        SPUtil.getInstance(context).putString("deviceId", deviceId);
        return deviceId;
    }

    /**
     * Builds an id from a two-way prefix plus RandomUtil.getRandomChar(). Nothing is cached, so
     * each call returns whatever RandomUtil produces at that moment.
     */
    public static String getDeviceIID(Context context) {
        if (TextUtils.equals("com.modocommunity.android", "com.modocommunity.android") || TextUtils.equals("com.modocommunity.android", "com.modocommunity.android.test")) {
            return "cmmd" + RandomUtil.getRandomChar();
        } else {
            return "cnmd" + RandomUtil.getRandomChar();
        }
    }

    /**
     * Returns the upper-cased country of the current resource locale, such as "TW" after initLang
     * maps "cht". It returns "" if the lookup throws.
     */
    private String getCountry() {
        try {
            return getResources().getConfiguration().locale.getCountry().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Process-wide cache for getSession0. It is set on the first call and kept until the process
     * ends.
     */
    private static String mSession0 = null;

    /**
     * Lazily builds a 32-character string. Each character is picked with Math.random from the
     * 36-entry char table below. The index is (int)(random * 36), which always falls in 0 to 35.
     * Later calls return the same cached string.
     */
    public static String getSession0() {
        if (mSession0 != null) {
            return mSession0;
        }
        char[] chars = new char[36];
        chars[0] = 48;
        chars[1] = 49;
        chars[2] = 50;
        chars[3] = 51;
        chars[4] = 52;
        chars[5] = 53;
        chars[6] = 54;
        chars[7] = 55;
        chars[8] = 56;
        chars[9] = 57;
        chars[10] = 65;
        chars[11] = 66;
        chars[12] = 67;
        chars[13] = 68;
        chars[14] = 69;
        chars[15] = 70;
        chars[16] = 71;
        chars[17] = 72;
        chars[18] = 73;
        chars[19] = 74;
        chars[20] = 75;
        chars[21] = 76;
        chars[22] = 77;
        chars[23] = 78;
        chars[24] = 79;
        chars[25] = 80;
        chars[26] = 81;
        chars[27] = 82;
        chars[28] = 83;
        chars[29] = 84;
        chars[30] = 85;
        chars[31] = 86;
        chars[32] = 87;
        chars[33] = 88;
        chars[34] = 89;
        chars[35] = 90;

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            int r = (int) (Math.random() * chars.length);
            result.append(chars[r]);
        }

        mSession0 = result.toString();
        return mSession0;
    }

    /**
     * Returns the stored red-dot push data only when the "isSwitchAccount" preference is exactly
     * "0". An unset or other value returns "".
     */
    private String getModoPushData() {
        String isSwitchAccount = SPUtil.getInstance(this).getString("isSwitchAccount");
        if ("0".equals(isSwitchAccount)) {
            return SPUtil.getInstance(this).getString(MODO_PUSH_RED_DOT);
        } else {
            return "";
        }
    }

    /**
     * Recursively turns a Gson LinkedTreeMap into a Bundle. Strings, Integers, Doubles and nested
     * maps are copied, and values of any other type are skipped. Input that is not a
     * LinkedTreeMap, or keys that are not Strings, throw inside the try and yield an empty Bundle.
     */
    private Bundle pushDataToJson(Object object) {
        try {
            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) object;

            Bundle bundle = new Bundle();
            Set set = linkedTreeMap.keySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = linkedTreeMap.get(key);
                if (value instanceof String) {
                    bundle.putString((String) key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt((String) key, (Integer) value);
                } else if (value instanceof Double) {
                    bundle.putDouble((String) key, (Double) value);
                } else if (value instanceof LinkedTreeMap) {
                    bundle.putBundle((String) key, pushDataToJson(value));
                }
            }
            return bundle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }


    /**
     * The file name is the text after the last '/', so ".../docs/terms.pdf" is stored as terms.pdf
     * in the app files dir. The cached copy is reused only if it exists and the saved agreementUrl
     * matches exactly. An empty url produces no reply.
     */
    protected void downloadAgreementFile(String url) {
        if (!TextUtils.isEmpty(url)) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File file = new File(getFilesDir().getPath() + "/" + fileName);
            String agreementUrl = SPUtil.getInstance(this).getString("agreementUrl");
            if (file.exists() && agreementUrl.equals(url)) {
                downloadAgreementComplete(file.getPath());
            } else {
                //下载协议文件
                Request request = new Request.Builder().url(url).build();
                OkHttpClient okHttpClient = new OkHttpClient();
                // OkHttp runs these callbacks on its own worker thread, not the main thread, so
                // replies to JS are sent from that thread.
                okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        WritableMap mapParams = Arguments.createMap();
                        mapParams.putString("event", POLICY_DOWNLOAD);
                        // The failure reply puts status at the top level and carries no data map.
                        mapParams.putString("status", "fail");
                        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        BufferedSink sink = null;
                        try {
                            // The downloaded bytes go to the same name computed above, overwriting
                            // any older copy of that agreement.
                            File download = new File(getFilesDir().getPath(), url.substring(url.lastIndexOf("/") + 1));
                            sink = Okio.buffer(Okio.sink(download));
                            sink.writeAll(response.body().source());
                            sink.close();


                            // The URL is recorded only after the body is fully written, so an
                            // interrupted download is not treated as cached next time. If writing
                            // throws, the exception is only printed and JS gets neither a success
                            // nor a fail reply.
                            SPUtil.getInstance(ModoReactBaseActivity.this).putString("agreementUrl", url);
                            downloadAgreementComplete(download.getPath());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (null != sink) {
                                sink.close();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports a ready agreement file with status at the top level and its absolute path under
     * data.path. It is used both for cache hits and for fresh downloads.
     */
    private void downloadAgreementComplete(String path) {
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", POLICY_DOWNLOAD);
        mapParams.putString("status", "success");
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("path", path);
        mapParams.putMap("data", dataMap);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * 初始化FB登陆
     */
    protected void initFBLogin() {
        // Registers one callback with the global LoginManager. Success continues into
        // getFaceBookUserInfo. Cancel and error both reply with the same localized facebook_error
        // text as status, so JS cannot tell them apart.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult result) {
                getFaceBookUserInfo(result);
            }

            @Override
            public void onCancel() {
                WritableMap mapParams = Arguments.createMap();
                mapParams.putString("event", mEvent);
                mapParams.putString("status", getResources().getString(R.string.facebook_error));
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
            }

            @Override
            public void onError(FacebookException error) {
                WritableMap mapParams = Arguments.createMap();
                mapParams.putString("event", mEvent);
                mapParams.putString("status", getResources().getString(R.string.facebook_error));
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
            }
        });
    }

    /**
     * Facebook登陆
     */
    protected void fbLogin(String event) {
        // Login is forced to NATIVE_ONLY, so it depends on the Facebook app being installed, which
        // is checked first. Any existing access token is logged out before the new login, so each
        // request starts without a session.
        mEvent = event;
        if (AppUtil.checkApkExist(ModoReactBaseActivity.this, "com.facebook.katana")) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
            LoginManager.getInstance().logInWithReadPermissions(ModoReactBaseActivity.this, Arrays.asList("public_profile", "email"));
        } else {
            WritableMap mapParams = Arguments.createMap();
            mapParams.putString("event", mEvent);
            mapParams.putString("status", getString(R.string.fb_not_install));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
        }
    }

    /**
     * Facebook 获取用户信息
     */
    private void getFaceBookUserInfo(LoginResult loginResult) {
        // Asks the Graph API for id, name, gender and picture using the new token. Only a non-null
        // result object produces a reply, so a failed Graph request sends nothing to JS.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender,picture");
        GraphRequest graphRequest = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject object, GraphResponse response) {
                        if (object != null) {
                            WritableMap paramsMap = Arguments.createMap();
                            paramsMap.putString("accessToken", loginResult.getAccessToken().getToken());
                            paramsMap.putString("userId", loginResult.getAccessToken().getUserId());
                            // Both nickName (empty) and nickname (the Graph name) are sent, so JS
                            // readers of either key keep working.
                            paramsMap.putString("nickName", "");
                            paramsMap.putString("nickname", object.optString("name"));
                            paramsMap.putString("headUrl", object.optJSONObject("picture").optJSONObject("data").optString("url"));
                            paramsMap.putString("facebookId",getResources().getString(R.string.facebook_app_id));
                            WritableMap mapParams = Arguments.createMap();
                            mapParams.putString("event", mEvent);
                            mapParams.putString("status", "success");
                            mapParams.putMap("data", paramsMap);
                            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
                        }
                    }
                });
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    /**
     * Line登录
     */
    protected void lineLogin(String event) {
        // The manager is created on first use and kept, because onActivityResult later needs the
        // same instance. The LINE app must be installed, or the reply carries the localized
        // line_not_install text as status.
        mEvent = event;
        if (mLineManager == null) {
            mLineManager = new LineManager();
        }
        if (AppUtil.checkApkExist(ModoReactBaseActivity.this, "jp.naver.line.android")) {
            mLineManager.login(ModoReactBaseActivity.this, new OnLineLoginSuccess() {
                @Override
                public void loginSuccess(String userId, String nickname, String accessToken, String imgUrl) {
                    WritableMap paramsMap = Arguments.createMap();
                    paramsMap.putString("accessToken", accessToken);
                    paramsMap.putString("userId", userId);
                    paramsMap.putString("channelId", "YOUR_LINE_CHANNEL_ID");
                    paramsMap.putString("nickname", nickname);
                    // headUrl is included only when LINE returns a non-empty image URL.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        paramsMap.putString("headUrl", imgUrl);
                    }
                    WritableMap mapParams = Arguments.createMap();
                    mapParams.putString("event", mEvent);
                    mapParams.putString("status", "success");
                    mapParams.putMap("data", paramsMap);
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
                }

                @Override
                public void loginFailure(String errorMsg) {
                    WritableMap mapParams = Arguments.createMap();
                    mapParams.putString("event", mEvent);
                    mapParams.putString("status", getResources().getString(R.string.line_error));
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
                }
            });
        } else {
            WritableMap mapParams = Arguments.createMap();
            mapParams.putString("event", mEvent);
            mapParams.putString("status", getString(R.string.line_not_install));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
        }

    }

    /**
     * Twitter登录
     */
    protected void twitterLogin(String event) {
        // Requires the Twitter app. The hidden button is built and given its callback on first use
        // only. performClick then starts the auth flow, and its result comes back through
        // onActivityResult with request code 140.
        mEvent = event;
        if (AppUtil.checkApkExist(ModoReactBaseActivity.this, "com.twitter.android")) {
            if (mTwitterLogin == null) {
                mTwitterLogin = new TwitterLoginButton(this);
                mTwitterLogin.setCallback(new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        getTwitterInfo(result);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        WritableMap mapParams = Arguments.createMap();
                        mapParams.putString("event", mEvent);
                        mapParams.putString("status", getResources().getString(R.string.twitter_error));
                        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
                    }
                });
            }
            mTwitterLogin.performClick();
        } else {
            WritableMap mapParams = Arguments.createMap();
            mapParams.putString("event", mEvent);
            mapParams.putString("status", getString(R.string.tw_not_install));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
        }

    }

    /**
     * Twitter 获取用户信息
     */
    private void getTwitterInfo(Result<TwitterSession> resultSession) {
        // Once the session exists, verifyCredentials fetches the account's user object. A reply is
        // sent only when both the session and the user data are present.
        AccountService accountService = TwitterCore.getInstance().getApiClient().getAccountService();
        accountService.verifyCredentials(false, true, false).enqueue(new com.twitter.sdk.android.core.Callback<User>() {
            @Override
            public void success(Result<User> result) {
                if (resultSession != null && result.data != null) {
                    User userInfo = result.data;
                    WritableMap paramsMap = Arguments.createMap();
                    paramsMap.putString("authToken", resultSession.data.getAuthToken().token);
                    paramsMap.putString("authTokenSecret", resultSession.data.getAuthToken().secret);
                    paramsMap.putString("userId", resultSession.data.getUserId() + "");
                    paramsMap.putString("twitterId", getResources().getString(R.string.twitter_consumer_key));
                    paramsMap.putString("twitterSecret", getResources().getString(R.string.twitter_consumer_secret));
                    paramsMap.putString("nickname", resultSession.data.getUserName());
                    // The presence check uses profileImageUrl, but the value sent is the https
                    // variant profileImageUrlHttps.
                    if (userInfo != null && userInfo.profileImageUrl != null) {
                        paramsMap.putString("headUrl", userInfo.profileImageUrlHttps);
                    }
                    WritableMap mapParams = Arguments.createMap();
                    mapParams.putString("event", mEvent);
                    mapParams.putMap("data", paramsMap);
                    mapParams.putString("status", "success");
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                WritableMap mapParams = Arguments.createMap();
                mapParams.putString("event", mEvent);
                mapParams.putString("status", getResources().getString(R.string.twitter_error));
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
            }

        });
    }

    /**
     * 微信登录
     */
    protected void wechatLogin(String event) {
        // Only starts the WeChat auth flow. No reply is sent here; the outcome is reported through
        // wechatLoginSuccess or wechatLoginFailure.
        mEvent = event;
        WXEntryActivity.wxLogin(this, WXEntryActivity.getIWXAPIInstance(this));
    }

    /**
     * 微信登录成功回调
     */
    protected void wechatLoginSuccess(String result) {
        // The result JSON must contain openid, access_token and unionid. If any is missing,
        // getString throws, and the exception message becomes the failure status ("null" when the
        // message is absent).
        try {
            JSONObject resultObj = new JSONObject(result);
            String openId = resultObj.getString("openid");
            String accessToken = resultObj.getString("access_token");
            String unionId = resultObj.getString("unionid");
            getWeChatUserInfo(openId, accessToken, unionId);
        } catch (JSONException e) {
            e.printStackTrace();
            wechatLoginFailure(String.valueOf(e.getMessage()));
        }
    }

    /**
     * 微信登录失败回调
     */
    protected void wechatLoginFailure(String status) {
        // Sends the given text as status, with no data, under the current mEvent.
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", mEvent);
        mapParams.putString("status", status);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Wechat 获取用户信息
     */
    private void getWeChatUserInfo(final String openId, final String accessToken, final String unionId) {
        // Fetches the WeChat profile with the access token and openid. Even when the network call
        // fails, the reply is still "success" with the token, openId and unionId, but without
        // nickname or headUrl. A response without nickname or headimgurl throws JSONException, and
        // nothing is sent.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                WritableMap paramsMap = Arguments.createMap();
                paramsMap.putString("accessToken", accessToken);
                paramsMap.putString("openId", openId);
                paramsMap.putString("unionId", unionId);
                paramsMap.putString("wechatId", "YOUR_WECHAT_APP_ID");
                WritableMap mapParams = Arguments.createMap();
                mapParams.putString("event", mEvent);
                mapParams.putString("status", "success");
                mapParams.putMap("data", paramsMap);
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject resultObj = new JSONObject(response.body().string());
                    WritableMap paramsMap = Arguments.createMap();
                    paramsMap.putString("accessToken", accessToken);
                    paramsMap.putString("openId", openId);
                    paramsMap.putString("unionId", unionId);
                    paramsMap.putString("wechatId", "YOUR_WECHAT_APP_ID");
                    paramsMap.putString("nickname", resultObj.getString("nickname"));
                    paramsMap.putString("headUrl", resultObj.getString("headimgurl"));
                    WritableMap mapParams = Arguments.createMap();
                    mapParams.putString("event", mEvent);
                    mapParams.putString("status", "success");
                    mapParams.putMap("data", paramsMap);
                    NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * VK登录
     */
    protected void vkLogin(String event) {
        // Requires the VK app. It requests only the OFFLINE scope, and the result returns through
        // onActivityResult under REQUEST_VK.
        mEvent = event;
        if (AppUtil.checkApkExist(ModoReactBaseActivity.this, "com.vkontakte.android")) {
            VK.login(this, Collections.singletonList(VKScope.OFFLINE));
        } else {
            WritableMap mapParams = Arguments.createMap();
            mapParams.putString("event", mEvent);
            mapParams.putString("status", getString(R.string.vk_not_install));
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
        }
    }

    /**
     * VK登录成功
     */
    private void vkLoginSuccess(VKAccessToken vkAccessToken) {
        // Continues straight into the profile lookup; the reply to JS comes from getVkUserInfo.
        getVkUserInfo(vkAccessToken);
    }

    /**
     * VK登录失败
     */
    private void vkLoginFailure(String errorMsg) {
        // Sends the error text as status with no data. resultVK always passes the localized
        // vk_error string here.
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", mEvent);
        mapParams.putString("status", errorMsg);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * VK 获取用户信息
     */
    private void getVkUserInfo(VKAccessToken vkAccessToken) {
        // Looks up the user by the token's user id. userId and VKId are sent as ints, not strings.
        // If the lookup fails, the reply is still "success", with the id, token and app id but no
        // profile fields.
        VK.execute(new VKUserRequest(vkAccessToken.getUserId()), new VKApiCallback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                WritableMap paramsMap = Arguments.createMap();
                paramsMap.putInt("userId", vkAccessToken.getUserId());
                paramsMap.putString("accessToken", vkAccessToken.getAccessToken());
                paramsMap.putInt("VKId", getResources().getInteger(R.integer.com_vk_sdk_AppId));
                VKUser vkUser = new VKUser();
                try {
                    JSONArray responses = jsonObject.getJSONArray("response");
                    // Takes the first element of the "response" array. If the JSON lacks it, the
                    // freshly constructed VKUser is kept.
                    vkUser = new Gson().fromJson(responses.getJSONObject(0).toString(), VKUser.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (vkUser != null) {
                    // First and last name are joined with no separator, so "Ann" and "Lee" become
                    // "AnnLee".
                    paramsMap.putString("nickname", vkUser.firstName + vkUser.lastName);
                    paramsMap.putString("headUrl", vkUser.photo);
                }
                WritableMap mapParams = Arguments.createMap();
                mapParams.putString("event", mEvent);
                mapParams.putString("status", "success");
                mapParams.putMap("data", paramsMap);
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
            }

            @Override
            public void fail(VKApiExecutionException e) {
                WritableMap paramsMap = Arguments.createMap();
                paramsMap.putInt("userId", vkAccessToken.getUserId());
                paramsMap.putString("accessToken", vkAccessToken.getAccessToken());
                paramsMap.putInt("VKId", getResources().getInteger(R.integer.com_vk_sdk_AppId));
                WritableMap mapParams = Arguments.createMap();
                mapParams.putString("event", mEvent);
                mapParams.putString("status", "success");
                mapParams.putMap("data", paramsMap);
                NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
            }

        });
    }


    /**
     * 清除缓存数据回调
     */
    protected void clearCacheData(String event, boolean isSuccess) {
        // Echoes the caller's event name with status "success" or "failed". No data is attached.
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", event);
        mapParams.putString("status", isSuccess ? "success" : "failed");
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }


    /**
     * Core.resume runs after the framework's onResume, so Core sees an already-resumed activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Core.resume(this);
    }

    /**
     * Errors and exceptions from super.onPause are caught and printed, so Core.pause still runs
     * afterwards.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Core.pause(this);
    }

    /**
     * Core.emitter gets every result before any other handling, so its listeners still see results
     * whose later dispatch throws. The login branches match Facebook's login request code,
     * LineManager.REQUEST_CODE, 140 for Twitter and REQUEST_VK. A handler that has not been
     * created yet, such as mLineManager before any lineLogin, throws into the catch below, which
     * only prints.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Core.emitter.emit(ActivityEvent.Data_onActivityResult.EVENT,
                new ActivityEvent.Data_onActivityResult(this, requestCode, resultCode, data));
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (TextUtils.equals("com.modocommunity.android", "cn.modocommunity.android")) {
                apkDownloadUtil.onActivityResult(this, requestCode, resultCode, data);
            }

            if (TextUtils.equals("com.modocommunity.android", "com.modocommunity.android") || TextUtils.equals("com.modocommunity.android", "com.modocommunity.android.test")) {
                if (CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() == requestCode) {
                    mCallbackManager.onActivityResult(requestCode, resultCode, data);
                } else if (LineManager.REQUEST_CODE == requestCode) {//line login
                    mLineManager.onActivityResult(requestCode, resultCode, data, this);
                } else if (140 == requestCode) {//twitter login
                    mTwitterLogin.onActivityResult(requestCode, resultCode, data);
                } else if (REQUEST_VK == requestCode) {//VK login
                    resultVK(requestCode, resultCode, data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the VK result to the VK SDK. A login failure, or any exception from the SDK, is
     * reported through vkLoginFailure with the same localized vk_error text.
     */
    private void resultVK(int requestCode, int resultCode, Intent data) {
        try {
            VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {

                @Override
                public void onLogin(VKAccessToken vkAccessToken) {
                    vkLoginSuccess(vkAccessToken);
                }

                @Override
                public void onLoginFailed(int errorCode) {
                    vkLoginFailure(getResources().getString(R.string.vk_error));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            vkLoginFailure(getResources().getString(R.string.vk_error));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Immersive full screen: it hides both the status and navigation bars and lays content out
     * beneath them. The listener puts the flags back whenever the system reports the FULLSCREEN
     * bit cleared, so bars revealed by the user are hidden again. Each call replaces the previous
     * listener.
     */
    private void hideNavigationBar() {
        int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOption);
        //监听状态栏
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // 获取全屏的相关状态
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(uiOption);
                        }
                    }
                });
    }

    /**
     * Restores visible bars with only LAYOUT_STABLE and IMMERSIVE_STICKY set. Because this set has
     * no FULLSCREEN flag, the installed listener re-applies it on every visibility change reported
     * with that bit clear.
     */
    private void showNavigationBar() {
        int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        final View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOption);
        //监听状态栏
        decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // 获取全屏的相关状态
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(uiOption);
                        }
                    }
                });


    }

    /**
     * Shows the bars when bean.isShow is true and hides them otherwise, without any option to keep
     * the status flags.
     */
    protected void onHideNavigationBar(NavigationBarBean bean) {
        if (bean.isShow) {
            showNavigationBar();
        } else {
            hideNavigationBar();
        }
    }

    /**
     * Same show or hide choice as onHideNavigationBar, with one difference: isKeepStatusColor
     * keeps the decor view's existing status flags. Hiding with that option saves them in
     * originSystemUiVisibility, and showing with it ORs them back in. Order matters: a show with
     * isKeepStatusColor restores only flags saved by an earlier hide of that kind.
     */
    protected void onSystemNavigationBar(SystemNavigationBarBean bean) {
        if (bean.isShow) {
            final View decorView = getWindow().getDecorView();
            if (bean.isKeepStatusColor) {
                int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        originSystemUiVisibility;
                decorView.setSystemUiVisibility(uiOption);
                decorView.setOnSystemUiVisibilityChangeListener(
                        new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(uiOption);
                                }
                            }
                        });
            } else {
                int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOption);
                decorView.setOnSystemUiVisibilityChangeListener(
                        new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(uiOption);
                                }
                            }
                        });
            }
        } else {
            final View decorView = getWindow().getDecorView();
            if (bean.isKeepStatusColor) {
                // Saved before the hide flags are added, so the saved value holds the status-bar
                // state as it was.
                originSystemUiVisibility = decorView.getSystemUiVisibility();
                int uiOption = originSystemUiVisibility
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                decorView.setSystemUiVisibility(uiOption);

                //监听状态栏
                decorView.setOnSystemUiVisibilityChangeListener(
                        new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                // 获取全屏的相关状态
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(uiOption);
                                }
                            }
                        });
            } else {
                int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOption);

                //监听状态栏
                decorView.setOnSystemUiVisibilityChangeListener(
                        new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                // 获取全屏的相关状态
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(uiOption);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 屏蔽字体大小
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // With a non-default font scale, getResources() is called, and its override resets the
        // scale. Afterwards the new configuration is broadcast under the action
        // "onConfigurationChanged", with the Configuration as the newConfig extra.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        this.sendBroadcast(intent);
    }

    /**
     * Every resource lookup passes through here. When the system font scale is not 1, for example
     * 1.3, the configuration is replaced by the defaults, so text keeps its unscaled size whatever
     * the user's font setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    /**
     * EventBus delivers each posted Message here on the main thread. Only its what and obj are
     * passed on to the subclass.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Message msg) {
        onEventMainThread(msg.what, msg.obj);
    }


    /**
     * Adds the caller's package name under APPLICATION_ID to the Intent before starting it. The
     * Intent is modified in place.
     */
    public static void startActivity(Context context, Intent intent) {
        intent.putExtra(APPLICATION_ID, context.getPackageName());
        context.startActivity(intent);
    }

    /**
     * Unregisters after super.onDestroy, which ends the EventBus subscription started in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 1 switches the window to resize mode when the keyboard opens. Any other value uses pan mode.
     * Both keep the keyboard hidden initially.
     */
    protected void setSoftInputResize(int state) {
        if (state == 1) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * The context argument is not used. The restart always goes through the application instance,
     * with 100L passed to RestartAppTool.restartAPP.
     */
    protected void restartApp(Context context) {
        RestartAppTool.restartAPP(MainApplication.getInstance(), 100L);
    }

    /**
     * Saves the choice under SYS_LANG, then restarts the app, so the next getLaunchBundle and
     * doJsReady report it as sysLanguage. The locale set by initLang comes from LANGUAGE_CACHE and
     * is not changed here.
     */
    protected void chooseLang(String lang) {
        SPUtil.getInstance(this).putString(SYS_LANG, lang);
        restartApp(this);
    }

    /**
     * The download starts only when the package string comparison holds. Otherwise the call just
     * logs.
     */
    protected void downloadApk(String url) {
        Log.d("TAG", "downloadApk: ");
        if (TextUtils.equals("com.modocommunity.android", "cn.modocommunity.android")) {
            ApkDownloadUtil.downloadApk(this, url);
        }
    }

    /**
     * The top-level status is always "success". The outcome text passed in goes to data.status, so
     * JS must read the nested field.
     */
    protected void downloadApkCallback(String errorMsg) {
        Log.d("TAG", "--->downloadApkCallback: " + errorMsg);
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("status", errorMsg);
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", DOWNLOAD_APK);
        mapParams.putString("status", "success");
        mapParams.putMap("data", dataMap);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Like downloadApk, installation is handed to apkDownloadUtil only under the same package
     * string comparison.
     */
    protected void installApk(String path) {
        Log.d("TAG", "installApk: ");
        if (TextUtils.equals("com.modocommunity.android", "cn.modocommunity.android")) {
            apkDownloadUtil.installApk(this, path);
        }
    }

    /**
     * Same reply shape as downloadApkCallback, under the INSTALL_APK event.
     */
    protected void installApkCallback(String errorMsg) {
        Log.d("TAG", "--->installApkCallback: " + errorMsg);
        WritableMap dataMap = Arguments.createMap();
        dataMap.putString("status", errorMsg);
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", INSTALL_APK);
        mapParams.putString("status", "success");
        mapParams.putMap("data", dataMap);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * Dispatches on the action string. An action that matches no case sends no reply. Only
     * preloadMusic replies later, through tsMediaCallback. Every other known action replies at
     * once through tsMediaBaseCallback.
     */
    protected void tsMediaHandle(TsMediaBean tsMediaBean) {
        switch (tsMediaBean.action) {
            case "initialization":
                Trtc.initialization();
                tsMediaBaseCallback(tsMediaBean.action, null);
                break;
            case "preloadMusic":
                Log.d("TAG", "tsMediaHandle: preloadMusicpreloadMusic" + mGlobalMusicId);
                // Only one preload at a time. While mGlobalMusicId is set, a second request is
                // refused immediately. The refusal passes errorCode 0 with status "fail", so
                // tsMediaCallback still builds a musicUri for the refused id but labels it "fail".
                if (!TextUtils.isEmpty(mGlobalMusicId)) {
                    tsMediaCallback(tsMediaBean.musicId, tsMediaBean.bitrateDefinition, 0, "", tsMediaBean.bgmType, "fail");
                    break;
                } else {
                    mGlobalMusicId = tsMediaBean.musicId;
                    Log.d("TAG", "tsMediaHandle: preloadMusic " + tsMediaBean.musicId);
                    // The preload callback reads tsMediaBean.bgmType from the original request.
                    // The musicId and qualityId come from the SDK's callback arguments.
                    Trtc.preloadMusic(tsMediaBean.musicId, tsMediaBean.bitrateDefinition, tsMediaBean.playToken, new ITXMusicPreloadCallback() {
                        @Override
                        public void onPreloadStart(String musicId, String qualityId) {
                        }

                        @Override
                        public void onPreloadProgress(String musicId, String qualityId, float progress) {
                        }

                        @Override
                        public void onPreloadComplete(String musicId, String qualityId, int errorCode, String errorMsg) {
                            Log.d("TAG", "onPreloadComplete: tsMediaBean.musicId" + tsMediaBean.musicId);
                            tsMediaCallback(musicId, qualityId, errorCode, errorMsg, tsMediaBean.bgmType, "success");
                            // Cleared after the reply is sent, which lets the next preload request
                            // proceed.
                            mGlobalMusicId = "";
                        }
                    });
                    break;
                }
            case "cancelPreload":
                Log.d("TAG", "tsMediaHandle: cancelPreload " + tsMediaBean.musicId);
                Trtc.cancelPreloadMusic(tsMediaBean.musicId, tsMediaBean.bitrateDefinition);
                tsMediaBaseCallback(tsMediaBean.action, null);
                // Cancelling clears the guard without waiting for the SDK, so a new preload is
                // accepted right away.
                mGlobalMusicId = "";
                break;
            case "isMusicPreloaded":
                boolean isPreloaded = Trtc.isMusicPreloaded(tsMediaBean.musicId, tsMediaBean.bitrateDefinition);
                WritableMap dataMap = Arguments.createMap();
                dataMap.putString("action", tsMediaBean.action);
                dataMap.putString("isPreloaded", isPreloaded ? "1" : "0");
                // Here the data map replaces the default one entirely, so it sets action itself.
                tsMediaBaseCallback(tsMediaBean.action, dataMap);
                break;
            case "setMusicMaxCount":
                Trtc.setMusicMaxCount(tsMediaBean.maxCount);
                tsMediaBaseCallback(tsMediaBean.action, null);
                break;
            case "clearMusicCache":
                Trtc.clearMusicCache();
                tsMediaBaseCallback(tsMediaBean.action, null);
                break;
            case "destroy":
                Trtc.destroy();
                tsMediaBaseCallback(tsMediaBean.action, null);
                break;
        }
    }

    /**
     * An errorCode of 0 produces musicInfo holding a URI from TXCopyrightedMedia.genMusicURI, plus
     * the given status. Any other code sends errorMsg with status "fail". action is always
     * "preloadMusic", and the top-level status is always "success".
     */
    protected void tsMediaCallback(String musicId, String bitrateDefinition, int errorCode, String errorMsg, int bgmType, String status) {
        Log.d("TAG", "--->tsMediaCallback: ");
        WritableMap publicDataMap = Arguments.createMap();
        if (errorCode == 0) {
            WritableMap dataMap = Arguments.createMap();
            Trtc.getInstance();
            dataMap.putString("musicUri", TXCopyrightedMedia.genMusicURI(musicId, bgmType, bitrateDefinition));
            dataMap.putString("musicId", musicId);
            publicDataMap.putMap("musicInfo", dataMap);
            publicDataMap.putString("status", status);
        } else {
            publicDataMap.putString("errorMsg", errorMsg);
            publicDataMap.putString("status", "fail");
        }
        publicDataMap.putString("action", "preloadMusic");
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", TS_MEDIA);
        mapParams.putString("status", "success");
        mapParams.putMap("data", publicDataMap);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    /**
     * With null params, data holds only the action. With a map given, that map becomes data as-is,
     * and the default action map is dropped.
     */
    protected void tsMediaBaseCallback(String action, WritableMap params) {
        Log.d("TAG", "--->tsMediaCallback: ");
        WritableMap publicDataMap = Arguments.createMap();
        publicDataMap.putString("action", action);
        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", TS_MEDIA);
        mapParams.putString("status", "success");
        if (params == null) {
            mapParams.putMap("data", publicDataMap);
        } else {
            mapParams.putMap("data", params);
        }
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
    }

    protected void toSplashPage() {
        // Opens SplashActivity on top of this activity without finishing it.
        startActivity(new Intent(this, SplashActivity.class));
    }


    /**
     * Grabs a frame with getFrameAtTime(), writes it as a JPEG at quality 30 to a uniquely named
     * "thumb-<uuid>.jpg" file in the external cache, replies with the path, and returns it. Any
     * exception, including a null frame or a missing external cache dir, leads to a "fail" reply
     * with an empty thumbPath and a null return.
     */
    protected String getVideoCover(VideoCoverBean bean) {
        String videoPath = bean.videoPath;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            retriever.release();
            String fileName = "thumb-" + UUID.randomUUID().toString();
            String thumbPath = this.getExternalCacheDir().getAbsolutePath() + "/" + fileName + ".jpg";
            try (FileOutputStream fos = new FileOutputStream(new File(thumbPath))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 30, fos);
            }

            WritableMap mapParams = Arguments.createMap();
            mapParams.putString("event", GET_VIDEO_COVER);
            WritableMap successMapData = Arguments.createMap();
            successMapData.putString("status", "success");
            successMapData.putString("thumbPath", thumbPath);
            mapParams.putMap("data", successMapData);
            NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
            return thumbPath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        WritableMap mapParams = Arguments.createMap();
        mapParams.putString("event", GET_VIDEO_COVER);
        WritableMap failMapData = Arguments.createMap();
        failMapData.putString("status", "fail");
        failMapData.putString("thumbPath", "");
        mapParams.putMap("data", failMapData);
        NativeToRNModule.sendMsg(getReactInstanceManager().getCurrentReactContext(), mapParams);
        return null;
    }

    /**
     * Receives the update SDK's check results. Only onUpdateInfo does anything: it shows the SDK's
     * update dialog when an ApkUpgradeInfo is present.
     */
    private class Callback implements CheckUpdateCallBack {


        /**
         * Holds the context only weakly, so a pending check does not keep the activity alive. A
         * collected context just skips the dialog.
         */
        private WeakReference<Context> mContextWeakReference;

        public Callback(Context ctx) {
            mContextWeakReference = new WeakReference<>(ctx);
        }

        /**
         * Missing status or failcause extras log as -99. After any dialog, a true
         * compulsoryUpdateCancel extra ends the process with System.exit(0).
         */
        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                Log.i("TAG", "check update status is:" + intent.getIntExtra("status", -99));
                int rtnCode = intent.getIntExtra("failcause", -99);
                String rtnMessage = intent.getStringExtra("failreason");
                boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
                Log.i("TAG", "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                if (info instanceof ApkUpgradeInfo) {
                    Context ctx = mContextWeakReference.get();
                    if (ctx != null) {
                        JosApps.getAppUpdateClient(ctx).showUpdateDialog(ctx, (ApkUpgradeInfo) info, false);
                    }
                    Log.i("TAG", "check update success and there is a new update");
                }
                Log.i("TAG", "check update isExit=" + isExit);
                if (isExit) {
                    System.exit(0);
                }
            }
        }

        @Override
        public void onMarketInstallInfo(Intent intent) {
            // Do nothing
        }

        @Override
        public void onMarketStoreError(int code) {

        }

        @Override
        public void onUpdateStoreError(int code) {
            // Do nothing
        }
    }


    /**
     * Initializes the app client with the default auth parameters. The update check runs only if
     * initialization succeeds. A failure is ignored, so no check happens and nothing reaches JS.
     */
    private void initHWSDK(Activity activity) {
        AppParams appParams = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM);
        JosApps.getJosAppsClient(activity).init(appParams).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                checkUpdateApp(activity);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    /**
     * Each check gets a new Callback that holds this activity weakly.
     */
    private void checkUpdateApp(Activity activity) {
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity,
                new Callback(this));
    }
}
