package com.prinetix.BiaoQingShuoShuo.entity.request;

/**
 * Body of POST /front/user/forget: the account, its SMS captcha and the new password.
 */
public class ForgetPwdEntity {

    private String account;
    private String password;
    private Integer captcha;
    private String pushToken;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(Integer captcha) {
        this.captcha = captcha;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }
}
