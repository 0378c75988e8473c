// Stand-in for the iFlytek speech SDK's dictation result (com.iflytek.cloud): the recognised text
// as the JSON string that the app's JsonParser reads.
package com.iflytek.cloud;

/**
 * Stand-in for one piece of a dictation result.
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
