package com.prinetix.BiaoQingShuoShuo.widget.ninegridview;

import java.io.Serializable;

/**
 * One picture of a post's grid, handed to the full-screen preview: its urls and size, the post
 * and author it belongs to, whether the viewer likes it, and (filled just before the preview
 * opens) where its cell is on screen. The adapters fill the same fields under two sets of names:
 * userId/userUid, avatar/userAvatar, uid/workUid (the post), albumId/imageUid (the picture),
 * work/works, picWidth/imageWidth, picHeight/imageHeight.
 */
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String thumbnailUrl;
    public String bigImageUrl;
    private String userName;
    private String content;
    private String userId;
    private String avatar;
    private String uid;
    private String albumId;
    private boolean liked;
    private boolean work;
    private int picWidth;
    private int picHeight;

    public int imageViewWidth;
    public int imageViewHeight;
    public int imageViewX;
    public int imageViewY;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserUid(String userUid) {
        this.userId = userUid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.avatar = userAvatar;
    }

    /** The post (subject) the picture belongs to. */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWorkUid(String workUid) {
        this.uid = workUid;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setImageUid(String imageUid) {
        this.albumId = imageUid;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /** Whether the post is the author's own work. */
    public boolean isWork() {
        return work;
    }

    public void setWork(boolean work) {
        this.work = work;
    }

    public void setWorks(boolean works) {
        this.work = works;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.picWidth = imageWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.picHeight = imageHeight;
    }
}
