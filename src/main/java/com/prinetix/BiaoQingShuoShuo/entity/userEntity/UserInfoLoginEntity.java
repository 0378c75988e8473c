package com.prinetix.BiaoQingShuoShuo.entity.userEntity;

/**
 * An unwrapped reply of POST /front/user/login: code (200 is success), msg and the user.
 */
public class UserInfoLoginEntity {

    private int code;
    private String msg;
    private UserInfoEntity data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public UserInfoEntity getData() {
        return data;
    }
}
