/*
 * Static helpers that point a SimpleDraweeView at an image and set how it is fetched, decoded and
 * drawn. Most methods append a suffix to the URL, often chosen by the stored photo show mode. They
 * build a Fresco ImageRequest with resizing, progressive decoding, blur or a low-res preview, and
 * wrap it in a controller that reuses the view's current one. Animated loads also install a new
 * hierarchy with a placeholder and no fade. Avatar methods go through Glide and set a circular
 * bitmap on the view directly. loadUrl2LocalFile and getCacheFilePath share one cache-key rule to
 * return a fetched image's disk-cache file.
 */
package com.prinetix.BiaoQingShuoShuo.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseApplication;
import com.prinetix.BiaoQingShuoShuo.widget.CircleProgressDrawable;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import net.qiujuer.genius.blur.StackBlur;

public class FrescoLoad {

    /**
     * One blur postprocessor shared by both loadBlurImage overloads; it keeps no per-request
     * fields, so a single instance serves every blurred request.
     */
    private static FastBlurPostprocessor fastBlurPostprocessor = new FastBlurPostprocessor();

    /**
     * Blurs each decoded bitmap through StackBlur with radius 30, working on the bitmap Fresco
     * hands to process instead of returning a new one.
     */
    private static class FastBlurPostprocessor extends BasePostprocessor {
        @Override
        public void process(Bitmap bitmap) {
            StackBlur.blurNativelyPixels(bitmap, 30, true);
        }

        @Override
        public String getName() {
            // Fixed name Fresco reports for this postprocessor, the same for every blurred
            // request.
            return "FastBlurPostprocessor";
        }
    }

    /**
     * Loads url exactly as given, with no suffix, and with progressive rendering so a progressive
     * JPEG can show partial scans before it completes. Passing the old controller lets Fresco
     * reuse the view's existing controller instead of allocating a new one, which the other
     * loaders rely on too.
     */
    public static void loadAvatarImg(SimpleDraweeView mImageView ,String url) {
        ImageRequest mImageRequest =  ImageRequestBuilder.newBuilderWithSource (Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(mImageRequest)
                .setOldController(mImageView.getController())
                .build();
        mImageView.setController (mDraweeController);
    }

    public static void loadImg (SimpleDraweeView mImageView ,String url) {
        // Requests the webp variant unless the URL already names one: "a/b.png" becomes
        // "a/b.png!webp", while "a/b.webp" is kept as is. A null url throws a NullPointerException
        // here.
        if (!url.contains(".webp")) {
            url = url + "!webp";
        }

        ImageRequest mImageRequest =  ImageRequestBuilder.newBuilderWithSource (Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(mImageRequest)
                .setOldController(mImageView.getController())
                .build();
        mImageView.setController (mDraweeController);
    }

    public static void loadImgFromFile (SimpleDraweeView mImageView ,String path) {
        // Uri.fromFile turns the path into a file URI, so Fresco decodes straight from local
        // storage with no network step.
        ImageRequest mImageRequest =  ImageRequestBuilder.newBuilderWithSource (Uri.fromFile(new File(path)) )
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(mImageRequest)
                .setOldController(mImageView.getController())
                .build();
        mImageView.setController (mDraweeController);
    }

    public static void loadThumbFromFile (SimpleDraweeView mImageView ,String path) {
        // Decodes the local file downsampled to roughly 200 by 200 pixels to keep thumbnail memory
        // small; progressive rendering is left off in this variant.
        ImageRequest mImageRequest =  ImageRequestBuilder.newBuilderWithSource (Uri.parse("file://" + path) )
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(mImageRequest)
                .setOldController(mImageView.getController())
                .build();
        mImageView.setController (mDraweeController);
    }

    public static void loadImage (SimpleDraweeView mImageView, String url) {
        // Same webp rule as loadImg, then "-thumb" goes after it: "a/b.png" becomes
        // "a/b.png!webp-thumb" and "a/b.webp" becomes "a/b.webp-thumb".
        if (!url.contains(".webp")) {
            url = url + "!webp";
        }

        url = url + "-thumb";

        ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(mImageRequest)
                .setOldController(mImageView.getController())
                .build();
        mImageView.setController(mDraweeController);
    }

    //加载头像
    public static void loadAvatar(final SimpleDraweeView simpleDraweeView, String avatar) {
        // A null avatar returns without touching the view, so it keeps whatever it showed before
        // and no placeholder is applied.
        if (avatar != null) {
            // Only URLs containing this host string and a ".gif" or ".jpg" get "!static240"
            // appended, e.g. ".../x.gif" becomes ".../x.gif!static240"; every other URL loads
            // unchanged.
            if (avatar.contains("img.stickers.example") && (avatar.contains(".gif") || avatar.contains(".jpg"))) {
                avatar += "!static240";
            }
            // Glide decodes a single bitmap rather than an animation, center-crops it to the view,
            // and shows the avatar placeholder both while loading and on error. It is bound to the
            // application context, so the request does not follow any activity's lifecycle.
            Glide.with(BaseApplication.getInstance()).load(avatar).asBitmap().centerCrop().placeholder(R.mipmap.zhanweifu_touxiang).error(R.mipmap.zhanweifu_touxiang)
                    .into(new BitmapImageViewTarget(simpleDraweeView) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            // Overriding setResource swaps the plain bitmap for a circular
                            // RoundedBitmapDrawable, clipping the avatar to a circle; the drawable
                            // is set on the view directly, bypassing the Drawee controller.
                            final RoundedBitmapDrawable roundDrawable =
                                    RoundedBitmapDrawableFactory.create(BaseApplication.getInstance().getResources(), bitmap);
                            roundDrawable.setCircular(true);
                            simpleDraweeView.setImageDrawable(roundDrawable);
                        }
                    });
        }
    }

