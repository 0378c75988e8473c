package com.prinetix.BiaoQingShuoShuo.http.cache;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Network interceptor of the default client: marks the reply to a GET as storable in the disk
 * cache. max-age=0 keeps every online call going to the server, while CacheOffLineInterceptor and
 * ForceCacheInterceptor can still serve the stored copy.
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (!"GET".equals(request.method())) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build();
    }
}
