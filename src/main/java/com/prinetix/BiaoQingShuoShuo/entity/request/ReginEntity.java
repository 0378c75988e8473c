/*
 * Carries a registration: the account, password, captcha, name, sex and avatar, each filled by its
 * own setter.
 */
package com.prinetix.BiaoQingShuoShuo.entity.request;

/**
 * Body of POST /front/user/regin.
 */
public class ReginEntity {

    private String account;
    private String password;
    /**
     * Integer, not int, so an unset captcha or sex stays null instead of 0.
     */
    private Integer captcha;
    private String name;
    private Integer sex;
    private String avatar;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCaptcha(Integer captcha) {
        this.captcha = captcha;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