    //加载头像
    public static void loadDefaultAvatar(final SimpleDraweeView simpleDraweeView, String avatar) {
        // Same suffix rule and circular Glide load as loadAvatar(String), with a different
        // placeholder and error image.
        if (avatar != null) {
            if (avatar.contains("img.stickers.example") && (avatar.contains(".gif") || avatar.contains(".jpg"))) {
                avatar += "!static240";
            }
            Glide.with(BaseApplication.getInstance()).load(avatar).asBitmap().centerCrop().placeholder(R.mipmap.weidenglu).error(R.mipmap.weidenglu)
                    .into(new BitmapImageViewTarget(simpleDraweeView) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            final RoundedBitmapDrawable roundDrawable =
                                    RoundedBitmapDrawableFactory.create(BaseApplication.getInstance().getResources(), bitmap);
                            roundDrawable.setCircular(true);
                            simpleDraweeView.setImageDrawable(roundDrawable);
                        }
                    });
        }
    }

    //加载头像
    public static void loadMineAvatar(final SimpleDraweeView simpleDraweeView, String avatar) {
        // Same flow again, differing only in the placeholder and error image.
        if (avatar != null) {
            if (avatar.contains("img.stickers.example") && (avatar.contains(".gif") || avatar.contains(".jpg"))) {
                avatar += "!static240";
            }
            Glide.with(BaseApplication.getInstance()).load(avatar).asBitmap().centerCrop().placeholder(R.mipmap.weidenglu_mine).error(R.mipmap.weidenglu_mine)
                    .into(new BitmapImageViewTarget(simpleDraweeView) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            final RoundedBitmapDrawable roundDrawable =
                                    RoundedBitmapDrawableFactory.create(BaseApplication.getInstance().getResources(), bitmap);
                            roundDrawable.setCircular(true);
                            simpleDraweeView.setImageDrawable(roundDrawable);
                        }
                    });
        }
    }

    //加载头像
    public static void loadAvatar(final SimpleDraweeView simpleDraweeView, Uri uri) {
        // Uri overload: the URI's string form goes through the same suffix rule and circular Glide
        // load as loadAvatar(String).
        if (uri != null) {
            String avatar = uri.toString();
            if (avatar.contains("img.stickers.example") && (avatar.contains(".gif") || avatar.contains(".jpg"))) {
                avatar += "!static240";
            }
            Glide.with(BaseApplication.getInstance()).load(avatar).asBitmap().centerCrop().placeholder(R.mipmap.zhanweifu_touxiang).error(R.mipmap.zhanweifu_touxiang)
                    .into(new BitmapImageViewTarget(simpleDraweeView) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            final RoundedBitmapDrawable roundDrawable =
                                    RoundedBitmapDrawableFactory.create(BaseApplication.getInstance().getResources(), bitmap);
                            roundDrawable.setCircular(true);
                            simpleDraweeView.setImageDrawable(roundDrawable);
                        }
                    });
        }
    }
    /**
     * Always requests the "!webp240" variant whatever the photo show mode, and starts animation
     * automatically once loaded.
     */
    public static void loadGif (SimpleDraweeView mImageView , String url, int placeHolder) {
        Uri uri = Uri.parse(url + "!webp240");

        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(mImageView.getController())
                .setAutoPlayAnimations(true)
                .build();

        // A fresh hierarchy replaces any rounding or failure image set earlier on this view; fade
        // duration 0 swaps the placeholder for the image at once.
        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getAppResources())
                .setFadeDuration(0)
                .setPlaceholderImage(placeHolder)
                .build();

        mImageView.setController(mDraweeController);
        mImageView.setHierarchy(mGenericDraweeHierarchy);
    }

    //有请求尺寸限制，
    public static void loadGifWithResize (SimpleDraweeView mImageView, String url, int placeHolder, int width, int height) {

        Uri uri;
        // Suffix by stored photo show mode: "low_effect" gives "!static240", while null,
        // "high_effect" or any other value gives "!webp240"; e.g. "a/b.gif" in low mode becomes
        // "a/b.gif!static240".
        if (CommonPrefUtils.getPhotoShowMode() == null) {
            uri = Uri.parse(url + "!webp240");
        }else {
            if (CommonPrefUtils.getPhotoShowMode().equals("high_effect")) {//高效果
                uri = Uri.parse(url + "!webp240");
            }else if (CommonPrefUtils.getPhotoShowMode().equals("low_effect")) {//低效果
                uri = Uri.parse(url + "!static240");
            }else {
                uri = Uri.parse(url + "!webp240");
            }
        }
        // The decoder downsamples toward width by height, so a small cell does not hold a
        // full-size bitmap.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        PipelineDraweeController mPipelineDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mImageView.getController())
                .setAutoPlayAnimations(true)
                .build();

        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getAppResources())
                .setFadeDuration(0)
                .setPlaceholderImage(placeHolder)
                .build();

        mImageView.setController(mPipelineDraweeController);
        mImageView.setHierarchy(mGenericDraweeHierarchy);
    }



    public static void loadGif (SimpleDraweeView mImageView , String url, int placeHolder, int defaultResID) {

        Uri uri;
        // Same show-mode suffix rule as loadGifWithResize, but the request comes from the URI
        // alone, with no resizing.
        if (CommonPrefUtils.getPhotoShowMode() == null) {
            uri = Uri.parse(url + "!webp240");
        }else {
            if (CommonPrefUtils.getPhotoShowMode().equals("high_effect")) {
                uri = Uri.parse(url + "!webp240");
            }else if (CommonPrefUtils.getPhotoShowMode().equals("low_effect")) {
                uri = Uri.parse(url + "!static240");
            }else {
                uri = Uri.parse(url + "!webp240");
            }
        }

        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(mImageView.getController())
                .setAutoPlayAnimations(true)
                .build();

        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getAppResources())
                .setFadeDuration(0)
                .setPlaceholderImage(placeHolder)
                .build();

        mImageView.setController(mDraweeController);
        mImageView.setHierarchy(mGenericDraweeHierarchy);
    }

    public static void loadGif (SimpleDraweeView mImageView , String url, int placeHolder, boolean isAutoPlay) {
        // Fixed "!webp240" suffix; isAutoPlay decides whether an animated image starts playing by
        // itself once loaded.
        Uri uri = Uri.parse(url + "!webp240");

        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(mImageView.getController())
                .setAutoPlayAnimations(isAutoPlay)//是否自动播放动画
                .build();

        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getAppResources())
                .setFadeDuration(0)
                .setPlaceholderImage(placeHolder)
                .build();

        mImageView.setController(mDraweeController);
        mImageView.setHierarchy(mGenericDraweeHierarchy);
    }


    public static void loadGridGifWithResize (SimpleDraweeView mImageView , String url, int placeHolder, int width, int height) {

        Uri uri;
        if (CommonPrefUtils.getPhotoShowMode() == null) {
            uri = Uri.parse(url + "!webp240");
        }else {
            if (CommonPrefUtils.getPhotoShowMode().equals("high_effect")) {//高效果
                uri = Uri.parse(url + "!webp240");
            }else if (CommonPrefUtils.getPhotoShowMode().equals("low_effect")) {//低效果
                uri = Uri.parse(url + "!static240");
            }else {
                uri = Uri.parse(url + "!webp240");
            }
        }
        // The resized request is built from the show-mode URI; passing it to setImageRequest after
        // setUri replaces the plain request that setUri created, so the resized one is what gets
        // fetched.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        DraweeController mDraweeController= Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setImageRequest(request)
                .setOldController(mImageView.getController())
                .setAutoPlayAnimations(true)
                .build();

        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getAppResources())
                .setFadeDuration(0)
                .setPlaceholderImage(placeHolder)
                .build();

        mImageView.setController(mDraweeController);
        mImageView.setHierarchy(mGenericDraweeHierarchy);
    }


    //有请求尺寸限制，
    public static void loadWebpWithResize (SimpleDraweeView mImageView, String url, int placeHolder, int width, int height) {

        Uri uri;
        // Same URI rule, resizing and hierarchy as loadGifWithResize.
        if (CommonPrefUtils.getPhotoShowMode() == null) {
            uri = Uri.parse(url + "!webp240");
        }else {
            if (CommonPrefUtils.getPhotoShowMode().equals("high_effect")) {//高效果
                uri = Uri.parse(url + "!webp240");
            }else if (CommonPrefUtils.getPhotoShowMode().equals("low_effect")) {//低效果
                uri = Uri.parse(url + "!static240");
            }else {
                uri = Uri.parse(url + "!webp240");
            }
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        PipelineDraweeController mPipelineDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mImageView.getController())
                .setAutoPlayAnimations(true)
                .build();

        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getAppResources())
                .setFadeDuration(0)
                .setPlaceholderImage(placeHolder)
                .build();

        mImageView.setController(mPipelineDraweeController);
        mImageView.setHierarchy(mGenericDraweeHierarchy);
    }



    public static void loadGif (SimpleDraweeView mImageView , String url, String maxThumb, int placeHolder) {
        Uri uri;
        // Same show-mode suffix rule, with no resizing and autoplay on.
        if (CommonPrefUtils.getPhotoShowMode() == null) {
            uri = Uri.parse(url + "!webp240");
        }else {
            if (CommonPrefUtils.getPhotoShowMode().equals("high_effect")) {//高效果
                uri = Uri.parse(url + "!webp240");
            }else if (CommonPrefUtils.getPhotoShowMode().equals("low_effect")) {//低效果
                uri = Uri.parse(url + "!static240");
            }else {
                uri = Uri.parse(url + "!webp240");
            }
        }

        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(mImageView.getController())
                .setAutoPlayAnimations(true)
                .build();

        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getAppResources())
                .setFadeDuration(0)
                .setPlaceholderImage(placeHolder)
                .build();

        mImageView.setController(mDraweeController);
        mImageView.setHierarchy(mGenericDraweeHierarchy);
    }

    public static void loadBlurImage (SimpleDraweeView mImageView, String url) {
        // A null url becomes an empty string so Uri.parse never sees null; the image is decoded at
        // about 75 dp square before the blur runs, which keeps the blur cheap.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("" + (url == null ? "" : url) ))
                .setResizeOptions(new ResizeOptions(DimenUtil.dip2px(75), DimenUtil.dip2px(75)))
                .setPostprocessor(fastBlurPostprocessor)
                .build();
        PipelineDraweeController mDraweeController =(PipelineDraweeController)Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mImageView.getController())
                .build();

        mImageView.setController(mDraweeController);
    }

    public static void loadBlurImage (SimpleDraweeView mImageView, int resID) {
        // Builds a URI in Fresco's local resource scheme whose path is the decimal resource id, so
        // the pipeline reads the drawable from app resources. Unlike the url overload, nothing is
        // resized before blurring.
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(resID))
                .build();
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setPostprocessor(fastBlurPostprocessor)
                .build();
        PipelineDraweeController mDraweeController =(PipelineDraweeController)Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(mImageView.getController())
                .build();

        mImageView.setController(mDraweeController);
    }

    public static void loadResImage (SimpleDraweeView mImageView, int resID) {
        // Same resource URI form as loadBlurImage(int), loaded without blur and with progressive
        // rendering.
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(resID))
                .build();
        ImageRequest mImageRequest =  ImageRequestBuilder.newBuilderWithSource (uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(mImageRequest)
                .setOldController(mImageView.getController())
                .build();
        mImageView.setController (mDraweeController);
    }

    /**
     * Callback for loadUrl2LocalFile; it receives whatever getCacheFilePath returns, so
     * implementations must handle a null path.
     */
    public static interface OnLoadListener {
        void onImageLoaded(String filePath);
    }

    public static void loadUrl2LocalFile(final String imageUrl, final OnLoadListener onLoadListener) {
        // The cache check comes first: if the "!webp240" variant is already on disk, the listener
        // runs at once on the calling thread and no request is made.
        Uri uri = Uri.parse(imageUrl + "!webp240");
        final String filePath = getCacheFilePath(imageUrl);
        if (filePath != null) {
            onLoadListener.onImageLoaded(filePath);
        } else {
            // Fetches only the encoded bytes, with no decode, so the pipeline stores them in the
            // disk cache; resize options of 50 dp square are attached.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(DimenUtil.dip2px(50), DimenUtil.dip2px(50)))
                    .build();

            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                    imagePipeline.fetchEncodedImage(request, null);

            // CallerThreadExecutor runs these callbacks on whichever thread delivers the result,
            // so the listener may be called off the main thread.
            dataSource.subscribe(new DataSubscriber<CloseableReference<PooledByteBuffer>>() {
                @Override
                public void onNewResult(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    // Looks the key up in the disk cache again rather than reading the result
                    // bytes, so the listener gets a file path, or null if no non-empty file is
                    // found.
                    final String filePath = getCacheFilePath(imageUrl);
                    onLoadListener.onImageLoaded(filePath);
                    // Closing only once finished releases the data source and its buffer reference
                    // after the last result; failure and cancellation close it unconditionally.
                    if (dataSource.isFinished()) {
                        dataSource.close();
                    }
                }

                @Override
                public void onFailure(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    dataSource.close();
                }

                @Override
                public void onCancellation(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                    dataSource.close();
                }

                @Override
                public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

                }
            }, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * The key is a SimpleCacheKey of imageUrl plus "!webp240", matching the URI that
     * loadUrl2LocalFile requests, so the two suffixes must change together.
     */
    public static String getCacheFilePath(String imageUrl) {
        Uri uri = Uri.parse(imageUrl + "!webp240");
        CacheKey cacheKey = new SimpleCacheKey(uri.toString());
        BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache().getResource(cacheKey);
        // not yet in the disk cache
        if (resource == null) {
            return null;
        }
        // The main file cache's resource is cast to FileBinaryResource to reach its backing file;
        // a missing or zero-length file counts as not cached and yields null.
        File file = ((FileBinaryResource) resource).getFile();

        if (file != null && file.length() > 0) {
            return file.getAbsolutePath();
        }
        return null;
    }

    //缩放gif
    public static void loadGif (SimpleDraweeView mImageView , String url, int placeHolder, String url2) {
        // Always the "!webp240" variant, decoded at about 50 dp square; setImageRequest overrides
        // the request that setUri created.
        Uri uri = Uri.parse(url + "!webp240");
        ImageRequest mImageRequest =  ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(DimenUtil.dip2px(50), DimenUtil.dip2px(50)))
                .build();
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setImageRequest(mImageRequest)
                .setOldController(mImageView.getController())
                .setAutoPlayAnimations(true)
                .build();

        // Adds a failure image and 4 dp rounded corners painted with a solid white overlay, a
        // rounding mode that also works on animated images but expects a white background behind
        // the view.
        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getAppResources())
                .setFadeDuration(0)
                .setPlaceholderImage(placeHolder)
                .setFailureImage(BaseApplication.getAppResources().getDrawable(R.mipmap.topic_failure))
                .setRoundingParams(RoundingParams.fromCornersRadius(DimenUtil.dip2px(4f)).setOverlayColor(Color.parseColor("#ffffff")))
                .build();

        mImageView.setController(mDraweeController);
        mImageView.setHierarchy(mGenericDraweeHierarchy);
    }

    public static void resume() {
        // Lets the pipeline submit work again after pause; loads requested while paused wait until
        // this runs.
        Fresco.getImagePipeline().resume();
    }

    public static void pause() {
        // Holds back new pipeline work, e.g. while a list is flung; each pause needs a later
        // resume or queued images never load.
        Fresco.getImagePipeline().pause();
    }



    public static void loadNineGifWithProgress(SimpleDraweeView mImageView, String url, int width, int height, int progressRadius) {
        // The low-res URI follows the same show-mode suffix rule as loadGifWithResize.
        Uri lowUri;
        if (CommonPrefUtils.getPhotoShowMode() == null) {
            lowUri = Uri.parse(url + "!webp240");
        }else {
            if (CommonPrefUtils.getPhotoShowMode().equals("high_effect")) {
                lowUri = Uri.parse(url + "!webp240");
            }else if (CommonPrefUtils.getPhotoShowMode().equals("low_effect")) {
                lowUri = Uri.parse(url + "!static240");
            }else {
                lowUri = Uri.parse(url + "!webp240");
            }
        }

        // The full image uses loadImg's webp rule without "-thumb": "a/b.gif" becomes
        // "a/b.gif!webp", and a URL containing ".webp" is used as is.
        Uri hiUri =  Uri.parse(url.contains(".webp") ? url: url + "!webp");

        // The mode-dependent 240 variant, built from lowUri, is shown as the low-res preview until
        // the full image arrives. Both are decoded at width x height.
        ImageRequest loRequest= ImageRequestBuilder.newBuilderWithSource(lowUri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        ImageRequest hiRequest= ImageRequestBuilder.newBuilderWithSource(hiUri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        // The controller shows the low-res result first and replaces it when the full image
        // finishes; both animate automatically.
        PipelineDraweeController mPipelineDraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(loRequest)
                .setImageRequest(hiRequest)
                .setOldController(mImageView.getController())
                .setAutoPlayAnimations(true)
                .build();


        // The progress ring is drawn with radius progressRadius.
        CircleProgressDrawable circleProgressDrawable = new CircleProgressDrawable(progressRadius);
        // This hierarchy carries only the progress ring, with no placeholder or fade setting, and
        // the ring advances as the full request reports progress.
        GenericDraweeHierarchy mGenericDraweeHierarchy = new GenericDraweeHierarchyBuilder(BaseApplication.getAppResources())
                .setProgressBarImage(circleProgressDrawable)
                .build();

        mImageView.setHierarchy(mGenericDraweeHierarchy);
        mImageView.setController(mPipelineDraweeController);
    }



}
