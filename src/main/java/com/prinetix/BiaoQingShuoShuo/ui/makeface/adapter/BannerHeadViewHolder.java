/*
 * Holds the header row above a list: a GIF source entry, a search entry and an image banner.
 * create finds the three views by id and keeps the fragment. bindBanners turns the banner records
 * into a list of image urls and gives the banner an adapter that loads each page's url with
 * Fresco.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.entity.BannerListEntity;
import com.prinetix.BiaoQingShuoShuo.utils.FrescoLoad;
import com.facebook.drawee.view.SimpleDraweeView;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class BannerHeadViewHolder extends RecyclerView.ViewHolder {

    private Fragment fragment;
    public LinearLayout gifSourceLayout;
    public LinearLayout searchLayout;
    public XBanner banner;

    public BannerHeadViewHolder(View view,Fragment fragment, LinearLayout gifSourceLayout, LinearLayout searchLayout,XBanner banner) {
        super(view);
        this.fragment = fragment;
        this.gifSourceLayout = gifSourceLayout;
        this.searchLayout = searchLayout;
        this.banner = banner;
    }

    public static BannerHeadViewHolder create(View view, Fragment fragment) {
        LinearLayout gifSourceLayout = (LinearLayout) view.findViewById(R.id.ll_head_gif_source);
        LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        XBanner banner = (XBanner) view.findViewById(R.id.xbanner);

        return new BannerHeadViewHolder(view, fragment, gifSourceLayout, searchLayout,banner);
    }

    /**
     * Builds a new url list on each call in record order, so page position n shows the image of
     * record n; the loader below captures this list.
     */
    public  void bindBanners(List<BannerListEntity.RecordsBean> banners){
        List<String> urls = new ArrayList<>();
        for (BannerListEntity.RecordsBean banner:banners){
            urls.add(banner.getImage());
        }
        // Passes the per-page layout and the urls, with null for the third argument; the loader
        // casts each page view to SimpleDraweeView, so view_banner_fresco must have one as its
        // root.
        banner.setData(R.layout.view_banner_fresco, urls, null);
        banner.setmAdapter(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Indexes the captured url list with the banner's page position.
                FrescoLoad.loadImg((SimpleDraweeView) view,urls.get(position));
            }
        });
    }

}
