/*
 * String constants: a cache key for language and a channel id.
 */
package com.bravito.contents;

public class ModoContents {
    public static final String LANGUAGE_CACHE = "LANGUAGE_CACHE";

    //line分享渠道id
    public static final String LINE_CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
}
