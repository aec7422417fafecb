package com.ralnenix.karaoke.tv;

/**
 * The flavour's channel and update channel, handed to AppInitializer at start-up.
 */
public class ChannelConfig {
    public final String channel;
    public final String updateChannel;

    public ChannelConfig(String channel, String updateChannel) {
        this.channel = channel;
        this.updateChannel = updateChannel;
    }
}
