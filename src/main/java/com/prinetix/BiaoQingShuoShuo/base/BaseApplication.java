/*
 * Starts the app-wide services once per process in onCreate: it stores the static instance first,
 * then Fresco with the image cache settings and RongIM with a MessageReceiver for incoming
 * messages. It then gives the three share platforms their app keys, registers for push and saves
 * the device token through CommonPrefUtils, and listens for connectivity changes with a
 * NetWorkReceiver.
 */
package com.prinetix.BiaoQingShuoShuo.base;

import android.app.Application;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.prinetix.BiaoQingShuoShuo.receiver.MessageReceiver;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.BiaoQingShuoShuo.utils.netutil.NetWorkReceiver;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;

import io.rong.imkit.RongIM;

/**
 * The application: image loading (Fresco), chat (RongIM) with its message receiver, the share
 * platform keys, push registration and the network state receiver.
 */
public class BaseApplication extends Application {

    /**
     * Set only in onCreate and null before it, so getAppResources throws if it is called earlier.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any service starts, so getInstance already works while the later steps
        // run.
        instance = this;

        Fresco.initialize(this, ImageCacheConfig.createImagePipelineConfig(this));

        // The client is initialised before the receive listener is attached to it.
        RongIM.init(this);
        RongIM.setOnReceiveMessageListener(new MessageReceiver());

        PlatformConfig.setWeixin(ShareConfig.WX_APP_ID, ShareConfig.WX_APP_SECRET);
        PlatformConfig.setQQZone(ShareConfig.QQ_APP_ID, ShareConfig.QQ_APP_KEY);
        PlatformConfig.setSinaWeibo(ShareConfig.WEIBO_APP_ID, ShareConfig.WEIBO_APP_SECRET, ShareConfig.SERVER_URL);

        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is saved only on success; a failed registration leaves any earlier
                // saved token as it was.
                CommonPrefUtils.savePushDeviceToken(deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });

        // Registered on the application itself and not unregistered here, so the receiver lives as
        // long as the process.
        registerReceiver(new NetWorkReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
