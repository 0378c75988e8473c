/*
 * Uploads a local file or a byte array to Qiniu cloud storage and reports the stored name through
 * a ResultListener. Each public upLoad first checks the token cached in CommonPrefUtils. If the
 * token is missing or past its deadline, upLoad fetches a new one through HttpMethods, caches it,
 * and only then calls the matching private upLoading. Both upLoading overloads share one static
 * UploadManager. They send either the result name or an error message to the listener, which may
 * be null.
 */
package com.prinetix.BiaoQingShuoShuo.utils.upload;

import android.content.Context;
import android.text.TextUtils;

import com.prinetix.BiaoQingShuoShuo.event.ResultListener;
import com.prinetix.BiaoQingShuoShuo.entity.publish.TokenEntity;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.http.HttpMethods;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Des : 七牛云存储
 */
public class QiNiuUtils {

    private Context context;
    private TokenEntity tokenEntity;

    private QiNiuUtils() {

    }

    /**
     * Returns a new instance on every call, so the tokenEntity field belongs to one caller, while
     * the UploadManager and the cached token are shared.
     */
    public static QiNiuUtils getInstence() {
        return new QiNiuUtils();
    }

    public void upLoad(Context context, String filePath, String key, ResultListener<String> listener) {
        boolean qiniu_token = TextUtils.isEmpty(CommonPrefUtils.getQiniu_Token());
        boolean qiniu_token_deadline = TextUtils.isEmpty(CommonPrefUtils.getQiniu_Token_Deadline());
        // the cached token is expired once its deadline has passed
        boolean time_out = false;
        // The deadline must be a decimal string of milliseconds, since it is parsed with
        // Long.valueOf and compared to currentTimeMillis; for example, deadline 5000 and now 6000
        // give time_out true.
        if (!TextUtils.isEmpty(CommonPrefUtils.getQiniu_Token_Deadline())) {
            long deadTime = Long.valueOf(CommonPrefUtils.getQiniu_Token_Deadline());
            time_out = System.currentTimeMillis() > deadTime;
        }
        // A missing token, a missing deadline or a passed deadline forces a fresh token; otherwise
        // the cached token is used with no network call.
        if(qiniu_token || qiniu_token_deadline || time_out){
            // The token request is asynchronous, so the upload starts inside onNext, after the new
            // token and deadline are saved for later calls.
            HttpMethods.getInstance().getQiNiuToken(new ResponseSubscriber<TokenEntity>(new ResponseCallback<TokenEntity>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onNext(TokenEntity o) {
                    tokenEntity = o;
                    CommonPrefUtils.saveQiniu_Token_Deadline(o.getDeadline());
                    CommonPrefUtils.saveQiniu_Token(o.getUptoken());
                    upLoading(filePath, key, o.getUptoken(), listener);

                }

                @Override
                public void onError(String message) {
                    // A failed token fetch ends the upload here: the message goes to the listener
                    // and nothing is uploaded.
                    if (listener != null)
                        listener.onMessage(message);
                }

                @Override
                public void onCompleted() {
                }
            }, context, false));
        }else{
            upLoading(filePath, key, CommonPrefUtils.getQiniu_Token(), listener);
        }

    }

    public void upLoad(Context context, byte[] data, String key, ResultListener<String> listener) {
        boolean qiniu_token = TextUtils.isEmpty(CommonPrefUtils.getQiniu_Token());
        boolean qiniu_token_deadline = TextUtils.isEmpty(CommonPrefUtils.getQiniu_Token_Deadline());
        // Unlike the file variant, this path also requires a cached domain, because the byte
        // upload builds its result from the domain plus the returned key.
        boolean qiniu_domain_empty = TextUtils.isEmpty(CommonPrefUtils.getQiniu_Domain());
        // the cached token is expired once its deadline has passed
        boolean time_out = false;
        if (!TextUtils.isEmpty(CommonPrefUtils.getQiniu_Token_Deadline())) {
            long deadTime = Long.valueOf(CommonPrefUtils.getQiniu_Token_Deadline());
            time_out = System.currentTimeMillis() > deadTime;
        }
        if(qiniu_token || qiniu_token_deadline || time_out || qiniu_domain_empty){
            HttpMethods.getInstance().getQiNiuToken(new ResponseSubscriber<TokenEntity>(new ResponseCallback<TokenEntity>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onNext(TokenEntity o) {
                    CommonPrefUtils.saveQiniu_Token_Deadline(o.getDeadline());
                    CommonPrefUtils.saveQiniu_Token(o.getUptoken());
                    // The domain is saved before upLoading runs, so the result built in its
                    // callback reads the new value.
                    CommonPrefUtils.saveQiniu_Domain(o.getDomain());
                    tokenEntity = o;
                    upLoading(data, key, o.getUptoken(), listener);

                }

                @Override
                public void onError(String message) {
                    if (listener != null)
                        listener.onMessage(message);
                }

                @Override
                public void onCompleted() {
                }
            }, context, false));
        }else{
            upLoading(data, key, CommonPrefUtils.getQiniu_Token(), listener);
        }
    }

    /**
     * One manager is shared by all instances; each put is asynchronous and reports back through
     * its UpCompletionHandler.
     */
    private static UploadManager uploadManager = new UploadManager();

    private void upLoading(String filePath, String key, String token, final ResultListener<String> listener) {
        uploadManager.put(filePath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        String relfilename;
                        // The result is the key the server returned, not the key passed in, and
                        // the empty-string concatenation turns it into a String.
                        relfilename = "" + response.get("key");
                        if (listener != null)
                            listener.onResult(relfilename);

                    } catch (JSONException e) {
                        // response.get throws JSONException when the response has no key field;
                        // the exception text is passed to the listener in place of a result.
                        e.printStackTrace();
                        if (listener != null)
                            listener.onMessage(e.getMessage());
                    }
                } else {
                    // On a failed upload the listener gets the error text from ResponseInfo
                    // instead of a result.
                    if (listener != null)
                        listener.onMessage(info.error);
                }

            }
        }, null);


    }

    private void upLoading(byte[] data, String key, String token, final ResultListener<String> listener) {
        uploadManager.put(data, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        String relfilename;
                        // Prefixes the cached domain to the returned key, so domain D and key K
                        // give DK, and the listener gets the joined string rather than a bare key.
                        relfilename = CommonPrefUtils.getQiniu_Domain() + response.get("key");
                        if (listener != null)
                            listener.onResult(relfilename);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null)
                            listener.onMessage(e.getMessage());
                    }
                } else {
                    if (listener != null)
                        listener.onMessage(info.error);
                }

            }
        }, null);
    }
}
