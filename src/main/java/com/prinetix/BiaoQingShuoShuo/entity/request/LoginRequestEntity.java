/*
 * Carries the account, password and push token for a login. Each field stays null until its setter
 * runs.
 */
package com.prinetix.BiaoQingShuoShuo.entity.request;

/**
 * Body of POST /front/user/login.
 */
public class LoginRequestEntity {

    private String account;
    private String password;
    private String pushToken;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
