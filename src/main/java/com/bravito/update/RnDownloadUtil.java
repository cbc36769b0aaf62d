package com.bravito.update;

import android.os.Handler;
import android.os.Looper;

import com.bravito.http.BaseHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the bundle zip on a worker thread. Progress runs from 0 to 80 (the unzip step adds
 * the rest); success and failure arrive on the main thread.
 */
public class RnDownloadUtil {
    private static final RnDownloadUtil mInstance = new RnDownloadUtil();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static RnDownloadUtil get() {
        return mInstance;
    }

    /**
     * The last path segment of the url, query left out.
     */
    public static String getNameFromUrl(String url) {
        String path = url.split("\\?")[0];
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public void download(String url, String saveDir, OnDownloadListener listener) {
        new Thread(() -> {
            File file = new File(saveDir, getNameFromUrl(url));
            try (Response response = BaseHttp.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = body.contentLength();
                long sum = 0;
                int lastProgress = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        sum += len;
                        int progress = total > 0 ? (int) (sum * 80 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onDownloading(progress);
                        }
                    }
                }
                mMainHandler.post(() -> listener.onDownloadSuccess(file));
            } catch (Exception e) {
                file.delete();
                mMainHandler.post(() -> listener.onDownloadFailed(e));
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
