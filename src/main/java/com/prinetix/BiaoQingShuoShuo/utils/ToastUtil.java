package com.prinetix.BiaoQingShuoShuo.utils;

import android.widget.Toast;

import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;

/**
 * @类的功能描述:Toast 工具类
 */

public class ToastUtil {
    /**
     * Don't let anyone instantiate this class.
     */
    private ToastUtil() {
        // Throwing here also blocks instances made through reflection.
        throw new AssertionError();
    }

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it. It is built on the application context, so it holds no activity.
     */
    private static Toast mToast = null;

    /**
     * Show a {@link Toast} on screen
     *
     * @param resId The resource id of string resource to use. Can be formatted text.
     */
    public static void show(int resId) {
        // The first call creates the toast. Later calls set the text and reset the duration,
        // because the reused toast would otherwise keep the last duration.
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getText(resId),
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(BaseApplication.getInstance().getResources().getText(resId));
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();

    }

    /**
     * Show a {@link Toast} on screen
     *
     * @param resId    The resource id of string resource to use. Can be formatted text.
     * @param duration How long to display the message. Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void show(int resId, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getText(resId),
                    duration);
        } else {
            mToast.setText(BaseApplication.getInstance().getResources().getText(resId));
            mToast.setDuration(duration);
        }
        mToast.show();

    }

    /**
     * Show a {@link Toast} on screen
     *
     * @param text The text string to use. Can be formatted text.
     */
    public static void show(CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();

    }

    /**
     * Show a {@link Toast} on screen
     *
     * @param resId   The resource id of string resource to use. Can be formatted text.
     * @param objects
     */
    public static void show(int resId, Object... objects) {
        if (mToast == null) {
            // getString is used, not getText, because String.format needs a plain String; styling
            // in the resource is dropped.
            mToast = Toast.makeText(BaseApplication.getInstance(), String.format(BaseApplication.getInstance().getResources().getString(resId), objects),
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(String.format(BaseApplication.getInstance().getResources().getString(resId), objects));
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();

    }

    /**
     * Show a {@link Toast} on screen
     *
     * @param format
     * @param objects
     */
    public static void show(String format, Object... objects) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.getInstance(), String.format(format, objects), Toast.LENGTH_SHORT);
        } else {
            mToast.setText(String.format(format, objects));
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Show a {@link Toast} on screen
     *
     * @param resId    The resource id of string resource to use. Can be formatted text.
     * @param duration How long to display the message. Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     * @param objects
     */
    public static void show(int resId, int duration, Object... objects) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.getInstance(), String.format(BaseApplication.getInstance().getResources().getString(resId), objects),
                    duration);
        } else {
            mToast.setText(String.format(BaseApplication.getInstance().getResources().getString(resId), objects));
            mToast.setDuration(duration);
        }
        mToast.show();

    }

    /**
     * Show a {@link Toast} on screen
     *
     * @param format
     * @param duration How long to display the message. Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     * @param objects
     */
    public static void show(String format, int duration, Object... objects) {
        // format follows String.format rules; a mismatch between format and arguments throws
        // before anything is shown.
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.getInstance(), String.format(format, objects), duration);
        } else {
            mToast.setText(String.format(format, objects));
            mToast.setDuration(duration);
        }
        mToast.show();

    }

    /**
     * Show a {@link Toast} on screen
     *
     * @param text     The text string to use. Can be formatted text.
     * @param duration How long to display the message. Either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void show(CharSequence text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(BaseApplication.getInstance(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();

    }
}
