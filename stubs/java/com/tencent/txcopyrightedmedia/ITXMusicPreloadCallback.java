// Stand-in for Tencent's copyrighted-music SDK preload callback (a licence service's SDK, not served here).
package com.tencent.txcopyrightedmedia;

public interface ITXMusicPreloadCallback {
    void onPreloadStart(String musicId, String bitrateDefinition);

    void onPreloadProgress(String musicId, String bitrateDefinition, float progress);

    void onPreloadComplete(String musicId, String bitrateDefinition, int errorCode, String msg);
}
