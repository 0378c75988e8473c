package com.prinetix.BiaoQingShuoShuo.http.cache;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * Interceptor of the force-cache client: every request is answered from the disk cache only, so
 * the screens show the stored copy at once while the same call on the default client fetches the
 * fresh one. With nothing stored OkHttp answers 504 and the call fails. Such a request never
 * reaches the network, so the network registration of this interceptor is never run.
 */
public class ForceCacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build());
    }
}
