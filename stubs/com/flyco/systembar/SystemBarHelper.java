/*
 * Stand-in for FlycoSystemBar (com.flyco.systembar), which no registry serves. Written from the
 * app's call sites; only the members the app calls. The status-bar work uses the platform's Window
 * flags; the MIUI and Flyme checks read the ROM's own markers and answer false elsewhere.
 */
package com.flyco.systembar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/** Status-bar helpers: draw content under a (tinted) status bar, pad a title bar, dark icons. */
public class SystemBarHelper {

    /** Lets the window draw under the status bar, which gets a black tint of this alpha (0..1). */
    public static void immersiveStatusBar(Activity activity, float alpha) {
        immersiveStatusBar(activity.getWindow(), alpha);
    }

    public static void immersiveStatusBar(Window window, float alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
            window.setStatusBarColor(Color.argb(a, 0, 0, 0));
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(false);
        }
    }

    /** Grows a fixed-height bar by the status bar's height and pads its top by as much. */
    public static void setHeightAndPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || view == null) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Pads the view's top by the status bar's height, leaving its height as it is. */
    public static void setPadding(Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || view == null) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dark status-bar icons, for a light status bar. */
    public static void setStatusBarDarkMode(Activity activity) {
        setStatusBarDarkMode(activity.getWindow());
    }

    public static void setStatusBarDarkMode(Window window) {
        if (isMIUI6Later()) {
            setStatusBarDarkModeForMIUI6(window, true);
        } else if (isFlyme4Later()) {
            setStatusBarDarkModeForFlyme4(window, true);
        } else {
            setLightStatusBar(window, true);
        }
    }

    public static void setStatusBarDarkModeForMIUI6(Window window, boolean darkmode) {
        setLightStatusBar(window, darkmode);
    }

    /** Returns whether the icon mode could be set. */
    public static boolean setStatusBarDarkModeForFlyme4(Window window, boolean dark) {
        return setLightStatusBar(window, dark);
    }

    private static boolean setLightStatusBar(Window window, boolean dark) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        return true;
    }

    /** MIUI V6 or later: its UI version code (a system property) is 4 or more. */
    public static boolean isMIUI6Later() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            String code = (String) get.invoke(null, "ro.miui.ui.version.code", "");
            return code != null && !code.isEmpty() && Integer.parseInt(code.trim()) >= 4;
        } catch (Exception e) {
            return false;
        }
    }

    /** Flyme 4 or later: the build's display id names it. */
    public static boolean isFlyme4Later() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY;
        return display.matches("(?i).*flyme( os)? ?([4-9]|\\d{2,}).*");
    }
}
