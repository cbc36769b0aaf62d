package com.bravito.trtc;

import com.tencent.txcopyrightedmedia.ITXMusicPreloadCallback;
import com.tencent.txcopyrightedmedia.TXCopyrightedMedia;

/**
 * The copyrighted-music calls of the JS "txMedia" event.
 */
public class Trtc {

    public static TXCopyrightedMedia getInstance() {
        return TXCopyrightedMedia.instance();
    }

    public static void initialization() {
        getInstance();
    }

    public static void preloadMusic(String musicId, String bitrateDefinition, String playToken, ITXMusicPreloadCallback callback) {
        getInstance().preloadMusic(musicId, bitrateDefinition, playToken, callback);
    }

    public static void cancelPreloadMusic(String musicId, String bitrateDefinition) {
        getInstance().cancelPreloadMusic(musicId, bitrateDefinition);
    }

    public static boolean isMusicPreloaded(String musicId, String bitrateDefinition) {
        return getInstance().isMusicPreloaded(musicId, bitrateDefinition);
    }

    public static void setMusicMaxCount(int maxCount) {
        getInstance().setMusicCacheMaxCount(maxCount);
    }

    public static void clearMusicCache() {
        getInstance().clearMusicCache();
    }

    public static void destroy() {
        getInstance().destroy();
    }
}
