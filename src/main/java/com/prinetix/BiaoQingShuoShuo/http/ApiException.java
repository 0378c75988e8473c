/*
 * Unchecked exception whose message is a server result code.
 */
package com.prinetix.BiaoQingShuoShuo.http;

public class ApiException extends RuntimeException {

    public ApiException(String resultCode,String msg) {
        this(getApiExceptionMessage(resultCode,msg));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 异常信息就是错误码，由订阅者根据错误码转换成提示
     * @param code
     * @return
     */
    private static String getApiExceptionMessage(String code,String msg){

        // The msg argument is dropped, so getMessage returns only the code, such as 2005.
        return code;
    }
}
