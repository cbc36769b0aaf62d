/*
 * Tests ModoLoadingActivity's launch flow against a MockWebServer, whose root URL is stored as
 * sdkApiDomain before each launch. Each test enqueues responses in the order the activity requests
 * them: the package config, then the agreement JSON when the config lists "agreement", then the
 * bundle zip. config() builds that config with every URL pointing back at the server, and tests
 * remove parts of it by string replacement. waitForMain waits for the MainActivity intent and
 * returns it. Request counts and stored SPUtil values show which downloads ran and which state was
 * kept.
 */
package com.bravito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bravito.activity.ModoLoadingActivity;
import com.bravito.util.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The launcher: version labels, the package config, the agreement, the bundle download and the
 * hand-off to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * A new server on a free port for each test, shut down in tearDown.
     */
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        // Written before launch so the activity's first request goes to this server.
        SPUtil.getInstance(app).putString("sdkApiDomain", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * zipName becomes the path under /cdn/, and agreement=true puts "agreement" into
     * nativeAbilityList, which makes the launcher ask for agreement.json. Keys are concatenated in
     * a fixed order with zipConfig last, and the regex in
     * configWithoutZipOrGameConfigStillOpensMain depends on that order.
     */
    private String config(String zipName, boolean agreement) {
        return "{\"code\":\"2000\",\"status\":\"true\",\"data\":{"
                + "\"gameConfig\":{\"env\":\"100\"},"
                + "\"initConfig\":{\"cdnList\":[\"" + server.url("/") + "\"]},"
                + "\"nativeAbilityList\":[" + (agreement ? "\"agreement\"" : "") + "],"
                + "\"agreementConfig\":{\"jsonConfig\":{\"agreementUrl\":\"" + server.url("/agreement.json") + "\"}},"
                + "\"zipConfig\":{\"cdnList\":[\"" + server.url("/cdn/") + "\"],\"path\":\"" + zipName + "\"}}}";
    }

    private void enqueueZip() throws Exception {
        // The body is the byte array from Harness.bundleZip(), served as the next response.
        server.enqueue(new MockResponse().setBody(new Buffer().write(Harness.bundleZip())));
    }

    private ModoLoadingActivity launch() {
        // The toPageType extra is expected to come back on the MainActivity intent.
        Intent intent = new Intent(app, ModoLoadingActivity.class).putExtra("toPageType", "store");
        return Robolectric.buildActivity(ModoLoadingActivity.class, intent).setup().get();
    }

    private Intent waitForMain(ModoLoadingActivity activity) throws Exception {
        // on a server answer the hand-off may run on OkHttp's thread: wait for both steps
        Harness.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && activity.isFinishing());
        // This call consumes the intent, so a later getNextStartedActivity on the same activity
        // returns null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void coldStartDownloadsTheBundleAndOpensMain() throws Exception {
        server.enqueue(new MockResponse().setBody(config("hw-1.11.2-android(en).zip", false)));
        enqueueZip();
        ModoLoadingActivity activity = launch();
        // Checked right after setup(), before the download has finished.
        assertEquals("v1.2.1", ((TextView) activity.findViewById(R.id.tv_sdk)).getText().toString());
        assertEquals("r1.11.1", ((TextView) activity.findViewById(R.id.tv_rn)).getText().toString());

        Intent main = waitForMain(activity);
        // takeRequest returns requests in arrival order: the config query first, then the zip
        // named in the config.
        RecordedRequest query = server.takeRequest();
        assertEquals("/pack/queryPackageConfig", query.getPath());
        assertTrue(query.getBody().readUtf8().contains("\"equipmentInfo\""));
        assertEquals("/cdn/hw-1.11.2-android(en).zip", server.takeRequest().getPath());

        // After a download, the loading view stays visible at 100% and the "loading" extra carries
        // View.VISIBLE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
        assertEquals(View.VISIBLE, main.getIntExtra("loading", -1));
        assertEquals("store", main.getStringExtra("toPageType"));
        assertEquals("100", SPUtil.getInstance(app).getString("env"));
        assertEquals(server.url("/").toString(), SPUtil.getInstance(app).getString("sdkApiDomain"));
        // the React host now loads the unzipped bundle
        MainApplication.getInstance().mReactNativeHost.getReactInstanceManager().getCurrentReactContext();
        assertTrue(Harness.logged("ReactNative", "rnbundle/index.android.bundle"));
    }

    @Test
    public void configWithoutZipOrGameConfigStillOpensMain() throws Exception {
        // The greedy regex cuts from ,"zipConfig" to the final }}}, and "}}" then closes data and
        // the root. The JSON stays valid, with agreementConfig as the last key.
        server.enqueue(new MockResponse().setBody(config("x.zip", false).replaceAll(",\"zipConfig\".*}}}", "}}")));
        waitForMain(launch());
        Harness.reset();
        // This second config has a zip but no gameConfig. The expected total of 3 requests
        // (config, config, zip) also shows that the first launch, which had no zipConfig,
        // downloaded nothing.
        server.enqueue(new MockResponse().setBody(config("hw-1.11.2-android(en).zip", false).replace("\"gameConfig\":{\"env\":\"100\"},", "")));
        enqueueZip();
        waitForMain(launch());
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void serverErrorOpensMainWithTheBuiltInBundle() throws Exception {
        // Only the 500 is enqueued, so nothing else can be fetched; MainActivity must still start,
        // with the "loading" extra set to View.INVISIBLE.
        server.enqueue(new MockResponse().setResponseCode(500));
        Intent main = waitForMain(launch());
        assertEquals(View.INVISIBLE, main.getIntExtra("loading", -1));
        MainApplication.getInstance().mReactNativeHost.getReactInstanceManager().getCurrentReactContext();
        assertTrue(Harness.logged("ReactNative", "Loading built-in JS bundle"));
    }

    @Test
    public void builtInBundleNameClearsTheStoredBundle() throws Exception {
        // Pre-seeded values. The config then names hw-1.11.1, which matches the r1.11.1 label
        // checked above. Both keys must be cleared, and the count of 1 shows no zip was requested.
        SPUtil.getInstance(app).putString("bundle", "/old/index.android.bundle");
        SPUtil.getInstance(app).putString("download", "hw-1.11.0-android(en).zip");
        server.enqueue(new MockResponse().setBody(config("hw-1.11.1-android(en).zip", false)));
        waitForMain(launch());
        assertEquals("", SPUtil.getInstance(app).getString("bundle"));
        assertEquals("", SPUtil.getInstance(app).getString("download"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void agreementAgreedOnceIsNotAskedAgain() throws Exception {
        // Enqueued in request order: config, agreement JSON, zip.
        server.enqueue(new MockResponse().setBody(config("hw-1.11.2-android(en).zip", true)));
        server.enqueue(new MockResponse().setBody("{\"protocol\":\"the terms\",\"privacy\":\"the policy\"}"));
        enqueueZip();
        ModoLoadingActivity activity = launch();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(Harness.findText(root, "the terms"));
        // Tapping the privacy label must switch the dialog's text from the terms to the policy.
        Harness.findText(root, app.getString(R.string.privacy)).performClick();
        assertNotNull(Harness.findText(root, "the policy"));
        Harness.findText(root, app.getString(R.string.agree)).performClick();
        waitForMain(activity);

        // ShadowDialog.reset() clears the first dialog, so getLatestDialog stays null unless a new
        // one is shown.
        Harness.reset();
        ShadowDialog.reset();
        server.enqueue(new MockResponse().setBody(config("hw-1.11.2-android(en).zip", true)));
        waitForMain(launch());
        assertNull(ShadowDialog.getLatestDialog());
        // 3 requests from the first launch plus the second config: the agreement is not fetched
        // again, and the same zip is not downloaded again.
        assertEquals(4, server.getRequestCount());
    }

    @Test
    public void agreementRefusedClosesTheApp() throws Exception {
        // No zip is enqueued, because refusing must stop the flow before any download.
        server.enqueue(new MockResponse().setBody(config("hw-1.11.2-android(en).zip", true)));
        server.enqueue(new MockResponse().setBody("{\"protocol\":\"the terms\",\"privacy\":\"the policy\"}"));
        ModoLoadingActivity activity = launch();
        Harness.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Harness.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.disagree)).performClick();
        assertEquals(app.getString(R.string.rejectAgreement), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Refusing ends the flow with a toast and a finishing activity, and nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void warmStartOpensMainAtOnce() throws Exception {
        // With the count at 1, the MainActivity start is already queued when setup() returns,
        // without waiting or any server request.
        MainApplication.mActivityCount = 1;
        ModoLoadingActivity activity = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.getRequestCount());
    }
}
