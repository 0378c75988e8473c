/*
 * Drives a container panel that shows either a material list or a history of used sources. While
 * source is still empty, lazyLoad reads the comma-separated history from preferences and sets the
 * history button's icon and clickability from it. Clicking tv_history then shows a
 * SourceHistoryPresenter built from that string, and tv_sticker opens SourceShopActivity.
 * showMaterials puts an ImageMaterialPresenter in the container, and addSourceHistory writes a new
 * entry to the front of the stored history.
 */
package com.prinetix.BiaoQingShuoShuo.ui.makeface.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.BaseFragment;
import com.prinetix.BiaoQingShuoShuo.event.EventMessages;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.ImageMaterialPresenter;
import com.prinetix.BiaoQingShuoShuo.presenter.makeface.SourceHistoryPresenter;
import com.prinetix.BiaoQingShuoShuo.ui.makeface.activity.SourceShopActivity;
import com.prinetix.BiaoQingShuoShuo.utils.CommonPrefUtils;
import com.prinetix.library.util.common.PageSwitchUtil;
import com.prinetix.library.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends BaseFragment {
    @Bind(R.id.layout_container)
    FrameLayout mLayoutContainer;
    @Bind(R.id.tv_history)
    TextView tv_history;
    @Bind(R.id.tv_crop)
    TextView mTvCrop;

    ImageMaterialPresenter materialPresenter;
    SourceHistoryPresenter historyPresenter;
    /**
     * Comma-separated history, either read in lazyLoad or set through setSource; empty means there
     * is nothing to show.
     */
    private String source;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Once source is non-empty, later calls skip this block and leave the icon as it is.
        if (tv_history != null && TextUtils.isEmpty(source)) {
            source = CommonPrefUtils.getSource();
            if (TextUtils.isEmpty(source)) {
                // With no history the button is made non-clickable and shows lishi2; otherwise it
                // is clickable and shows lishi1.
                tv_history.setClickable(false);
                Drawable myDrawable = getResources().getDrawable(R.mipmap.lishi2);
                tv_history.setCompoundDrawablesWithIntrinsicBounds(null, myDrawable, null, null);
            } else {
                tv_history.setClickable(true);
                Drawable myDrawable = getResources().getDrawable(R.mipmap.lishi1);
                tv_history.setCompoundDrawablesWithIntrinsicBounds(null, myDrawable, null, null);
            }
        }
    }

    /**
     * Prepends source to the stored list and saves it, capping the list at 30. With 30 stored
     * entries, the last one is dropped before the new one goes to index 0, which leaves 30. An
     * existing equal entry is not removed. Only preferences change; the source field and the icon
     * stay as they are.
     */
    public void addSourceHistory(String source) {
        String srcHistory = CommonPrefUtils.getSource();
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(srcHistory)) {
            list.add(source);
        } else {
            list = StringUtils.converStringToList(srcHistory, ",");
            if (list.size() >= 30) {
                list.remove(list.size() - 1);
            }
            list.add(0, source);
        }
        srcHistory = StringUtils.converListToString(list, ",");
        CommonPrefUtils.saveSource(srcHistory);
    }


    public void setSource(String source) {
        this.source = source;
    }

    public void showMaterials(EventMessages.MaterialSelection event) {
        if (materialPresenter == null) {
            // The override also empties and hides the container after the presenter's crop
            // handling.
            materialPresenter = new ImageMaterialPresenter(getContext()) {
                @Override
                public void onCropClick() {
                    super.onCropClick();
                    mLayoutContainer.removeAllViews();
                    mLayoutContainer.setVisibility(View.GONE);
                }
            };
        }
        materialPresenter.setMaterials(event.getMaterials());
        // Cleared first so the material list is the only child.
        mLayoutContainer.removeAllViews();
        mLayoutContainer.setVisibility(View.VISIBLE);
        mLayoutContainer.addView(materialPresenter);
    }

    @OnClick({R.id.tv_sticker, R.id.tv_history})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sticker:
                PageSwitchUtil.start(getActivity(), SourceShopActivity.class);
                break;
            case R.id.tv_history:
                // Nothing happens while source is empty.
                if (!TextUtils.isEmpty(source)) {
                    mLayoutContainer.setVisibility(View.VISIBLE);
                    if (historyPresenter == null) {
                        historyPresenter = new SourceHistoryPresenter(getContext());
                    }
                    List<String> list = StringUtils.converStringToList(source, ",");
                    historyPresenter.setHisData(list);
                    mLayoutContainer.removeAllViews();
                    mLayoutContainer.addView(historyPresenter);
                }
                break;
        }
    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);

    }

    /**
     * Chooses leftId when b is true and rightId otherwise, and places the drawable above the text.
     * Bounds are set by hand because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
     * draws with whatever bounds the drawable already has.
     */
    public void setIconDrawable(boolean b, TextView tv, int leftId, int rightId) {
        if (tv != null) {
            Drawable drawable = context.getResources().getDrawable(b ? leftId : rightId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
