/*
 * Shows subject search results as item_card_left cover cards. Each card is the fixed column width,
 * with a height scaled by the cover's aspect ratio and a randomly picked placeholder shown while
 * the image loads. A count badge appears when there is more than one album image, and tapping the
 * card opens the subject detail by id.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.search;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.SearchSubjectEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

/**
 * 功能描述：search_subject
 */

public class SearchSubjectAdapter2 extends BaseQuickAdapter {
    private Activity activity;
    /**
     * Card width in pixels, set once in the constructor and applied to every card.
     */
    private int columnWidth;
    private static final String TAG = "SEARCH_SUBJECT_FRAGMENT";

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
        bindCover(holder, (SearchSubjectEntity.RecordsBean) o);
    }

    public SearchSubjectAdapter2(Activity activity,int columnWidth, List<SearchSubjectEntity.RecordsBean> dataList) {
        super(R.layout.item_card_left, dataList);
        this.activity = activity;
        this.columnWidth = columnWidth;
    }

    protected void bindCover(SimpleViewHolder holder, final SearchSubjectEntity.RecordsBean bean) {
        final RelativeLayout view = holder.getView(R.id.rl_index);
        int gifDefault = R.drawable.shape_placeholder_bg_1;
        Random random = new Random();
        // nextInt(7) returns 0 to 6, one value per placeholder. A new Random is made on every
        // bind, so the same row can get a different placeholder each time it is bound.
        int nextInt = random.nextInt(7);
        switch (nextInt){
            case 0:
                gifDefault = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                gifDefault = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                gifDefault = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                gifDefault = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                gifDefault = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                gifDefault = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                gifDefault = R.drawable.shape_placeholder_bg_7;
                break;
            default:
                gifDefault = R.drawable.shape_placeholder_bg_1;
                break;
        }
        // The cast requires the rl_index view's layout params to be FrameLayout params, or it
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = columnWidth;
        // coverWidth is a float so the division is not an integer one. For a 400x600 cover in a
        // 300 px column the height is 600/400*300 = 450. A width of 0 gives Infinity (or NaN when
        // the height is also 0), which the int cast turns into Integer.MAX_VALUE or 0.
        float coverWidth = bean.getCoverWidth();
        layoutParams.height = (int) (bean.getCoverHeight() / coverWidth * layoutParams.width);

        // The 6 dp bottom margin is converted to pixels to space the cards in a column.
        layoutParams.setMargins(0,0,0, DimenUtil.dip2px(6));

        view.setLayoutParams(layoutParams);
        // The topic label is hidden on every card in this list.
        holder.setVisible(R.id.tv_topic, false);
        // The type check ignores case; a null cover type throws NullPointerException. WEBP covers
        // use loadGifNoTag, and every other type uses loadGifSized with 0 as its last argument.
        if("WEBP".equals(bean.getCoverType().toUpperCase())){
            holder.loadGifNoTag(R.id.iv_image,bean.getCover(),gifDefault);
        }else {
            holder.loadGifSized(R.id.iv_image, bean.getCover(), gifDefault, 0);
        }

        // With zero or one image the badge is hidden, so it only shows counts of 2 and up.
        if (bean.getAlbumNum()>1) {
            holder.setVisible(R.id.tv_img_num, true);
            holder.setText(R.id.tv_img_num, bean.getAlbumNum() + "");
        } else {
            holder.setVisible(R.id.tv_img_num, false);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item:
                        // The detail screen is opened with the record's id.
                        SubjectDetailActivity.startSubjectDetail(mContext,bean.getId());
                        break;
                }
            }
        };

        holder.getView(R.id.item).setOnClickListener(listener);

    }

}
