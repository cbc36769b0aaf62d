package com.lorriria.nt.ability.communication;

import com.facebook.react.ReactNativeHost;

/**
 * The channel to the React Native app, through its host.
 */
public class Channel_rn {
    private final ReactNativeHost mHost;

    public Channel_rn(ReactNativeHost host) {
        mHost = host;
    }
}
