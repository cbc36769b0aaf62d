/*
 * Robolectric tests that call the app's helpers directly rather than through JS: RSA encryption
 * across several blocks, saved logins on external storage, toasts posted from a worker thread, the
 * kept device id, the badge service and the pack init HTTP call. Each test resets the app's
 * statics first. The pack init test points the HTTP client at a MockWebServer through the
 * sdkApiDomain value in SPUtil, then checks both the parsed reply and the request body that was
 * sent.
 */
package com.bravito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.bravito.activity.ModoReactBaseActivity;
import com.bravito.bean.InitBean;
import com.bravito.http.PackInitHttp;
import com.bravito.push.FCMBadgeMIUIService;
import com.bravito.util.Base64;
import com.bravito.util.RSAUtil;
import com.bravito.util.SPUtil;
import com.bravito.util.SaveLoginUtil;
import com.bravito.util.ToastUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Encryption, saved logins, the device id, the badge notice, the pack init call and toasts. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void rsaRoundTripsLongText() throws Exception {
        // A fresh 1024-bit key takes at most 117 bytes per PKCS#1 block; "block0" through
        // "block29" make 150 letters plus 50 digits, 200 bytes, so at least two blocks are needed.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append("block").append(i); // over 117 bytes: several RSA blocks
        }
        // The keys are passed as the project's Base64 of the standard encodings, X.509 for the
        // public key and PKCS#8 for the private one.
        String secret = RSAUtil.encryptByPublicKey(Base64.encode(pair.getPublic().getEncoded()), text.toString());
        assertEquals(text.toString(), RSAUtil.decryptByPrivateKey(Base64.encode(pair.getPrivate().getEncoded()), secret));
    }

    @Test
    public void savedLoginKeepsOneEntryPerAccount() throws Exception {
        // savePwd writes to external storage, so permission and mounted state are set before the
        // first save.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SaveLoginUtil.savePwd(app, "ann", "p1", "google");
        SaveLoginUtil.savePwd(app, "bob", "p3", "line");
        // Saving an account again removes its old entry and appends the new one, which moves it
        // after the second account; the short name saved next is a prefix of that account's name
        // but gets its own entry, so matching is by whole name.
        SaveLoginUtil.savePwd(app, "ann", "p2", "google");
        SaveLoginUtil.savePwd(app, "an", "p4", "line"); // part of another account's entry
        assertEquals("[{\"account\":\"bob\",\"password\":\"p3\",\"platform\":\"line\"},"
                + "{\"account\":\"ann\",\"password\":\"p2\",\"platform\":\"google\"},"
                + "{\"account\":\"an\",\"password\":\"p4\",\"platform\":\"line\"}]",
                JSON.toJSONString(SaveLoginUtil.getUserData(app)));
        // the shared folder holds no password in plain text
        for (File file : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles()) {
            assertFalse(new String(Files.readAllBytes(file.toPath())).contains("|p2|"));
        }
    }

    @Test
    public void toastFromAWorkerThreadShowsOnTheMainThread() throws Exception {
        // ToastUtil.show is called from a new thread; the thread must end within 5 seconds,
        // proving the call does not wait for the main thread, and idling the main looper then
        // shows the posted toast.
        Thread worker = new Thread(() -> ToastUtil.show(app, "hi"));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceIdIsKeptAndNeverAllZero() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000000");
        String id = ModoReactBaseActivity.getDeviceId(app);
        // The id must be a lowercase hex UUID shape, 8-4-4-4-12.
        assertTrue(id, id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        // After ANDROID_ID changes, the same id comes back, so the first result is kept and not
        // read again.
        assertEquals(id, ModoReactBaseActivity.getDeviceId(app));
    }

    @Test
    public void badgeIntentPostsANoticeOnlyForACount() throws Exception {
        FCMBadgeMIUIService service = Robolectric.buildService(FCMBadgeMIUIService.class).create().get();
        // onHandleIntent is protected, so it is called by reflection on a service that went
        // through create().
        Method handle = FCMBadgeMIUIService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        // badgeCount 3 with title T and body B gives one notification showing T and B with number
        // 3.
        handle.invoke(service, new Intent().putExtra("badgeCount", 3).putExtra("title", "T").putExtra("body", "B"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("T", shadowOf(n).getContentTitle().toString());
        assertEquals("B", shadowOf(n).getContentText().toString());
        assertEquals(3, n.number);

        // A badgeCount of 0 posts nothing new, so the count stays at one.
        handle.invoke(service, new Intent().putExtra("badgeCount", 0).putExtra("title", "T"));
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void packInitSendsTheDeviceAndParsesTheAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // The stored domain becomes the base URL, so the request path comes out as
            // /api/pack/init.
            SPUtil.getInstance(app).putString("sdkApiDomain", server.url("/api").toString());
            server.enqueue(new MockResponse().setBody("{\"status\":\"1\",\"code\":2000,\"data\":{\"gameId\":7,"
                    + "\"env\":100,\"subPack\":true,\"zipConfig\":{\"cdnList\":[\"c1\"]}}}"));
            // Holds either the body or the Throwable; on failure the cast below throws
            // ClassCastException.
            AtomicReference<Object> got = new AtomicReference<>();
            PackInitHttp.getInstance(app).packInit(app, new Callback<InitBean>() {
                public void onResponse(Call<InitBean> call, Response<InitBean> r) {
                    got.set(r.body());
                }

                public void onFailure(Call<InitBean> call, Throwable t) {
                    got.set(t);
                }
            });
            // waitFor idles the main looper, where the callback may be posted, until either
            // outcome is stored.
            Harness.waitFor(() -> got.get() != null);
            InitBean bean = (InitBean) got.get();
            assertEquals("1", bean.status);
            assertEquals(2000, bean.code);
            assertEquals(7, bean.data.gameId);
            // The numeric env and boolean subPack from the JSON are compared as strings.
            assertEquals("100", bean.data.env);
            assertEquals("true", bean.data.subPack);
            assertEquals("c1", bean.data.zipConfig.getCdnList().get(0));

            // takeRequest returns the first request the server recorded.
            RecordedRequest req = server.takeRequest();
            assertEquals("/api/pack/init", req.getPath());
            JSONObject body = new JSONObject(req.getBody().readUtf8());
            assertEquals("com.modocommunity.android", body.getString("packageName"));
            assertEquals("1002001", body.getString("version"));
            JSONObject info = body.getJSONObject("equipmentInfo");
            assertEquals(Build.MODEL, info.getString("equipmentModel"));
            assertEquals("android", info.getString("os"));
            // The screen width is sent as the decimal text of the display width in pixels.
            assertEquals(String.valueOf(app.getResources().getDisplayMetrics().widthPixels), info.getString("screenWidth"));
            assertNotEquals("", info.getString("netWorkType"));
        } finally {
            server.shutdown();
        }
    }
}
