package com.prinetix.BiaoQingShuoShuo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Shared by the app's Robolectric tests: the stand-in server, the main looper, the screen's texts. */
public final class AppTestSupport {

    private static StandInServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in server once per JVM and points the app at it (before HttpMethods loads). */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.start();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    /** The permissions a user grants at the first start. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS);
    }

    /** Runs the main looper (server replies arrive from background threads) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run for a while, including delayed posts. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in through the app's own login screen, as a user does, and waits until the app holds the user. */
    public static void logIn(String phone, String password) {
        com.prinetix.BiaoQingShuoShuo.ui.activity.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.prinetix.BiaoQingShuoShuo.ui.activity.LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_login_tel)).setText(phone);
        ((TextView) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.iv_login_login).performClick();
        waitFor("the login of " + phone, login::isFinishing);
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
