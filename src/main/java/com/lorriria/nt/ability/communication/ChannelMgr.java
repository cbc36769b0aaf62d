package com.lorriria.nt.ability.communication;

import java.util.ArrayList;
import java.util.List;

public class ChannelMgr {
    private final List<Channel_rn> mChannels = new ArrayList<>();

    /**
     * A channel replaces the one registered before it (a new activity brings a new host).
     */
    public void register(Channel_rn channel) {
        mChannels.clear();
        mChannels.add(channel);
    }
}
