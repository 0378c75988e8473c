package com.prinetix.BiaoQingShuoShuo.http.cache;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.prinetix.BiaoQingShuoShuo.utils.netutil.HttpNetUtil;

import java.io.IOException;

/**
 * Application interceptor of the default client: while the network is down, a request is answered
 * from the disk cache only, however old the stored copy. With nothing stored OkHttp answers 504,
 * which ResponseSubscriber reports as a network problem.
 */
public class CacheOffLineInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!HttpNetUtil.INSTANCE.isConnected()) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        return chain.proceed(request);
    }
}
