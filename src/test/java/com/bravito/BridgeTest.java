/*
 * Robolectric tests that drive MainActivity the way the JS app does and check what it sends back.
 * Each test resets the app's shared statics, starts the activity, sends JSON messages with
 * Harness.sendJs and reads the replies JS received from the ReactNativeJS log through Harness.js
 * and Harness.lastJs. The ask helper pairs a send with the newest reply under the same event name,
 * so it only fits events whose reply uses the name they were asked with. Other tests drive the
 * activity from outside, through launch intents, EventBus messages, permission results and a
 * MockWebServer. Started intents are read off the shadow activity's queue, so a test drains that
 * queue before checking the intents it cares about.
 */
package com.bravito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;

import com.bravito.bean.PushNotificationBean;
import com.bravito.push.FCMPushManager;
import com.lorriria.nt.ability.PluginMgr;
import com.lorriria.util.AgreementUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * What JS asks of MainActivity and what it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private Application app;
    /**
     * Set by start(), or directly by tests that build their own controller; ask and sendJs reach
     * the React context through it.
     */
    private MainActivity activity;

    /**
     * Harness.reset has to run before the app is touched, because statics such as the EventBus
     * default instance and the FCM token survive from earlier tests in the same class loader.
     */
    @Before
    public void setUp() throws Exception {
        Harness.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs MainActivity through setup() with a plain intent and keeps it so that later asks reach
     * its native module.
     */
    private MainActivity start() {
        return activity = Harness.startMain(new Intent(app, MainActivity.class));
    }

    /**
     * The message is built by concatenation, so data must already be JSON text: ask("getDeviceId",
     * "{}") sends {"event":"getDeviceId","data":{}} and returns the data object of the newest
     * getDeviceId message JS received, or throws NullPointerException if there is none.
     */
    private JSONObject ask(String event, String data) throws Exception {
        Harness.sendJs(activity, "{\"event\":\"" + event + "\",\"data\":" + data + "}");
        return answer(event);
    }

    /**
     * Only the newest message counts; earlier replies under the same name are ignored.
     */
    private JSONObject answer(String event) throws Exception {
        return Harness.lastJs(event).getJSONObject("data");
    }

    @Test
    public void launchOptionsAndIncomingShare() throws Exception {
        Intent intent = new Intent(app, MainActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "hello").putExtra("toPageType", "store").putExtra("url", "https://x/y");
        // The controller is kept so that a second intent can be delivered to the same running
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        String prefix = "Running application modo with launch options ";
        JSONObject opts = null;
        // The launch options are the JSON after the prefix on a ReactNative log line; the last
        // matching line wins, and if none matches opts stays null and the assertions below throw.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNative")) {
            if (item.msg.startsWith(prefix)) {
                opts = new JSONObject(item.msg.substring(prefix.length()));
            }
        }
        // The launch options carry the same device id that getDeviceId answers.
        assertEquals(ask("getDeviceId", "{}").getString("deviceId"), opts.getString("deviceId"));
        assertEquals("v1.2.1", opts.getString("packVersion"));
        assertEquals("1002001", opts.getString("version"));
        assertFalse(opts.getString("sysLanguage").isEmpty());
        assertEquals("[]", opts.getString("accountHistory"));
        assertTrue(opts.getString("share").contains("hello"));
        assertTrue(opts.has("initParams"));
        assertEquals("store", opts.getString("toPageType"));
        assertEquals("https://x/y", opts.getString("url"));
        // the shared text also reaches JS, at start and with a later intent
        assertEquals("success", answer("share").getString("status"));
        assertTrue(answer("share").getString("share").contains("hello"));
        // newIntent delivers a second share to the running activity, which must add a second share
        // message instead of replacing the first.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "again"));
        assertEquals(2, Harness.js("share").size());
        assertTrue(answer("share").getString("share").contains("again"));
    }

    @Test
    public void jsReadyDeviceIdAndPushId() throws Exception {
        start();
        String id = ask("getDeviceId", "{}").getString("deviceId");
        assertFalse(id.isEmpty());
        // A second ask must return the same id, so the id is kept rather than made anew.
        assertEquals(id, ask("getDeviceId", "{}").getString("deviceId"));

        JSONObject ready = ask("doJsReady", "{}");
        assertEquals("1002001", ready.getString("appVersion"));
        // functionParameters is checked only by a substring of its JSON text.
        assertTrue(ready.getJSONArray("functionParameters").toString().contains("\"txMedia\""));
        assertEquals(id, ready.getJSONObject("equipmentInfo").getString("deviceId"));

        JSONObject push = ask("getPushId", "{}");
        assertEquals("fail", push.getString("status"));
        assertEquals("", push.getString("errMsg"));
        // no token yet: nothing to upload
        EventBus.getDefault().post(msg(8, null));
        assertNull(Harness.lastJs("uploadPushId"));

        Harness.sendJs(activity, "{\"event\":\"fcmInit\"}");
        // The token arrives off the main thread, so waitFor keeps idling the main looper until it
        // is set, for up to 10 seconds.
        Harness.waitFor(() -> FCMPushManager.getInstance().getDeviceToken() != null);
        String token = FCMPushManager.getInstance().getDeviceToken();
        // The token reaches JS as uploadPushId without JS asking for it.
        assertEquals(token, answer("uploadPushId").getString("pushId"));
        push = ask("getPushId", "{}");
        assertEquals("success", push.getString("status"));
        assertEquals(token, push.getString("pushId"));
    }

    @Test
    public void permissions() throws Exception {
        start();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // pushState follows the shadow NotificationManager's enabled flag, "0" when off and "1"
        // when on.
        shadowOf(nm).setNotificationsEnabled(false);
        assertEquals("0", ask("requestPushAuth", "{}").getString("pushState"));
        shadowOf(nm).setNotificationsEnabled(true);
        assertEquals("1", ask("requestPushAuth", "{}").getString("pushState"));

        assertEquals("0", ask("requestAlbumReject", "{}").getString("albumState"));
        // While the album permission is missing, afterPermission makes the activity request
        // READ_MEDIA_IMAGES and sends no reply yet.
        Harness.sendJs(activity, "{\"event\":\"afterPermission\"}");
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_MEDIA_IMAGES));
        assertNull(Harness.lastJs("afterPermission"));
        // Once the permission is granted, afterPermission is answered at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        assertEquals("1", ask("requestAlbumReject", "{}").getString("albumState"));
        Harness.sendJs(activity, "{\"event\":\"afterPermission\"}");
        assertNotNull(Harness.lastJs("afterPermission"));

        answerPermissionRequest(); // the album request above
        // The result of the earlier album request also sends afterPermission, which makes two.
        assertEquals(2, Harness.js("afterPermission").size());
        // the answer to the microphone request brings no afterPermission
        Harness.sendJs(activity, "{\"event\":\"requestAudioReject\"}");
        assertEquals(Manifest.permission.RECORD_AUDIO,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // After the audio result, JS gets requestAudioReject with audioState, and afterPermission
        // stays at two.
        answerPermissionRequest();
        assertTrue(answer("requestAudioReject").has("audioState"));
        assertEquals(2, Harness.js("afterPermission").size());

        // Drains every intent started so far so that assertSettings sees only what the following
        // events start.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the permission requests above
        }
        assertEquals("success", ask("toSetting", "{}").getString("status"));
        assertSettings(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // openAlbumReject is checked only by the settings screen it opens.
        Harness.sendJs(activity, "{\"event\":\"openAlbumReject\"}");
        assertSettings(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals("success", ask("toPushAuth", "{}").getString("status"));
        assertSettings(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
    }

    /**
     * Returns RESULT_OK for the oldest intent the activity started for a result, removing it from
     * the queue; throws NullPointerException if none is queued.
     */
    private void answerPermissionRequest() {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
    }

    /**
     * Checks that the next started intent has this action and that it was the only one queued.
     */
    private void assertSettings(String action) {
        assertEquals(action, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void systemShareAndShareResult() throws Exception {
        start();
        assertEquals("1", ask("systemShare", "{\"shareTitle\":\"T\",\"shareURL\":\"https://s/1\"}").getString("shareState"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the text it carries holds
        // both the title and the URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("T") && text.contains("https://s/1"));

        // A share message from JS sets the activity result code from status and finishes the
        // activity; with status 2 and errMsg "boom" the code becomes 2 and the result intent
        // carries "boom" as errMsg.
        Harness.sendJs(activity, "{\"event\":\"share\",\"data\":{\"status\":1}}");
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        Harness.sendJs(activity, "{\"event\":\"share\",\"data\":{\"status\":2,\"errMsg\":\"boom\"}}");
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("boom", shadowOf(activity).getResultIntent().getStringExtra("errMsg"));
    }

    @Test
    public void agreementStateIsKept() throws Exception {
        start();
        JSONObject data = ask("syncAgreementState", "{\"isAgree\":true}");
        assertEquals("success", data.getString("status"));
        // The syncAgreementState reply also carries the device id.
        assertEquals(ask("getDeviceId", "{}").getString("deviceId"), data.getString("deviceId"));
        AgreementUtil.AgreementBean bean = new AgreementUtil.AgreementBean();
        bean.isSwitchAgree = true;
        // No server is started for this URL, so onAgreed has to come from the agreement state kept
        // by the sync above.
        bean.agreementUrl = "http://127.0.0.1:1/agreement.json";
        // A one-element array lets the anonymous callback write a result, and the assertion right
        // after the call means onAgreed must run before checkAgreement returns.
        boolean[] agreed = {false};
        PluginMgr.getInstance().checkAgreement(activity, bean, new AgreementUtil.CheckAgreementCallback() {
            public void onAgreed() {
                agreed[0] = true;
            }

            public void onFailure(int code, String msg) {
            }
        });
        assertTrue(agreed[0]);
    }

    @Test
    public void agreementFileIsDownloadedOnce() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"protocol\":\"p\"}"));
        server.start();
        try {
            start();
            String req = "{\"path\":\"" + server.url("/agreement.json") + "\"}";
            Harness.sendJs(activity, "{\"event\":\"agreementDownload\",\"data\":" + req + "}");
            // The download runs off the main thread, so the test waits for the reply in the raw
            // log before reading it.
            Harness.waitFor(() -> Harness.logged("ReactNativeJS", "\"agreementDownload\""));
            JSONObject msg = Harness.lastJs("agreementDownload");
            assertEquals("success", msg.getString("status"));
            File file = new File(msg.getJSONObject("data").getString("path"));
            assertEquals("{\"protocol\":\"p\"}", new String(Files.readAllBytes(file.toPath())));

            // A second request for the same path is answered from the saved file: the reply points
            // to the same file and the server still counts a single request.
            assertEquals(file.getPath(), ask("agreementDownload", req).getString("path"));
            assertEquals(2, Harness.js("agreementDownload").size());
            assertEquals(1, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void savedAccountIsInTheHistory() throws Exception {
        // Saved accounts are written to external storage, so the storage is mounted and the write
        // permission granted before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start();
        // verifyTokenSuccess carries the credentials, and getAccountHistory must then list the
        // account name.
        Harness.sendJs(activity, "{\"event\":\"verifyTokenSuccess\",\"data\":{\"username\":\"u1\",\"password\":\"p1\",\"loginType\":\"appusername\"}}");
        JSONObject data = ask("getAccountHistory", "{}");
        assertEquals("success", data.getString("status"));
        assertTrue(data.getString("accountHistory").contains("\"u1\""));
    }

    @Test
    public void unknownEventAndEventBusMessages() throws Exception {
        start();
        Harness.sendJs(activity, "{\"event\":\"nope\"}");
        // An unknown event is answered under noSuchFunction, naming the missing event.
        assertEquals("nope", answer("noSuchFunction").getString("missingEventName"));

        Map<String, String> map = new HashMap<>();
        map.put("toPageType", "store");
        map.put("url", "https://x/1");
        // what 7 with a PushNotificationBean reaches JS as pushNotification, with title and body
        // from the bean and the map's toPageType and url copied alongside.
        EventBus.getDefault().post(msg(7, new PushNotificationBean("t", "b", map)));
        JSONObject push = answer("pushNotification");
        assertEquals("t|b|store|https://x/1", push.getString("title") + "|" + push.getString("body") + "|"
                + push.getString("toPageType") + "|" + push.getString("url"));
        // The map gains room after the first post; what 9 sends deeplink, which carries every map
        // entry, room included.
        map.put("room", "42");
        EventBus.getDefault().post(msg(9, new PushNotificationBean("t2", "b2", map)));
        JSONObject link = answer("deeplink");
        assertEquals("t2|b2|store|https://x/1|42", link.getString("title") + "|" + link.getString("body") + "|"
                + link.getString("toPageType") + "|" + link.getString("url") + "|" + link.getString("room"));
    }

    /**
     * Builds a pooled Message with only what and obj set, the form the activity's EventBus handler
     * reads in these tests.
     */
    private static Message msg(int what, Object obj) {
        Message m = Message.obtain();
        m.what = what;
        m.obj = obj;
        return m;
    }
}
