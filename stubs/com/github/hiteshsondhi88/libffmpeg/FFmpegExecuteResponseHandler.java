/*
 * Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg), which no registry serves.
 * Written from the app's call sites; only the members the app calls.
 */
package com.github.hiteshsondhi88.libffmpeg;

/** Told each output line of a command, then its whole output on success or failure. */
public interface FFmpegExecuteResponseHandler extends ResponseHandler {
    void onSuccess(String message);

    void onProgress(String message);

    void onFailure(String message);
}
