package com.prinetix.BiaoQingShuoShuo.event;

/**
 * Outcome of an asynchronous job such as an upload: the result, or a message on failure.
 */
public interface ResultListener<T> {

    void onResult(T result);

    void onMessage(String message);
}
