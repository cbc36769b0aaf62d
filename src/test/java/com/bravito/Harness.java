/*
 * Static steps shared by the three test classes. reset clears the app's statics by reflection and
 * clears the log, so each test reads only its own messages. sendJs hands a JSON message to the
 * native module and then idles the main looper, so work the activity posts has run before the test
 * asserts. Messages bound for JS are read back from ShadowLog under the tag ReactNativeJS, each
 * line being the module's EVENT_NAME, a space and the JSON message, and js filters them by their
 * event field. waitFor alternates idling, checking and sleeping so that background threads can
 * finish.
 */
package com.bravito;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Intent;

import com.bravito.activity.ModoReactBaseActivity;
import com.bravito.http.PackInitHttp;
import com.bravito.push.FCMPushManager;
import com.bravito.rn.NativeToRNModule;
import com.bravito.trtc.Trtc;
import com.bravito.util.SplashScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Shared test steps: what JS received (the React Native stand-in's log), what JS sends, waiting on
 * the main looper, and the app's static state between tests.
 */
public class Harness {

    /**
     * Robolectric keeps the app's statics between tests of one class loader.
     */
    public static void reset() throws Exception {
        // Setting the EventBus defaultInstance to null makes getDefault build a fresh bus,
        // dropping subscribers from earlier tests' activities; clearing the token makes getPushId
        // start at fail.
        MainApplication.mActivityCount = 0;
        setStatic(PackInitHttp.class, "mInstance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(SplashScreenUtil.class, "mSplashDialog", null);
        setStatic(ModoReactBaseActivity.class, "mGlobalMusicId", "");
        FCMPushManager.getInstance().setDeviceToken(null);
        Trtc.destroy();
        ShadowLog.clear();
    }

    /**
     * getDeclaredField finds only fields declared on cls itself and throws NoSuchFieldException if
     * the name does not exist.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible before it
     * is returned.
     */
    public static MainActivity startMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * What the JS app does: hands a JSON message to the native module, then the main looper runs.
     */
    public static void sendJs(MainActivity activity, String json) {
        // This relies on the React context already existing; if it does not, the chain throws
        // NullPointerException.
        activity.getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(NativeToRNModule.class).sendMsgToNative(json);
        // Runs every task posted to the main looper so far, including replies posted back towards
        // JS.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every message JS received for this event, oldest first.
     */
    public static List<JSONObject> js(String event) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        // For a log line made of EVENT_NAME, a space and {"event":"share","data":{...}}, the JSON
        // after the prefix is parsed; a message without an event field yields "" and never matches
        // a non-empty name.
        String prefix = NativeToRNModule.EVENT_NAME + " ";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            if (item.msg.startsWith(prefix)) {
                // A line with the prefix that is not valid JSON throws JSONException and ends the
                // test.
                JSONObject msg = new JSONObject(item.msg.substring(prefix.length()));
                if (event.equals(msg.optString("event"))) {
                    out.add(msg);
                }
            }
        }
        return out;
    }

    public static JSONObject lastJs(String event) throws Exception {
        List<JSONObject> all = js(event);
        // The newest match, or null when JS received nothing under this name.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Matches a substring anywhere in any message logged under the tag.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the main looper until the condition holds (worker threads and OkHttp go on meanwhile).
     */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // The deadline is 10000 ms; the condition is checked right after each idle, so waitFor(()
        // -> true) just idles the looper once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The 20 ms pause lets worker threads and OkHttp make progress between checks.
            Thread.sleep(20);
        }
    }

    public static byte[] bundleZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the zip's central directory before the
        // bytes are taken; the archive holds one entry, index.android.bundle, with a one-line
        // script.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("index.android.bundle"));
            zip.write("console.log('bundle');".getBytes());
        }
        return bytes.toByteArray();
    }

    /**
     * The first TextView under root showing exactly this text, or null.
     */
    public static TextView findText(View root, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches too; the
        // search is depth-first with children in order.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
