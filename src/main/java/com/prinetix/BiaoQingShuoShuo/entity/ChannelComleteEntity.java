package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * A channel name with the index page to open after the channel list is edited; position 10001
 * means "keep the default page".
 */
public class ChannelComleteEntity {

    private String name;
    private int position;

    public ChannelComleteEntity(String name, int position) {
        this.name = name;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
