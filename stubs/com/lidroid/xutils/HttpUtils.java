/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves. Written from the app's
 * call sites; only the members the app calls.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** HTTP downloads with okhttp, reported on the main thread. */
public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into the target file: onStart, onLoading(total, current, false) as bytes come
     * (about every 1%), then onSuccess with the file or onFailure. With autoResume an existing
     * target is continued with a Range request; with autoRename the file takes the name the
     * server gives (Content-Disposition) in the target's folder.
     */
    public void download(String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // In xUtils 2, download returns an HttpHandler that can stop the transfer. This stub
        // returns nothing, so a started download runs until it succeeds or fails.
        final File targetFile = new File(target);
        final long existing = autoResume && targetFile.isFile() ? targetFile.length() : 0;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (existing > 0) {
                builder.header("Range", "bytes=" + existing + "-");
            }
            request = builder.build();
        } catch (IllegalArgumentException e) {
            fail(callBack, new HttpException(e.getMessage()));
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callBack, new HttpException(response.code() + " " + response.message()));
                        return;
                    }
                    boolean append = existing > 0 && response.code() == 206;
                    File parent = targetFile.getAbsoluteFile().getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        fail(callBack, new HttpException("cannot create " + parent));
                        return;
                    }
                    ResponseBody body = response.body();
                    final long total = body.contentLength() < 0 ? -1 : body.contentLength() + (append ? existing : 0);
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(targetFile, append);
                    try {
                        byte[] buffer = new byte[8192];
                        long current = append ? existing : 0;
                        long reported = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            // The real RequestCallBack throttles onLoading by time, at a rate it
                            // can set. Here the step is about 1% of total: with 1,000,000 bytes, a
                            // report comes once at least 10,000 new bytes have arrived, on the
                            // first read, and at the end. When the length is unknown, there is a
                            // report after every read.
                            if (total <= 0 || reported < 0 || (current - reported) * 100 >= total || current == total) {
                                reported = current;
                                final long now = current;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onLoading(total, now, false);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                    }
                    File result = targetFile;
                    String disposition = response.header("Content-Disposition");
                    if (autoRename && disposition != null) {
                        Matcher matcher = FILE_NAME.matcher(disposition);
                        if (matcher.find()) {
                            File renamed = new File(parent, new File(matcher.group(1)).getName());
                            if (targetFile.renameTo(renamed)) {
                                result = renamed;
                            }
                        }
                    }
                    final ResponseInfo<File> info = new ResponseInfo<>(result);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    fail(callBack, new HttpException(e.toString()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final RequestCallBack<File> callBack, final HttpException error) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
