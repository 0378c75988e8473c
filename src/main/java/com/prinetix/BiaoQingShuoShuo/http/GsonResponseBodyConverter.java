/*
 * Turns a response body into the requested type with Gson, logging the raw text first.
 */
package com.prinetix.BiaoQingShuoShuo.http;

import okhttp3.ResponseBody;

import com.prinetix.library.util.common.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() reads the whole body into memory and closes it, so the body cannot be read
        // again afterwards.
        String response = value.string();
        LogUtil.i("Network", "response>>" + response);
        T obj = null;
        try {
            obj = gson.fromJson(response, type);
        } catch (Exception e) {
            // unparseable bodies yield null
        }
        return obj;
    }
}
