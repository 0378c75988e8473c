/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves. Written from the app's
 * call sites; only the members the app calls.
 */
package com.lidroid.xutils.exception;

/** A failed HTTP request and why (with the status code when the server answered). */
public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
