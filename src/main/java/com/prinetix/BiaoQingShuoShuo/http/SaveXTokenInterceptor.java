/*
 * Stores the x-token response header in preferences after each call, and stores an empty string
 * when the header is absent.
 */
package com.prinetix.BiaoQingShuoShuo.http;

import okhttp3.Interceptor;
import okhttp3.Response;

import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class SaveXTokenInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Response response = chain.proceed(chain.request());

    if (!response.headers("x-token").isEmpty()) {
      Set<String> xToken = new HashSet<>();
      for (String string:response.headers("x-token")) {
        xToken.add(string);
      }
      // Set.toString gives "[a, b]", and stripping the brackets leaves a single value as is, so
      // "[abc]" becomes "abc". Several distinct values join with ", " in HashSet order, which is
      // unspecified.
      String xStr = xToken.toString();

      CommonPrefUtils.saveXToken(xStr.substring(1,xStr.length()-1));
    } else {
      CommonPrefUtils.saveXToken("");
    }
    //原样返回Response
    return response;
  }
}
