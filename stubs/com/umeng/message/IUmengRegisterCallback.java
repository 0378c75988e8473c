// Stand-in for the UMeng push SDK's registration callback (com.umeng.message).
package com.umeng.message;

/**
 * Answer of PushAgent.register: the device token, or why there is none.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
