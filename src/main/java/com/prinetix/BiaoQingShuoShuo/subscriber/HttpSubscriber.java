package com.prinetix.BiaoQingShuoShuo.subscriber;

import android.content.Context;

/**
 * The name some screens use for a ResponseSubscriber: the same bridge from a request to its
 * callback, with the same loading dialog and error handling.
 */
public class HttpSubscriber<T> extends ResponseSubscriber<T> {

    public HttpSubscriber(HttpCallback callback, Context context, boolean showProgressDialog) {
        super(callback, context, showProgressDialog);
    }
}
