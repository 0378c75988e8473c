package com.prinetix.BiaoQingShuoShuo.subscriber;

/**
 * The callback of an HttpSubscriber; it is a ResponseCallback under the name some screens use.
 */
public interface HttpCallback<T> extends ResponseCallback<T> {
}
