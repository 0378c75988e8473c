/*
 * Drives HttpMethods.checkVersion against a MockWebServer and records each ResponseSubscriber
 * callback in a Recorder, running the main looper with AppTestSupport.waitFor until that Recorder
 * is done. startServer publishes the server address through the api.base.url system property, so
 * it must run before this class first calls HttpMethods.getInstance. Each test enqueues its reply
 * before calling and reads the request back with takeRequest, so replies and requests pair up in
 * order.
 */
package com.prinetix.BiaoQingShuoShuo.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinetix.BiaoQingShuoShuo.AppTestSupport;
import com.prinetix.BiaoQingShuoShuo.entity.VersionEntity;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseCallback;
import com.prinetix.BiaoQingShuoShuo.subscriber.ResponseSubscriber;
import com.prinetix.BiaoQingShuoShuo.utils.PreferencesUtils;
import com.prinetix.BiaoQingShuoShuo.utils.UserInfoUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpMethods against a local server: the wrapped reply is unwrapped, a non-200 code is an error, and
 * the request's token header leaves the main thread's choice of preference file alone.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpMethodsTest {

    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        // Port 0 lets the system pick a free port, and url("/") then carries the chosen port into
        // the base URL.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("api.base.url", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void wrappedReplyReachesOnNextAndOtherCodesReachOnError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"ok\",\"data\":"
                + "{\"versionCode\":4,\"versionName\":\"0.9.3\",\"minVersionCode\":2,\"apk\":\"http://x/a.apk\"}}"));
        Recorder<VersionEntity> ok = new Recorder<>();
        HttpMethods.getInstance().checkVersion(new ResponseSubscriber<VersionEntity>(ok, RuntimeEnvironment.getApplication(), false));
        // Callbacks arrive through the main looper, so the looper is run until onCompleted or
        // onError sets done.
        AppTestSupport.waitFor("the version reply", () -> ok.done);
        assertNull(ok.error);
        assertEquals(4, ok.value.getVersionCode());
        assertEquals("0.9.3", ok.value.getVersionName());
        assertEquals(2, ok.value.getMinVersionCode());
        assertEquals("http://x/a.apk", ok.value.getApk());
        // takeRequest hands back the one request checkVersion sent, which shows the path it called
        // and the x-client header it added.
        RecordedRequest request = server.takeRequest();
        assertEquals("/version", request.getPath());
        assertEquals("3", request.getHeader("x-client"));

        // A reply whose code is not "200" carries no data, so the Recorder must see onError with
        // that code as its message and no onNext.
        server.enqueue(new MockResponse().setBody("{\"code\":\"405\",\"msg\":\"no more\"}"));
        Recorder<VersionEntity> failed = new Recorder<>();
        HttpMethods.getInstance().checkVersion(new ResponseSubscriber<VersionEntity>(failed, RuntimeEnvironment.getApplication(), false));
        AppTestSupport.waitFor("the error reply", () -> failed.done);
        assertNull(failed.value);
        assertEquals("405", failed.error);
    }

    /** The token header is read on OkHttp's thread while the main thread has its own preference file chosen. */
    @Test
    public void aRequestLeavesTheFileTheMainThreadChoseInPlace() throws Exception {
        HttpMethods methods = HttpMethods.getInstance();
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"ok\",\"data\":{}}"));
        Recorder<VersionEntity> reply = new Recorder<>();
        // The main thread chooses the user's file, the request goes out meanwhile, then the main thread writes.
        PreferencesUtils.PREFERENCE_NAME = "USER_INFO_PREFS";
        methods.checkVersion(new ResponseSubscriber<VersionEntity>(reply, RuntimeEnvironment.getApplication(), false));
        // takeRequest blocks until the request has reached the server, so the token header was
        // already read on OkHttp's thread before the main thread writes below.
        server.takeRequest();
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "userId", "7");
        AppTestSupport.waitFor("the reply", () -> reply.done);
        // The check finds the userId only if putString wrote into USER_INFO_PREFS, that is, only
        // if building the request left PREFERENCE_NAME as the main thread had set it.
        assertTrue("the user id went to the user's file", UserInfoUtil.checkNativeUserOnline(RuntimeEnvironment.getApplication()));
    }

    /**
     * Collects one reply: value from onNext, the code string from onError, and done from whichever
     * of onCompleted or onError ends it; onStart is ignored.
     */
    private static class Recorder<T> implements ResponseCallback<T> {
        T value;
        String error;
        boolean done;

        @Override
        public void onStart() {
        }

        @Override
        public void onCompleted() {
            done = true;
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(String e) {
            error = e;
            done = true;
        }
    }
}
