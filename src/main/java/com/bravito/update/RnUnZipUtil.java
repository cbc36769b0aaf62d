package com.bravito.update;

import android.os.Handler;
import android.os.Looper;

import com.bravito.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Unzips the bundle zip on a worker thread (progress 0 to 20) and hands back the JS bundle file
 * found in the folder, or null; results arrive on the main thread.
 */
public class RnUnZipUtil {
    private static final RnUnZipUtil mInstance = new RnUnZipUtil();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static RnUnZipUtil get() {
        return mInstance;
    }

    public void UnZipFolder(File zipFile, String outPath, OnUnZipListener listener) {
        new Thread(() -> {
            listener.onUnZipping(0);
            if (!FileUtil.unZip(zipFile.getAbsolutePath(), outPath)) {
                mMainHandler.post(() -> listener.onUnZipFailed(new IOException("unzip failed: " + zipFile)));
                return;
            }
            listener.onUnZipping(20);
            File bundle = findBundle(new File(outPath));
            mMainHandler.post(() -> listener.onUnZipSuccess(bundle));
        }).start();
    }

    private static File findBundle(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            File found = file.isDirectory() ? findBundle(file) : (file.getName().endsWith(".bundle") ? file : null);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public interface OnUnZipListener {
        void onUnZipSuccess(File bundleFile);

        void onUnZipping(int progress);

        void onUnZipFailed(Exception e);
    }
}
