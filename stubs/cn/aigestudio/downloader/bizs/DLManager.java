/*
 * Stand-in for MultiThreadDownloader (cn.aigestudio.downloader), which no registry serves. Written
 * from the app's call sites; only the members the app calls.
 */
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.aigestudio.downloader.interfaces.IDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files over HTTP (okhttp, in one stream) into dirPath/fileName. The listener hears
 * onPrepare, onStart(name, final URL, length or -1), onProgress(percent) as the percent grows,
 * then onFinish(file), or onError(HTTP status, or -1 for an I/O failure, and the message); every
 * call on the main thread. A failed download leaves no file.
 */
public class DLManager {

    private static DLManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DLManager() {
    }

    public static synchronized DLManager getInstance(Context context) {
        if (instance == null) {
            instance = new DLManager();
        }
        return instance;
    }

    public void dlStart(String url, String dirPath, final String fileName, final IDListener listener) {
        final File dir = new File(dirPath);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPrepare();
            }
        });
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            error(listener, -1, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(listener, -1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                File target = new File(dir, fileName);
                try {
                    if (!response.isSuccessful()) {
                        error(listener, response.code(), response.message());
                        return;
                    }
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        error(listener, -1, "cannot create " + dir);
                        return;
                    }
                    ResponseBody body = response.body();
                    final long length = body.contentLength();
                    final String realUrl = response.request().url().toString();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(fileName, realUrl, (int) length);
                        }
                    });
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(target);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (length > 0) {
                                final int percent = (int) (done * 100 / length);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onProgress(percent);
                                        }
                                    });
                                }
                            }
                        }
                    } finally {
                        out.close();
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFinish(target);
                        }
                    });
                } catch (IOException e) {
                    target.delete();
                    error(listener, -1, e.toString());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void error(final IDListener listener, final int status, final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onError(status, message);
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
