/*
 * Stand-in for the UpYun Android SDK (com.upyun.library, 2.0-era form upload), which no registry
 * serves. Written from the app's call sites; only the members the app calls.
 */
package com.upyun.library.listener;

/** Told once an upload has ended: success and the server's reply, or failure and why. */
public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
