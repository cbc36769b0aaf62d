// Stand-in for AndroidX core-splashscreen's SplashScreen (its AAR's resources need API 31
// attributes that this build's aapt cannot link): installing only keeps the activity.
package androidx.core.splashscreen;

import android.app.Activity;

public final class SplashScreen {
    private final Activity activity;

    private SplashScreen(Activity activity) {
        this.activity = activity;
    }

    public static SplashScreen installSplashScreen(Activity activity) {
        return new SplashScreen(activity);
    }
}
