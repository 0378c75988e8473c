package com.prinetix.BiaoQingShuoShuo.ui.activity.other;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.widget.ninegridview.ImageInfo;
import com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView.OnPhotoTapListener;
import com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView.OnScaleChangeListener;
import com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView.OnViewTapListener;
import com.prinetix.BiaoQingShuoShuo.widget.photoDraweeView.PhotoDraweeView;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private List<ImageInfo> imageInfos;

    private View primaryView;

    private Context context;

    public PhotoPagerAdapter(Context context, @NonNull List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        primaryView = (View) object;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    public PhotoDraweeView getPrimaryPhotoView() {
        return (PhotoDraweeView) primaryView.findViewById(R.id.pv);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photoview, container, false);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb);
        final PhotoDraweeView photoDraweeView = (PhotoDraweeView) view.findViewById(R.id.pv);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImagePreviewActivity) context).hideKeyboard();
                ((ImagePreviewActivity) context).exitAnimation();
            }
        });

        String url = imageInfos.get(position).bigImageUrl;
        if (!url.contains(".webp")) {
            url = url + "!webp";
        }

        photoDraweeView.setPhotoUri(Uri.parse(url));

        photoDraweeView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                ((ImagePreviewActivity) context).hideKeyboard();
                ((ImagePreviewActivity) context).exitAnimation();
            }
        });
        photoDraweeView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ((ImagePreviewActivity) context).hideKeyboard();
                ((ImagePreviewActivity) context).exitAnimation();
            }
        });

        photoDraweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        photoDraweeView.setOnScaleChangeListener(new OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {

            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
