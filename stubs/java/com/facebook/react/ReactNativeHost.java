// Stand-in for React Native's ReactNativeHost (React Native is not served here):
// holds one ReactInstanceManager made lazily from the bundle file and packages.
package com.facebook.react;

import android.app.Application;
import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager manager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected final Application getApplication() {
        return application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    protected String getJSMainModuleName() {
        return "index";
    }

    protected String getJSBundleFile() {
        return null;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (manager == null) {
            // getUseDeveloperSupport and getJSMainModuleName are not consulted here, while React
            // Native's builder uses both.
            manager = new ReactInstanceManager(getApplication(), getJSBundleFile(), getPackages());
        }
        return manager;
    }

    public boolean hasInstance() {
        return manager != null;
    }

    public void clear() {
        if (manager != null) {
            manager.destroy();
            manager = null;
        }
    }
}
