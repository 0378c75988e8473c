/*
 * Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg), which no registry serves.
 * Written from the app's call sites; only the members the app calls.
 */
package com.github.hiteshsondhi88.libffmpeg;

/** An FFmpegLoadBinaryResponseHandler that ignores every call; override the ones wanted. */
public class LoadBinaryResponseHandler implements FFmpegLoadBinaryResponseHandler {

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
