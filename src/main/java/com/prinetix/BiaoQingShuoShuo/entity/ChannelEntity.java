package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * One channel cell of the channel editor. The screens read and write the fields directly.
 */
public class ChannelEntity {

    public String text;
    /**
     * True while the editor is in edit mode, which shows the remove badge.
     */
    public boolean isEdit;

    public ChannelEntity(String text, boolean isEdit) {
        this.text = text;
        this.isEdit = isEdit;
    }
}
