// Stand-in for the RongCloud IM client SDK (io.rong.imlib). There is no IM server here: the types
// below are the callbacks and error codes through which io.rong.imkit.RongIM answers the app.
package io.rong.imlib;

import io.rong.imlib.model.Message;

/**
 * Stand-in holder of the IM client's callback types. The work itself is done by RongIM.
 */
public class RongIMClient {

    /**
     * Error codes of a failed call. This stand-in keeps everything on the device and fails no
     * call, so it names no code.
     */
    public enum ErrorCode {
    }

    /**
     * Answer of an asynchronous call that returns a value.
     */
    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Answer of connect: the connected user id, or a token that is not accepted.
     */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /**
     * Answer of a call that returns nothing.
     */
    public static abstract class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Told of each message that arrives; left is the number of messages still to come.
     */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
