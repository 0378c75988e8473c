// Stand-in for the UMeng push SDK's alias tracker (com.umeng.message): only its callback type is
// used, by PushAgent.addAlias and removeAlias.
package com.umeng.message;

/**
 * Stand-in holder of the alias callback.
 */
public class UTrack {
    /**
     * Answer of an alias change: whether it was made, and a message.
     */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
