/*
 * Holds the signed-in user's identity, profile and both tokens from login onward. Most fields have
 * setters so the kept copy can be updated after login, while phone and isNewUser have none and
 * keep the values the object was built with.
 */
package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

/**
 * The logged-in user as the login calls return it, and as UserInfoUtil keeps it in the
 * preferences.
 */
public class UserInfoEntity {

    private String userId;
    private String nickname;
    private String avatar;
    private String phone;
    /**
     * token and loginToken are separate fields with separate setters; updating one leaves the
     * other unchanged.
     */
    private String token;
    private String loginType;
    private String loginToken;
    private boolean isNewUser;
    /**
     * A plain flag, false unless set, changed only through setSuperType.
     */
    private boolean superType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public boolean isIsNewUser() {
        return isNewUser;
    }

    public boolean isSuperType() {
        return superType;
    }

    public void setSuperType(boolean superType) {
        this.superType = superType;
    }
}
