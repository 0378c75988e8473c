/*
 * Thin wrappers around Glide that load a URL into an ImageView and show a placeholder until the
 * image arrives. The overloads differ only in what they pass to Glide.with, which ties the request
 * to that Context's, Activity's or Fragment's lifecycle. The loadGif variants add a disk cache
 * strategy to the same chain.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Every overload passes R.mipmap.zhanweifu_tupian to placeholder(...), with two exceptions: the
 * loadingImg overload uses the caller's resource, and the Fragment loadGif passes R.color.line_gray.
 */
public class ImageLoadUtil {

    //加载非GIF图片
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).
                placeholder(R.mipmap.zhanweifu_tupian).into(imageView);
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).
                placeholder(R.mipmap.zhanweifu_tupian).into(imageView);
    }

    /**
     * Takes the support-library Fragment. The next overload takes the framework
     * android.app.Fragment, so each kind of fragment gets its own Glide lifecycle binding.
     */
    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).
                placeholder(R.mipmap.zhanweifu_tupian).into(imageView);
    }

    public static void loadImage(android.app.Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).
                placeholder(R.mipmap.zhanweifu_tupian).into(imageView);
    }

    public static void loadImage(FragmentActivity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).
                placeholder(R.mipmap.zhanweifu_tupian).into(imageView);
    }

    /**
     * loadingImg is a resource id passed straight to placeholder, for example a mipmap or color
     * resource, in place of the default image.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int loadingImg) {
        Glide.with(context).load(url).
                placeholder(loadingImg).into(imageView);
    }

    //加载GIF图片

    public static void loadGif(Context context, String url, ImageView imageView) {
        // loadGif differs from loadImage only by the extra diskCacheStrategy(DiskCacheStrategy.SOURCE)
        // step in the chain.
        Glide.with(context).load(url).
                placeholder(R.mipmap.zhanweifu_tupian).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }


    /**
     * SOURCE stores the downloaded original data in Glide's disk cache rather than resized
     * results, so the GIF file is kept as it was downloaded.
     */
    public static void loadGif(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).
                placeholder(R.mipmap.zhanweifu_tupian).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }


    /**
     * Only the support Fragment has a GIF overload; calls from a framework Fragment must use the
     * Context or Activity form.
     */
    public static void loadGif(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).
                placeholder(R.color.line_gray).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }
}
