// Stand-in for Tencent's TXCopyrightedMedia (a music licence service's SDK, not served here):
// keeps a bounded, insertion-ordered set of "preloaded" music keys; preloads complete on the main looper.
package com.tencent.txcopyrightedmedia;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class TXCopyrightedMedia {
    private static TXCopyrightedMedia instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashSet<String> preloaded = new LinkedHashSet<>();
    private final Set<String> inFlight = new HashSet<>();
    private int maxCount = 10;

    private TXCopyrightedMedia() {
    }

    public static synchronized TXCopyrightedMedia instance() {
        if (instance == null) {
            instance = new TXCopyrightedMedia();
        }
        return instance;
    }

    private static String key(String musicId, String bitrateDefinition) {
        return musicId + "|" + bitrateDefinition;
    }

    /**
     * No download happens here, unlike the real SDK. A single task posted to the main looper fires
     * start, progress 1 and completion, and success only marks the key as preloaded.
     */
    public synchronized void preloadMusic(final String musicId, final String bitrateDefinition,
            String playToken, final ITXMusicPreloadCallback cb) {
        final String key = key(musicId, bitrateDefinition);
        final String error = TextUtils.isEmpty(musicId) ? "musicId is empty"
                : TextUtils.isEmpty(playToken) ? "playToken is empty" : null;
        if (error == null) {
            inFlight.add(key);
        }
        handler.post(() -> {
            if (cb != null) {
                cb.onPreloadStart(musicId, bitrateDefinition);
                cb.onPreloadProgress(musicId, bitrateDefinition, 1f);
            }
            int code = -1;
            String msg = error;
            synchronized (this) {
                if (error == null && inFlight.remove(key)) {
                    preloaded.remove(key);
                    preloaded.add(key);
                    trim();
                    code = 0;
                    msg = "success";
                } else if (error == null) {
                    msg = "preload cancelled";
                }
            }
            if (cb != null) {
                cb.onPreloadComplete(musicId, bitrateDefinition, code, msg);
            }
        });
    }

    public synchronized void cancelPreloadMusic(String musicId, String bitrateDefinition) {
        String key = key(musicId, bitrateDefinition);
        inFlight.remove(key);
        preloaded.remove(key);
    }

    public synchronized boolean isMusicPreloaded(String musicId, String bitrateDefinition) {
        return preloaded.contains(key(musicId, bitrateDefinition));
    }

    public synchronized void setMusicCacheMaxCount(int maxCount) {
        this.maxCount = Math.max(0, maxCount);
        trim();
    }

    private void trim() {
        Iterator<String> it = preloaded.iterator();
        while (preloaded.size() > maxCount && it.hasNext()) {
            it.next();
            it.remove();
        }
    }

    public synchronized void clearMusicCache() {
        preloaded.clear();
    }

    public synchronized void destroy() {
        handler.removeCallbacksAndMessages(null);
        inFlight.clear();
        preloaded.clear();
        maxCount = 10;
    }

    public static String genMusicURI(String musicId, int bgmType, String bitrateDefinition) {
        return "txmusic://" + Uri.encode(musicId) + "?bgmType=" + bgmType
                + "&bitrateDefinition=" + Uri.encode(bitrateDefinition);
    }
}
