// Stand-in for Glide's RequestBuilder (Glide is not served here): submit() fetches the URL
// (okhttp) or content:/file: Uri on a small executor and decodes it with BitmapFactory.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.bumptech.glide.request.FutureTarget;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "glide-stub");
        t.setDaemon(true);
        return t;
    });
    private static OkHttpClient client;
    private final Context context;
    private String url;
    private Uri uri;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        this.uri = null;
        return this;
    }

    public RequestBuilder<T> load(Uri uri) {
        this.uri = uri;
        this.url = null;
        return this;
    }

    /**
     * Each call fetches and decodes the image again on one of two daemon threads; this stub keeps
     * no memory or disk cache, unlike Glide, which caches loaded images by default.
     */
    @SuppressWarnings("unchecked")
    public FutureTarget<T> submit() {
        final String u = url;
        final Uri src = uri;
        BitmapFuture<T> f = new BitmapFuture<>((Callable<T>) () -> (T) fetch(u, src));
        EXECUTOR.execute(f);
        return f;
    }

    private Bitmap fetch(String u, Uri src) throws IOException {
        if (src == null && u == null) {
            throw new IOException("Nothing to load");
        }
        String scheme = src != null ? src.getScheme() : Uri.parse(u).getScheme();
        Bitmap bmp;
        if ("http".equals(scheme) || "https".equals(scheme)) {
            Request req = new Request.Builder().url(src != null ? src.toString() : u).build();
            try (Response resp = client().newCall(req).execute()) {
                if (!resp.isSuccessful() || resp.body() == null) {
                    throw new IOException("HTTP " + resp.code() + " for " + req.url());
                }
                byte[] bytes = resp.body().bytes();
                bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        } else {
            Uri in = src != null ? src : scheme == null ? Uri.fromFile(new File(u)) : Uri.parse(u);
            try (InputStream is = context.getContentResolver().openInputStream(in)) {
                if (is == null) {
                    throw new IOException("Cannot open " + in);
                }
                bmp = BitmapFactory.decodeStream(is);
            }
        }
        if (bmp == null) {
            throw new IOException("Cannot decode image from " + (src != null ? src : u));
        }
        return bmp;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
