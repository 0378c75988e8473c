/*
 * Extends the quick-adapter view holder with chainable binding helpers. Each helper finds a child
 * view by id, passes it and the given arguments to FrescoLoad or to a list or grid widget, and
 * returns the holder so calls can be strung together. The image helpers cast the found view to
 * SimpleDraweeView. The only state kept per holder is the decoration that setupHorizontalList
 * adds, so repeated binds of the same holder add it once.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.decoration.EdgeSpacingDecoration;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.newgridview.ZNineGridLayout;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SimpleViewHolder extends BaseViewHolder {

    /**
     * Set at most once, on the first setupHorizontalList call with showMargin true; while it is
     * non-null, no further decoration is added to this holder's list.
     */
    private RecyclerView.ItemDecoration edgeDecoration;

    public SimpleViewHolder(View view) {
        super(view);
    }

    /**
     * The view under id must be a SimpleDraweeView, because the cast throws ClassCastException
     * otherwise; the same holds for every FrescoLoad helper below. Returns this so binds chain,
     * e.g. helper.loadGif(a, url, p).setText(b, s).
     */
    public SimpleViewHolder loadGif(int id, String url, int placeholder) {
        FrescoLoad.loadGif((SimpleDraweeView) getView(id), url, placeholder);
        return this;
    }
    public SimpleViewHolder loadGridGifWithResize(int id, String url, int placeholder, int width, int height) {
        FrescoLoad.loadGridGifWithResize((SimpleDraweeView) getView(id), url, placeholder, width, height);
        return this;
    }
    /**
     * Takes no width or height; it forwards to the same FrescoLoad.loadGif(view, url, placeholder,
     * defaultResId) call used by the four-argument loadGif and loadImage below.
     */
    public SimpleViewHolder loadGifSized(int id, String url, int placeholder, int defaultResId) {
        FrescoLoad.loadGif((SimpleDraweeView) getView(id), url, placeholder, defaultResId);
        return this;
    }
    public SimpleViewHolder loadGifSized(int id, String url, int placeholder, int width, int height) {
        FrescoLoad.loadGridGifWithResize((SimpleDraweeView) getView(id), url, placeholder, width, height);
        return this;
    }
    public SimpleViewHolder loadGif(int id, String url, int placeholder, int defaultResId) {
        FrescoLoad.loadGif((SimpleDraweeView) getView(id), url, placeholder, defaultResId);
        return this;
    }
    /**
     * Uses FrescoLoad.loadGif rather than FrescoLoad.loadImage, with a placeholder and a default
     * resource, unlike the two-argument loadImage further down.
     */
    public SimpleViewHolder loadImage(int id, String url, int placeholder, int defaultResId) {
        FrescoLoad.loadGif((SimpleDraweeView) getView(id), url, placeholder, defaultResId);
        return this;
    }
    public SimpleViewHolder loadGifWithResize(int id, String url, int placeholder, int width, int height) {
        FrescoLoad.loadGifWithResize((SimpleDraweeView) getView(id), url, placeholder, width, height);
        return this;
    }
    public SimpleViewHolder loadGifWithFlag(int id, String url, int placeholder, boolean autoPlay) {
        FrescoLoad.loadGif((SimpleDraweeView) getView(id), url, placeholder, autoPlay);
        return this;
    }
    public SimpleViewHolder loadGifWithExtra(int id, String url, int placeholder, String extra) {
        FrescoLoad.loadGif((SimpleDraweeView) getView(id), url, placeholder, extra);
        return this;
    }
    public SimpleViewHolder loadGifNoTag(int id, String url, int placeholder) {
        // The empty string goes before placeholder, which selects a different FrescoLoad.loadGif
        // overload than loadGifWithExtra, where the string comes after it.
        FrescoLoad.loadGif((SimpleDraweeView) getView(id), url, "", placeholder);
        return this;
    }

    public SimpleViewHolder loadWebpWithResize(int id, String url, int placeholder, int viewWidth, int viewHeight) {
        FrescoLoad.loadWebpWithResize((SimpleDraweeView) getView(id), url, placeholder, viewWidth, viewHeight);
        return this;
    }

    public SimpleViewHolder loadAvatar(int id, String url) {
        FrescoLoad.loadAvatar((SimpleDraweeView) getView(id), url);
        return this;
    }

    public SimpleViewHolder loadImage(int id, String url) {
        FrescoLoad.loadImage((SimpleDraweeView) getView(id), url);
        return this;
    }

    public SimpleViewHolder loadPlainImage(int id, String url) {
        FrescoLoad.loadImg((SimpleDraweeView) getView(id), url);
        return this;
    }

    public SimpleViewHolder loadBlurImage(int id, String url) {
        FrescoLoad.loadBlurImage((SimpleDraweeView) getView(id), url);
        return this;
    }

    public SimpleViewHolder loadImgFromFile(int id, String url) {
        FrescoLoad.loadImgFromFile((SimpleDraweeView) getView(id), url);
        return this;
    }

    /**
     * TextUtils.isEmpty is true for both null and "". In either case no load is started and the
     * view keeps whatever image it last showed, which on a reused holder may belong to an earlier
     * item.
     */
    public SimpleViewHolder loadThumbIfPresent(int id, String videoCover) {
        if (!TextUtils.isEmpty(videoCover)) {
            FrescoLoad.loadThumbFromFile((SimpleDraweeView) getView(id), videoCover);
        }
        return this;
    }

    public SimpleViewHolder setNineGridImages(int id, List<ImageInfo> data) {
        ZNineGridLayout ninegridview = getView(id);
        // Turned off on every bind, ahead of setUrlList, so a reused grid never carries a show-all
        // state over from an earlier item.
        ninegridview.setIsShowAll(false);
        ninegridview.setUrlList(data);
        return this;
    }

    /**
     * The layout manager is replaced on each call. The decoration is added on the first call with
     * showMargin true and kept by later calls.
     */
    public SimpleViewHolder setupHorizontalList(int id, Context context, RecyclerView.Adapter itemAdapter, boolean showMargin) {
        RecyclerView recyclerView = getView(id);
        // A new horizontal, non-reversed LinearLayoutManager is made on each bind; the adapter is
        // set afterwards, so it attaches to a list that already has its layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Example: binds with showMargin true and then false. The first adds one decoration of
        // DimenUtil.dip2px(9) pixels; the second leaves that decoration in place and adds nothing.
        if (showMargin && edgeDecoration == null) {
            edgeDecoration = new EdgeSpacingDecoration(DimenUtil.dip2px(9));
            recyclerView.addItemDecoration(edgeDecoration);
        }
        recyclerView.setAdapter(itemAdapter);
        return this;
    }

    public SimpleViewHolder setViewSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

}
