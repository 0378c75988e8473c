/*
 * Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg), which no registry serves.
 * Written from the app's call sites; only the members the app calls.
 */
package com.github.hiteshsondhi88.libffmpeg;

/** An FFmpegExecuteResponseHandler that ignores every call; override the ones wanted. */
public class ExecuteBinaryResponseHandler implements FFmpegExecuteResponseHandler {

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }
}
