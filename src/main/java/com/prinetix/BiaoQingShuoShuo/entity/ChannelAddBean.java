package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * A channel added to or removed from the index tabs, posted from the channel search and
 * preview screens: state 0 adds the channel, state 1 removes it.
 */
public class ChannelAddBean {

    private String channel;
    private int state;

    public ChannelAddBean(String channel, int state) {
        this.channel = channel;
        this.state = state;
    }

    public String getChannel() {
        return channel;
    }

    public int getState() {
        return state;
    }
}
