/*
 * Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg), which no registry serves.
 * Written from the app's call sites; only the members the app calls.
 */
package com.github.hiteshsondhi88.libffmpeg;

/** Told whether the ffmpeg binary is ready. */
public interface FFmpegLoadBinaryResponseHandler extends ResponseHandler {
    void onFailure();

    void onSuccess();
}
