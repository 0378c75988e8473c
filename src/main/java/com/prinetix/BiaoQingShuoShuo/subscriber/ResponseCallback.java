/*
 * Receives the events a ResponseSubscriber forwards, with errors passed as their message string.
 */
package com.prinetix.BiaoQingShuoShuo.subscriber;

public interface ResponseCallback<T> {
    void onStart();

    void onCompleted();

    void onNext(T t);

    void onError(String e);
}
