package com.prinetix.BiaoQingShuoShuo.http;

/**
 * The wrapper of most server replies: code ("200" is success, any other code is an error that
 * HttpResultFunc turns into an ApiException), msg, and the payload in data.
 */
public class HttpResult<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
