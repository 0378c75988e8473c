package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

/**
 * An unwrapped reply of POST /front/user/regin: code (200 is success) and msg at the top
 * level.
 */
public class RegistEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
