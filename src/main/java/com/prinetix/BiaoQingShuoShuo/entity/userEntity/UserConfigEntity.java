/*
 * Holds a user's boolean settings with a creation time and an int id. The settings are switches
 * for messages, works and comments, each with a follow variant, plus an at-notification flag and
 * an enable flag. Each accessor reads or writes its field directly, with no validation and no
 * derived state.
 */
package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

public class UserConfigEntity {

    private boolean isMessage;
    /**
     * The field is isWork, but its accessors are isIsWorks/setIsWorks with a trailing s;
     * isWorkFollow is likewise exposed as isIsWorksFollow/setIsWorksFollow.
     */
    private boolean isWork;
    private boolean isComment;
    private boolean isMessageFollow;
    private boolean isWorkFollow;
    private boolean isCommentFollow;
    /**
     * Unset, this stays 0, as every boolean here stays false.
     */
    private long createTime;
    private boolean isNotifyAt;
    private boolean enable;
    /**
     * This id is an int and defaults to 0, unlike the String id in UserDetailEntity.ConfigBean,
     * which holds the same set of settings.
     */
    private int id;

    public boolean isIsMessage() {
        return isMessage;
    }

    public void setIsMessage(boolean isMessage) {
        this.isMessage = isMessage;
    }

    public boolean isIsWorks() {
        return isWork;
    }

    public void setIsWorks(boolean isWork) {
        this.isWork = isWork;
    }

    public boolean isIsComment() {
        return isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    public boolean isIsMessageFollow() {
        return isMessageFollow;
    }

    public void setIsMessageFollow(boolean isMessageFollow) {
        this.isMessageFollow = isMessageFollow;
    }

    public boolean isIsWorksFollow() {
        return isWorkFollow;
    }

    public void setIsWorksFollow(boolean isWorkFollow) {
        this.isWorkFollow = isWorkFollow;
    }

    public boolean isIsCommentFollow() {
        return isCommentFollow;
    }

    public void setIsCommentFollow(boolean isCommentFollow) {
        this.isCommentFollow = isCommentFollow;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIsNotifyAt() {
        return isNotifyAt;
    }

    public void setIsNotifyAt(boolean isNotifyAt) {
        this.isNotifyAt = isNotifyAt;
    }
}
