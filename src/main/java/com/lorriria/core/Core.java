package com.lorriria.core;

import android.app.Activity;

/**
 * The SDK's event hub: activity events go out through emitter to whatever listens.
 */
public class Core {
    public static final Emitter emitter = new Emitter();

    public static final String EVENT_RESUME = "activity.onResume";
    public static final String EVENT_PAUSE = "activity.onPause";

    public static void resume(Activity activity) {
        emitter.emit(EVENT_RESUME, activity);
    }

    public static void pause(Activity activity) {
        emitter.emit(EVENT_PAUSE, activity);
    }
}
