package com.prinetix.BiaoQingShuoShuo.entity;

/**
 * An unwrapped reply: code (200 is success) and msg sit at the top level of the JSON, not
 * inside HttpResult.
 */
public class BaseBeanEntity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
