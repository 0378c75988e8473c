/*
 * Stand-in for the UpYun Android SDK (com.upyun.library, 2.0-era form upload), which no registry
 * serves. Written from the app's call sites; only the members the app calls.
 *
 * Protocol (the app's stand-in server answers it):
 *   POST <base>upyun/<bucket>    where <base> = System.getProperty("api.base.url",
 *                                HttpMethods.BASE_URL), ending in "/", and <bucket> = params "bucket"
 *   Content-Type: multipart/form-data
 *     one text field per entry of params (e.g. bucket, save-key, content-md5), value String.valueOf
 *     part "file": the file's bytes (filename = the file's name, application/octet-stream)
 *   Date: the request time, RFC 1123 in GMT
 *   Authorization: UPYUN <operator>:<signature>
 *     signature = Base64 (no wrap) of HMAC-SHA1, keyed with the given password md5 (lower-case hex
 *     of the operator's password, UTF-8), over "POST&/<bucket>&<Date>&<content-md5 param or empty>"
 *   Reply: 2xx with a JSON body (e.g. {"code":200,"url":"/<save-key>"}) means stored under save-key;
 *   anything else is a failure whose body says why.
 * The listener gets onComplete(true, body) or onComplete(false, body or error message), and progress
 * as the request's bytes are written; every call on the main thread.
 */
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Form upload of one file to a bucket, asynchronously. */
public class UploadEngine {

    private static UploadEngine instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UploadEngine() {
    }

    public static synchronized UploadEngine getInstance() {
        if (instance == null) {
            instance = new UploadEngine();
        }
        return instance;
    }

    public void formUpload(File file, Map<String, Object> params, String operator, String password,
                           final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        Request request;
        try {
            if (file == null || !file.isFile()) {
                throw new IOException("file not found: " + file);
            }
            Object bucket = params.get("bucket");
            if (bucket == null) {
                throw new IllegalArgumentException("bucket is missing");
            }
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
            form.addFormDataPart("file", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
            String date = rfc1123(new Date());
            Object contentMd5 = params.get("content-md5");
            String toSign = "POST&/" + bucket + "&" + date + "&" + (contentMd5 == null ? "" : contentMd5);
            request = new Request.Builder()
                    .url(baseUrl() + "upyun/" + bucket)
                    .header("Date", date)
                    .header("Authorization", "UPYUN " + operator + ":" + sign(password, toSign))
                    .post(new ProgressBody(form.build(), progressListener))
                    .build();
        } catch (Exception e) {
            complete(completeListener, false, e.toString());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(completeListener, false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body() == null ? "" : response.body().string();
                } finally {
                    response.close();
                }
                boolean ok = response.isSuccessful();
                complete(completeListener, ok, ok || !body.isEmpty() ? body : response.code() + " " + response.message());
            }
        });
    }

    private void complete(final UpCompleteListener listener, final boolean success, final String result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(success, result);
            }
        });
    }

    private static String baseUrl() {
        String base = System.getProperty("api.base.url", HttpMethods.BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }

    private static String rfc1123(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    private static String sign(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        Charset utf8 = Charset.forName("UTF-8");
        mac.init(new SecretKeySpec((key == null ? "" : key).getBytes(utf8), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(data.getBytes(utf8)), Base64.NO_WRAP);
    }

    /** A request body that reports, on the main thread, each whole percent written. */
    private class ProgressBody extends RequestBody {
        private final RequestBody delegate;
        private final UpProgressListener listener;

        ProgressBody(RequestBody delegate, UpProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long percent = total > 0 ? written * 100 / total : 100;
                    if (listener != null && percent != lastPercent) {
                        lastPercent = percent;
                        final long done = written;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRequestProgress(done, total);
                            }
                        });
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
