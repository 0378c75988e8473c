package com.prinetix.BiaoQingShuoShuo.entity.request;

/**
 * Body of POST /user/change/phone: the new phone number and its SMS code.
 */
public class ChangePhoneEntity {

    private String phone;
    private String password;
    private Integer smsCode;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmsCode(Integer smsCode) {
        this.smsCode = smsCode;
    }
}
