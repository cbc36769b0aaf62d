/*
 * Drives the app under Robolectric from its launch intent to MainActivity by polling the main
 * looper for up to 60 seconds. On each pass it first handles a newly shown dialog, then prints any
 * change in the progress label, then builds whatever activity the current one started. The loop
 * ends once MainActivity is current and the looper is idle. shot() and texts() share the shots
 * counter and the dir folder, so the PNGs sort in capture order. Finally it prints the React
 * Native logs, passes a doJsReady event to Harness.sendJs, and prints only the JS log lines that
 * appeared after that.
 */
package com.bravito;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravito.activity.ModoLoadingActivity;
import com.bravito.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * start.sh: runs the app from its launcher activity and agrees; prints each screen and what JS
 * received; saves PNGs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class StartApp {
    /**
     * Relative to the working directory; it is emptied at the start of each run, so only this
     * run's screens remain.
     */
    private final File dir = new File("target/screens");
    /**
     * Incremented before each save to give the name prefix 01, 02 and so on; %02d is only a
     * minimum width, so the 100th shot becomes 100.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        Harness.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the activity is built so the launcher reads the domain from SPUtil;
        // -Dserver=... overrides the local default.
        SPUtil.getInstance(app).putString("sdkApiDomain", System.getProperty("server", "http://127.0.0.1:8787/"));
        dir.mkdirs();
        // Deletes only the files directly in the folder; subfolders are left alone.
        for (File f : dir.listFiles()) {
            f.delete();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so the views are inflated before the loop reads
        // them.
        Activity cur = Robolectric.buildActivity(ModoLoadingActivity.class, launch).setup().get();
        p("== started " + cur.getClass().getName());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // seen holds the dialog already handled, so a dialog that stays open is neither shot nor
        // clicked twice; progress holds the last printed label, so only changes are printed.
        Dialog seen = null;
        String progress = "";
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper so far, including tasks posted from
            // background threads since the last pass.
            looper.idle();
            Dialog d = ShadowDialog.getLatestDialog();
            // The continue sends control back to idle(), so the effects of the click run before
            // the progress label and started activities are checked.
            if (d != null && d != seen && d.isShowing()) {
                seen = d;
                View v = d.getWindow().getDecorView();
                shot(cur, "-dialog", v);
                TextView agree = Harness.findText(v, app.getString(R.string.agree));
                if (agree != null) {
                    p("== click " + agree.getText());
                    agree.performClick();
                }
                continue;
            }
            // The dialog's label is preferred over the activity's, because a loading dialog sits
            // on top of the activity.
            TextView tv = d != null && d.isShowing() ? d.findViewById(R.id.tv_progress) : null;
            tv = tv != null ? tv : cur.findViewById(R.id.tv_progress);
            // contentEquals compares against the CharSequence as it is; a label that goes "10%",
            // "10%", "20%" prints two lines.
            if (tv != null && tv.isShown() && !progress.contentEquals(tv.getText())) {
                progress = tv.getText().toString();
                p("== progress " + progress);
            }
            // getNextStartedActivity removes the intent from the queue, so each start is handled
            // exactly once.
            Intent next = shadowOf(cur).getNextStartedActivity();
            if (next != null) {
                // The outgoing screen is captured before cur is replaced; the old activity is not
                // finished or destroyed here.
                shot(cur, "", cur.getWindow().getDecorView());
                String name = next.getComponent().getClassName();
                // The target class is loaded by name and built with the same intent, so its extras
                // reach the new activity.
                cur = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), next).setup().get();
                p("== started " + name);
                continue;
            }
            // Waiting for idle as well lets MainActivity's own queued work finish; otherwise the
            // 20 ms sleep gives background threads time to post.
            if (cur instanceof MainActivity && looper.isIdle()) {
                break;
            }
            Thread.sleep(20);
        }
        // Reached only when the 60 second budget ran out on another activity.
        if (!(cur instanceof MainActivity)) {
            throw new AssertionError("no MainActivity; on " + cur);
        }
        shot(cur, "", cur.getWindow().getDecorView());
        log("ReactNative", 0);
        // js counts the JS lines that exist before the event is sent; for example, with 5 lines,
        // js is 5, and the call below prints only the lines from index 5 on.
        int js = log("ReactNativeJS", 0);
        p("== JS sends {\"event\":\"doJsReady\"}");
        Harness.sendJs((MainActivity) cur, "{\"event\":\"doJsReady\"}");
        log("ReactNativeJS", js);
    }

    // prints this tag's log lines from index from on; returns their count
    private static int log(String tag, int from) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        // from must not exceed the current size, or subList throws.
        for (ShadowLog.LogItem item : items.subList(from, items.size())) {
            p(tag + ": " + item.msg);
        }
        return items.size();
    }

    private static void p(String line) {
        System.out.println(line);
    }

    // prints root's visible texts and saves it as target/screens/NN-Activity[suffix].png
    private void shot(Activity activity, String suffix, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        // For example, the third capture, taken on MainActivity with suffix "-dialog", is saved as
        // 03-MainActivity-dialog.png.
        String name = String.format("%02d-%s%s.png", ++shots, activity.getClass().getSimpleName(), suffix);
        p("== screen " + activity.getClass().getName() + suffix + " " + texts + " -> " + name);
        // A view that has not been laid out yet is forced to 1080x1920, because createBitmap
        // rejects a width or height of zero.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first in drawing order. An INVISIBLE or GONE view drops its whole subtree. Empty
     * TextViews are skipped, and Button labels are included because Button extends TextView.
     */
    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
