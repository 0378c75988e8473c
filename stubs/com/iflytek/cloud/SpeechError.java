// Stand-in for the iFlytek speech SDK's error (com.iflytek.cloud).
package com.iflytek.cloud;

/**
 * Stand-in for a speech error: a code and a description.
 */
public class SpeechError {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    /** The description, with the code appended when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (错误码:" + errorCode + ")" : description;
    }
}
