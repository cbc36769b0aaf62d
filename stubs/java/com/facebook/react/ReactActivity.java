// Stand-in for React Native's ReactActivity (no JS engine here): shows an empty root view,
// starts the React context and logs the component it would run with its launch options.
package com.facebook.react;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReactActivity extends Activity {
    protected String getMainComponentName() {
        return null;
    }

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // The delegate is made here in onCreate and not kept, while React Native makes it once in
        // the activity's constructor.
        ReactActivityDelegate delegate = createReactActivityDelegate();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.rgb(0x20, 0x22, 0x2a));
        setContentView(root);
        // This only builds the context; no JS runs.
        getReactInstanceManager().getCurrentReactContext();
        Log.i("ReactNative", "Running application " + delegate.getMainComponentName()
                + " with launch options " + toJson(delegate.getLaunchOptions()));
    }

    public ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    private static String toJson(Bundle b) {
        JSONObject o = new JSONObject();
        if (b != null) {
            for (String k : b.keySet()) {
                Object v = b.get(k);
                try {
                    o.put(k, v instanceof String || v instanceof Number || v instanceof Boolean
                            ? v : (v == null ? JSONObject.NULL : String.valueOf(v)));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return o.toString();
    }
}
