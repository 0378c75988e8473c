/*
 * Stand-in for the UpYun Android SDK (com.upyun.library, 2.0-era form upload), which no registry
 * serves. Written from the app's call sites; only the members the app calls.
 */
package com.upyun.library.listener;

/** Told how many bytes of an upload's request have been written, of how many. */
public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
