/*
 * Holds one saved login as a mutable object. Every field has a setter, so an entry can be filled
 * field by field. Getters exist for the display fields, login time and type, user id and phone,
 * for reading the entry back. Fields that are not set stay null, or 0 for login_time.
 */
package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * A past login read back from its history preferences file by HistoryLoginUtil, to offer it
 * again in the login dialog.
 */
public class LoginInfoEntity {

    private String nickname;
    private String avatar;
    private String token;
    private String access_token;
    /**
     * A long, so a time in epoch milliseconds fits. It is 0 until set.
     */
    private long login_time;
    private String login_type;
    private String userId;
    private String phone;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getLogin_time() {
        return login_time;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
