package com.prinetix.BiaoQingShuoShuo.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.bumptech.glide.l;
import com.bumptech.glide.load.b.c_2;

/**
 * Every overload passes R.mipmap.zhanweifu_tupian to d(...), with two exceptions: the loadingImg
 * overload uses the caller's resource, and the Fragment loadGif passes R.color.line_gray.
 */
public class ImageLoadUtil {

    //加载非GIF图片
    public static void loadImage(Context context, String url, ImageView imageView) {
        l.c(context).a(url).
                d(R.mipmap.zhanweifu_tupian).a(imageView);
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        l.a(activity).a(url).
                d(R.mipmap.zhanweifu_tupian).a(imageView);
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        l.a(fragment).a(url).
                d(R.mipmap.zhanweifu_tupian).a(imageView);
    }

    public static void loadImage(android.app.Fragment fragment, String url, ImageView imageView) {
        l.a(fragment).a(url).
                d(R.mipmap.zhanweifu_tupian).a(imageView);
    }

    public static void loadImage(FragmentActivity activity, String url, ImageView imageView) {
        l.a(activity).a(url).
                d(R.mipmap.zhanweifu_tupian).a(imageView);
    }

    /**
     * loadingImg takes the place of the fixed zhanweifu_tupian resource.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int loadingImg) {
        l.c(context).a(url).
                d(loadingImg).a(imageView);
    }

    //加载GIF图片

    public static void loadGif(Context context, String url, ImageView imageView) {
        // loadGif differs from loadImage only by the extra a(c_2.SOURCE) step in the chain.
        l.c(context).a(url).
                d(R.mipmap.zhanweifu_tupian).a(c_2.SOURCE).a(imageView);
    }


    public static void loadGif(Activity activity, String url, ImageView imageView) {
        l.a(activity).a(url).
                d(R.mipmap.zhanweifu_tupian).a(c_2.SOURCE).a(imageView);
    }


    public static void loadGif(Fragment fragment, String url, ImageView imageView) {
        l.a(fragment).a(url).
                d(R.color.line_gray).a(c_2.SOURCE).a(imageView);
    }
}
