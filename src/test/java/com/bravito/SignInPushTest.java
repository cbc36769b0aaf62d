/*
 * Tests for third-party sign-in requests sent from JS, for logout and for the push entry points:
 * the FCM messaging service, the JPush receiver, the notice receiver and both Huawei services.
 * setUp starts a fresh MainActivity for every test, so replies to JS can be read from the log
 * through Harness. The signIn helper runs the same two steps for each provider: with the
 * provider's app absent the reply is its not-installed text, and once the package is installed the
 * login starts, gets no result and replies with the error text. The push tests call services and
 * receivers directly and check what reaches JS or the log.
 */
package com.bravito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.bravito.jg.JGHWPushService;
import com.bravito.jg.JGReceiver;
import com.bravito.jg.MyHWPushService;
import com.bravito.push.FCMMessagingService;
import com.bravito.push.FCMNoticeListManager;
import com.bravito.push.FCMNoticeReceiver;
import com.bravito.push.FCMPushManager;
import com.facebook.AccessToken;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.hms.push.HmsMessageService;
import com.modocommunity.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Third-party sign-in answers to JS, logout, and the push receivers and services.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInPushTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        app = RuntimeEnvironment.getApplication();
        // Each test, the push ones included, needs a running activity with a React context for
        // messages to reach JS.
        main = Harness.startMain(new Intent(app, MainActivity.class));
    }

    /**
     * Sends the event with no data field.
     */
    private void send(String event) {
        Harness.sendJs(main, "{\"event\":\"" + event + "\"}");
    }

    /**
     * The status of the newest reply for the event; throws NullPointerException if there is none.
     */
    private String status(String event) throws Exception {
        return Harness.lastJs(event).getString("status");
    }

    /**
     * Without the app: the not-installed text. With it: the login starts (for a result with
     * requestCode when > 0, which then comes back empty) and ends in the error text.
     */
    private void signIn(String event, String pkg, int notInstalled, int requestCode, int error) throws Exception {
        // The first send happens before the package is installed, so the reply is the
        // not-installed text.
        send(event);
        assertEquals(app.getString(notInstalled), status(event));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Installing a PackageInfo in the shadow package manager makes the provider's app look
        // installed.
        shadowOf(app.getPackageManager()).installPackage(info);
        send(event);
        if (requestCode > 0) {
            ShadowActivity activity = shadowOf(main);
            // The login activity may start after other work, so the test waits until a for-result
            // intent is queued.
            Harness.waitFor(() -> activity.peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
            assertEquals(requestCode, started.requestCode);
            // RESULT_CANCELED with null data is the empty result the login gets back.
            activity.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        }
        assertEquals(app.getString(error), status(event));
        // Exactly two replies: the not-installed one and the error one.
        assertEquals(2, Harness.js(event).size());
    }

    @Test
    public void facebookLoginFails() throws Exception {
        signIn("requestFbData", "com.facebook.katana", R.string.fb_not_install, 0, R.string.facebook_error);
    }

    @Test
    public void lineLoginWithoutResultFails() throws Exception {
        signIn("requestLineData", "jp.naver.line.android", R.string.line_not_install, 20000, R.string.line_error);
    }

    @Test
    public void twitterLoginFails() throws Exception {
        signIn("requestTwitterData", "com.twitter.android", R.string.tw_not_install, 0, R.string.twitter_error);
    }

    @Test
    public void vkLoginWithoutTokenFails() throws Exception {
        signIn("requestVKData", "com.vkontakte.android", R.string.vk_not_install, 282, R.string.vk_error);
    }

    @Test
    public void wechatCancelReachesJs() throws Exception {
        send("requestWechatData");
        // A user-cancel auth response is written into extras by the SDK's toBundle;
        // WXEntryActivity started with them sends wx_cancel to JS and finishes itself.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.wx_cancel), status("requestWechatData"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void logoutEndsLineAndFacebookSessions() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("t", "u"));
        send("logout");
        // Logout clears the Facebook access token at once; the LINE logout is only seen in its
        // LineSdk log line, which waitFor polls for.
        assertNull(AccessToken.getCurrentAccessToken());
        Harness.waitFor(() -> Harness.logged("LineSdk", "logout"));
    }

    @Test
    public void fcmMessageAndTokenReachJs() throws Exception {
        FCMMessagingService service = Robolectric.buildService(FCMMessagingService.class).create().get();
        Bundle silent = new Bundle();
        silent.putString("toPageType", "none");
        // This message has no title or body, and the single pushNotification counted below shows
        // that it sends nothing to JS.
        service.onMessageReceived(new RemoteMessage(silent));
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.title", "T");
        bundle.putString("gcm.n.body", "B");
        bundle.putString("toPageType", "store");
        bundle.putString("url", "https://x/y");
        // gcm.n.title and gcm.n.body are the notification keys RemoteMessage reads as title and
        // body.
        service.onMessageReceived(new RemoteMessage(bundle));
        Harness.waitFor(() -> Harness.logged("ReactNativeJS", "pushNotification"));
        // The pause and one extra idle let a late second message land before the count is checked.
        Thread.sleep(100);
        Harness.waitFor(() -> true);
        assertEquals(1, Harness.js("pushNotification").size());
        JSONObject data = Harness.lastJs("pushNotification").getJSONObject("data");
        assertEquals("T|B|store|https://x/y", data.getString("title") + "|" + data.getString("body")
                + "|" + data.getString("toPageType") + "|" + data.getString("url"));

        // onNewToken stores the token and sends it to JS as uploadPushId.
        service.onNewToken("tok");
        assertEquals("tok", FCMPushManager.getInstance().getDeviceToken());
        assertEquals("tok", Harness.lastJs("uploadPushId").getJSONObject("data").getString("pushId"));
    }

    @Test
    public void jpushArrivalAndTapReachJs() throws Exception {
        JGReceiver receiver = new JGReceiver();
        Intent arrived = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "T").putExtra(JPushInterface.EXTRA_ALERT, "B");
        receiver.onReceive(app, arrived);
        JSONObject data = Harness.lastJs("pushNotification").getJSONObject("data");
        assertEquals("T|B", data.getString("title") + "|" + data.getString("body"));

        // The opened intent keeps the arrival extras and adds EXTRA_EXTRA JSON; its id 5 reaches
        // JS in deeplink as the string "5", next to the title.
        receiver.onReceive(app, new Intent(arrived).setAction("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":5,\"toPageType\":\"store\"}"));
        data = Harness.lastJs("deeplink").getJSONObject("data");
        assertEquals("5", data.get("id"));
        assertEquals("store", data.get("toPageType"));
        assertEquals("T", data.get("title"));
        // The receiver also starts MainActivity from the application context, passing the title,
        // the body and the extra JSON as DEEP_LINK_ extras.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T|B", next.getStringExtra("DEEP_LINK_TITLE") + "|" + next.getStringExtra("DEEP_LINK_BODY"));
        assertEquals("5", new JSONObject(next.getStringExtra("DEEP_LINK_DATA")).get("id"));

        // a notification sent without extras still opens the app
        receiver.onReceive(app, new Intent(arrived).setAction("cn.jpush.android.intent.NOTIFICATION_OPENED"));
        // With no EXTRA_EXTRA, DEEP_LINK_DATA is "{}".
        assertEquals("{}", shadowOf(app).getNextStartedActivity().getStringExtra("DEEP_LINK_DATA"));
    }

    @Test
    public void badgeStaysAtOneAndNoticeIdsCycleThroughFive() {
        // Starting from 2, each notice receiver call leaves the badge count at 1.
        FCMPushManager.getInstance().setBadgeCount(2);
        new FCMNoticeReceiver().onReceive(app, new Intent());
        assertEquals(1, FCMPushManager.getInstance().getBadgeCount());
        new FCMNoticeReceiver().onReceive(app, new Intent());
        assertEquals(1, FCMPushManager.getInstance().getBadgeCount());

        FCMNoticeListManager notices = FCMNoticeListManager.getInstance();
        int first = notices.generateNoticeId();
        // The next four ids differ from the first and the sixth equals it, a cycle of five; the
        // four are not compared with one another.
        for (int i = 0; i < 4; i++) {
            assertNotEquals(first, notices.generateNoticeId());
        }
        assertEquals(first, notices.generateNoticeId());
    }

    @Test
    public void huaweiServicesHandEachCallbackToJPush() {
        // The log is cleared per class, so each class is checked only against its own lines.
        for (Class<? extends HmsMessageService> cls : java.util.Arrays.asList(JGHWPushService.class, MyHWPushService.class)) {
            ShadowLog.clear();
            HmsMessageService service = Robolectric.buildService(cls).create().get();
            Bundle bundle = new Bundle();
            bundle.putString("data", "{\"k\":\"v\"}");
            service.onNewToken("tok");
            service.onMessageReceived(new com.huawei.hms.push.RemoteMessage(bundle));
            service.onMessageSent("id");
            service.onSendError("id", new Exception("boom"));
            service.onDeletedMessages();
            // Each callback logs its name and arguments under JPushHuawei; for example,
            // onSendError("id", new Exception("boom")) logs "onSendError id boom".
            for (String line : new String[] {"onNewToken tok", "onMessageReceived {\"k\":\"v\"}",
                    "onMessageSent id", "onSendError id boom", "onDeletedMessages"}) {
                assertTrue(cls + " " + line, Harness.logged("JPushHuawei", line));
            }
        }
    }
}
