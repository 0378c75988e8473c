/*
 * Stand-in for FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg), which no registry serves.
 * Written from the app's call sites; only the members the app calls.
 */
package com.github.hiteshsondhi88.libffmpeg;

/** Told when a job starts and when it has finished (after its result). */
public interface ResponseHandler {
    void onStart();

    void onFinish();
}
