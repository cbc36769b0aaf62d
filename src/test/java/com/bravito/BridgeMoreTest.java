/*
 * Robolectric tests that drive MainActivity with JS messages sent through Harness and then check
 * the native side effects. They cover the stored language and the process restart, the soft-input
 * and system-UI window flags, music preload state, a failed video cover, cache clearing, the
 * splash page, and RnUpdateUtil's bundle-reload dialog. Each test starts from Harness.reset and a
 * freshly started MainActivity. Native replies are read back by event name with Harness.lastJs or
 * Harness.js.
 */
package com.bravito;

import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.bravito.activity.ModoLoadingActivity;
import com.bravito.activity.ModoUpdateActivity;
import com.bravito.activity.SplashActivity;
import com.bravito.rn.NativeToRNModule;
import com.bravito.update.RnUpdateUtil;
import com.bravito.util.SPUtil;
import com.facebook.react.ReactNativeHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * More JS events: language and restart, window modes, copyrighted music, video cover, cache,
 * splash pages; and the bundle reload dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeMoreTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The reset runs before startMain, so the new MainActivity does not start on state left by
        // an earlier test.
        Harness.reset();
        app = RuntimeEnvironment.getApplication();
        main = Harness.startMain(null);
    }

    private static String msg(String event, String data) {
        // Messages are written with single quotes and every quote is then turned into a double
        // quote, so msg("clearCache","{}") gives {"event":"clearCache","data":{}}. Data passed in
        // must therefore contain no apostrophes.
        return ("{'event':'" + event + "','data':" + data + "}").replace('\'', '"');
    }

    private void send(String event, String data) {
        Harness.sendJs(main, msg(event, data));
    }

    private JSONObject data(String event) throws Exception {
        // This returns the "data" object of the last message native sent back for the event.
        return Harness.lastJs(event).getJSONObject("data");
    }

    private void assertRestarted() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // A restart is proven by the next scheduled alarm, whose PendingIntent must launch
        // ModoLoadingActivity, together with a kill of this process.
        Intent launch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(ModoLoadingActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The kill record is cleared so a second assertRestarted in the same test checks only its
        // own restart.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void chooseLangStoresItAndRestarts() {
        send("chooseLang", "{'lang':'ja'}");
        // The chosen language is stored under "sysLang". restartApp, sent next, must restart the
        // app as well, though it carries no language.
        assertEquals("ja", SPUtil.getInstance(app).getString("sysLang"));
        assertRestarted();
        send("restartApp", "{}");
        assertRestarted();
    }

    @Test
    public void windowModes() {
        send("softInputResize", "{'resize':1}");
        // The mask keeps only the adjust bits, because softInputMode also holds state bits. resize
        // 1 must give ADJUST_RESIZE and 0 must give ADJUST_PAN.
        assertEquals(SOFT_INPUT_ADJUST_RESIZE, main.getWindow().getAttributes().softInputMode & SOFT_INPUT_MASK_ADJUST);
        send("softInputResize", "{'resize':0}");
        assertEquals(SOFT_INPUT_ADJUST_PAN, main.getWindow().getAttributes().softInputMode & SOFT_INPUT_MASK_ADJUST);

        View decor = main.getWindow().getDecorView();
        int hide = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        send("hideNavigationBar", "{'isShow':false}");
        // isShow false must set both the hide-navigation and the fullscreen flags; isShow true
        // must clear hide-navigation.
        assertEquals(hide, decor.getSystemUiVisibility() & hide);
        send("hideNavigationBar", "{'isShow':true}");
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        send("systemNavigationBar", "{'isShow':false,'isKeepStatusColor':false}");
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void txMediaPreloadQueryCancelAndBusy() throws Exception {
        String preload = "{'action':'preloadMusic','musicId':'m1','bitrateDefinition':'audio/hi','playToken':'tok','bgmType':1}";
        String query = "{'action':'isMusicPreloaded','musicId':'m1','bitrateDefinition':'audio/hi'}";
        send("txMedia", preload);
        // A successful preload replies with a musicUri that contains the music id.
        assertEquals("success", data("txMedia").getString("status"));
        assertTrue(data("txMedia").getJSONObject("musicInfo").getString("musicUri").contains("m1"));
        send("txMedia", query);
        // The preload state comes back as the strings "1" and "0", not as a boolean.
        assertEquals("1", data("txMedia").getString("isPreloaded"));
        send("txMedia", "{'action':'cancelPreload','musicId':'m1','bitrateDefinition':'audio/hi'}");
        assertEquals("cancelPreload", data("txMedia").getString("action"));
        send("txMedia", query);
        assertEquals("0", data("txMedia").getString("isPreloaded"));

        // a second preload while the first still runs fails; the first then succeeds
        NativeToRNModule module = main.getReactInstanceManager().getCurrentReactContext().getNativeModule(NativeToRNModule.class);
        // The native module is called directly, twice, without running the looper in between, so
        // the second preload arrives while the first is still busy.
        module.sendMsgToNative(msg("txMedia", preload));
        module.sendMsgToNative(msg("txMedia", preload));
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> all = Harness.js("txMedia");
        // Among the last two replies, the busy refusal comes first and the first preload's success
        // comes last.
        assertEquals("fail", all.get(all.size() - 2).getJSONObject("data").getString("status"));
        assertEquals("success", all.get(all.size() - 1).getJSONObject("data").getString("status"));
    }

    @Test
    public void videoCoverOfMissingFileFails() throws Exception {
        send("getVideoCover", "{'videoPath':'/nonexistent.mp4'}");
        assertEquals("fail", data("getVideoCover").getString("status"));
    }

    @Test
    public void clearCacheDeletesCachedFiles() throws Exception {
        File file = new File(main.getCacheDir(), "old.tmp");
        // createNewFile returns true only when the file did not exist, so the file is known to be
        // new.
        assertTrue(file.createNewFile());
        send("clearCache", "{}");
        assertFalse(file.exists());
        assertEquals("success", Harness.lastJs("clearCache").getString("status"));
    }

    @Test
    public void openAndCloseStartPage() {
        // On start, MainActivity shows a splash dialog, which closeStartPage must hide.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        send("openStartPage", "{}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // setup drives the page through create, start and resume before its labels are read.
        SplashActivity page = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertEquals("v1.2.1", ((TextView) page.findViewById(R.id.tv_sdk)).getText().toString());
        assertEquals("r1.11.1", ((TextView) page.findViewById(R.id.tv_rn)).getText().toString());
        send("closeStartPage", "{}");
        assertFalse(splash.isShowing());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work posted by the click, so its effects are in place
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reloadBundleDialogLaterOrNow() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File bundle = new File(app.getFilesDir(), "rnbundle/index.android.bundle");
        bundle.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(bundle)) {
            out.write("console.log(1);".getBytes());
        }
        // A small bundle file is written and its path stored under "bundle" so that the reload can
        // find it.
        SPUtil.getInstance(app).putString("bundle", bundle.getPath());

        RnUpdateUtil later = new RnUpdateUtil();
        boolean[] finished = {false};
        // Reflection puts a callback into the private field so the "later" path's onFinish can be
        // seen.
        Field callback = RnUpdateUtil.class.getDeclaredField("mUpdateCallback");
        callback.setAccessible(true);
        callback.set(later, new RnUpdateUtil.UpdateCallback() {
            public void onUpdating(int progress) {
            }

            public void onFinish() {
                finished[0] = true;
            }
        });
        later.reloadBundleDialog(caller, bundle);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button means later: it must call onFinish and leave the calling activity
        // open.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(finished[0]);
        assertFalse(caller.isFinishing());

        new RnUpdateUtil().reloadBundleDialog(caller, bundle);
        // The positive button means reload now: it must start ModoUpdateActivity and finish the
        // caller.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals(ModoUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(caller.isFinishing());

        ReactNativeHost before = MainApplication.getInstance().mReactNativeHost;
        ModoUpdateActivity update = Robolectric.buildActivity(ModoUpdateActivity.class, next).setup().get();
        // Two seconds of looper time let ModoUpdateActivity's delayed work run. After that, the
        // application must hold a new ReactNativeHost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ReactNativeHost host = MainApplication.getInstance().mReactNativeHost;
        assertNotSame(before, host);
        host.getReactInstanceManager().getCurrentReactContext();
        // The log line shows that the new host loads the stored bundle path.
        assertTrue(Harness.logged("ReactNative", "Loading JS bundle " + bundle.getPath()));
        // The update page ends by starting MainActivity and finishing itself.
        assertEquals(MainActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertTrue(update.isFinishing());
    }
}
