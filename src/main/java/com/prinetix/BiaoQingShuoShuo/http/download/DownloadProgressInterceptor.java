/*
 * Wraps each response that passes through this OkHttp interceptor so that reading its body reports
 * progress to the given listener. The response keeps its other parts, and the listener may be
 * null.
 */
package com.prinetix.BiaoQingShuoShuo.http.download;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * @description 下载进度拦截器
 */
public class DownloadProgressInterceptor implements Interceptor {
    private DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        // newBuilder copies status and headers; only the body is swapped, so progress is reported
        // when the caller reads this body, not while the interceptor runs.
        return originalResponse.newBuilder().body(new DownloadProgressResponseBody(originalResponse.body(), listener)).build();
    }
}
