// Stand-in for the iFlytek speech SDK's engine start callback (com.iflytek.cloud).
package com.iflytek.cloud;

/**
 * Told whether the recogniser started: 0, or an error code.
 */
public interface InitListener {
    void onInit(int code);
}
