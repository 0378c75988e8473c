/*
 * Stand-in for MultiThreadDownloader (cn.aigestudio.downloader), which no registry serves. Written
 * from the app's call sites; only the members the app calls.
 */
package cn.aigestudio.downloader.interfaces;

import java.io.File;

/** Progress of one download. */
public interface IDListener {
    void onPrepare();

    void onStart(String fileName, String realUrl, int fileLength);

    void onProgress(int progress);

    void onStop(int progress);

    void onFinish(File file);

    void onError(int status, String error);
}
