// Stand-in for the UMeng push SDK's entry point (com.umeng.message). There is no push server here:
// register gives this device a registration id (a random UUID-based token kept in
// SharedPreferences, so it stays the same), and aliases are kept beside it. No push ever arrives.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.taobao.accs.ACCSManager;

import java.util.UUID;

/**
 * Stand-in for push registration and aliases. Callbacks come on the main thread.
 */
public class PushAgent {
    private static final String PREFS = "umeng_push_stand_in";
    private static final String KEY_TOKEN = "registration_id";
    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final Handler main = new Handler(Looper.getMainLooper());

    private PushAgent(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The first call of an application (its start) also sets ACCSManager.mContext. */
    public static synchronized PushAgent getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            ACCSManager.mContext = appContext;
            instance = new PushAgent(appContext);
        }
        return instance;
    }

    /** Gives this device its registration id, made once and then kept. */
    public void register(final IUmengRegisterCallback callback) {
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        final String deviceToken = token;
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    /** The id that register gave, or "" before the device registered. */
    public String getRegistrationId() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        prefs.edit().putString("alias_" + type, alias).apply();
        answer(callback, "alias " + type + " set");
    }

    public void removeAlias(String alias, String type, UTrack.ICallBack callback) {
        if (alias != null && alias.equals(prefs.getString("alias_" + type, null))) {
            prefs.edit().remove("alias_" + type).apply();
        }
        answer(callback, "alias " + type + " removed");
    }

    private void answer(final UTrack.ICallBack callback, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onMessage(true, message);
            }
        });
    }
}
