/*
 * Binds a mixed list of topics and subject records into cards of the fixed width itemWidth, whose
 * height follows each cover's aspect ratio. convert casts every item to SubjectEntity.BaseSubject,
 * and bindSubject branches on its concrete type. Topic cards show the name wrapped in '#' and open
 * TopicActivity. Record cards show an album count when it is above one and open
 * SubjectDetailActivity. Both branches pick a random placeholder and choose the loader from the
 * cover type.
 */
package com.prinetix.BiaoQingShuoShuo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.SubjectEntity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.discover.TopicActivity;
import com.prinetix.BiaoQingShuoShuo.ui.activity.index.SubjectDetailActivity;
import com.prinetix.BiaoQingShuoShuo.utils.DimenUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Random;

public class IndexSubjectAdapter extends BaseQuickAdapter {

    /**
     * Pixel width given to every card; the height is derived from it.
     */
    private int itemWidth;
    private Activity activity;
    private final static String PAGE_TAG = "INDEX_PAGE_FRAGMENT";

    public IndexSubjectAdapter(Activity activity, int itemWidth, List<SubjectEntity.BaseSubject> data) {
        super(R.layout.item_card_left, data);
        this.activity = activity;
        this.itemWidth = itemWidth;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        SimpleViewHolder holder = (SimpleViewHolder) baseViewHolder;
        SubjectEntity.BaseSubject baseSubject = (SubjectEntity.BaseSubject) item;
        bindSubject(holder, baseSubject);
    }

    /**
     * Builds each card from the item's concrete subtype, using the cover's size for the layout and
     * its type for the loader.
     */
    protected void bindSubject(final SimpleViewHolder holder, SubjectEntity.BaseSubject item) {
        RelativeLayout rlRoot = (RelativeLayout) holder.getView(R.id.rl_index);

        int defaultId;
        Random random = new Random();
        // Values 0 to 6 each pick one of seven placeholder shapes.
        int flag = random.nextInt(7);
        switch (flag) {
            case 0:
                defaultId = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                defaultId = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                defaultId = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                defaultId = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                defaultId = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                defaultId = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                defaultId = R.drawable.shape_placeholder_bg_7;
                break;
            default:
                defaultId = R.drawable.shape_placeholder_bg_1;
                break;
        }

        // The cast requires rl_index to sit inside a FrameLayout.
        FrameLayout.LayoutParams reLayoutParams = (FrameLayout.LayoutParams) rlRoot.getLayoutParams();
        reLayoutParams.width = itemWidth;
        if (item instanceof SubjectEntity.TopicBean) {
            final SubjectEntity.TopicBean topic = (SubjectEntity.TopicBean) item;
            // A zero dimension falls back to 300, so a cover without a size comes out square.
            // Example: a 600x900 cover with itemWidth 300 gives height 900 / 600 * 300 = 450.
            float width = topic.getCoverWidth() == 0 ? 300 : topic.getCoverWidth();
            float height = topic.getCoverHeight() == 0 ? 300 : topic.getCoverHeight();
            reLayoutParams.height = (int) (height / width * reLayoutParams.width);
            // Leaves a 6dp gap below each card.
            reLayoutParams.setMargins(0, 0, 0, DimenUtil.dip2px(6));
            rlRoot.setLayoutParams(reLayoutParams);
            TextView textView = (TextView) holder.getView(R.id.tv_topic);
            FrameLayout.LayoutParams frLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            frLayoutParams.setMargins(0, 0, 0, DimenUtil.dip2px(6));
            // An empty name gives empty text rather than "##".
            if (TextUtils.isEmpty(topic.getName())){
                holder.setText(R.id.tv_topic,"");
            }else{
                holder.setText(R.id.tv_topic, "#" + topic.getName() + "#");
            }
            holder.setVisible(R.id.tv_topic, true)
                    .setVisible(R.id.tv_img_num, false);
            // The cover type is compared case-insensitively, so "webp" also matches; a null or
            // empty type goes to the GIF loader.
            if (!TextUtils.isEmpty(topic.getCoverType()) && "WEBP".equals(topic.getCoverType().toUpperCase())) {
                holder.loadGifNoTag(R.id.iv_image, topic.getCover(), defaultId);
            } else {
                // Topic covers go through the flagged GIF loader with true, while record covers
                // below use loadGifSized with 0.
                holder.loadGifWithFlag(R.id.iv_image, topic.getCover(), defaultId, true);
            }

            holder.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(topic.getName())){
                        TopicActivity.start(mContext,topic.getName());
                    }
                }
            });
        } else if (item instanceof SubjectEntity.SubjectBean.RecordsBean) {
            final SubjectEntity.SubjectBean.RecordsBean record = (SubjectEntity.SubjectBean.RecordsBean) item;
            float width = record.getCoverWidth() == 0 ? 300 : record.getCoverWidth();
            float height = record.getCoverHeight() == 0 ? 300 : record.getCoverHeight();
            // Same aspect-ratio rule and 300 fallback as the topic branch.
            reLayoutParams.height = (int) (height / width * reLayoutParams.width);
            reLayoutParams.setMargins(0, 0, 0, DimenUtil.dip2px(6));
            rlRoot.setLayoutParams(reLayoutParams);
            holder.setVisible(R.id.tv_topic, false);
            if (!TextUtils.isEmpty(record.getCoverType()) && "WEBP".equals(record.getCoverType().toUpperCase())) {
                holder.loadGifNoTag(R.id.iv_image, record.getCover(), defaultId);
            } else {
                holder.loadGifSized(R.id.iv_image, record.getCover(), defaultId, 0);
            }

            // The count appears only for albums of two or more images.
            if (record.getAlbumNum() > 1) {
                holder.setVisible(R.id.tv_img_num, true)
                        .setText(R.id.tv_img_num, record.getAlbumNum() + "");
            } else {
                holder.setVisible(R.id.tv_img_num, false);
            }
            // Dispatches on the view id, so only taps on R.id.item act, and only when the record
            // has a uid.
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.item:
                            if (!TextUtils.isEmpty(record.getUid())) {
                                SubjectDetailActivity.startSubjectDetail(mContext,record.getUid());
                            }
                            break;
                    }
                }
            };
            holder.getView(R.id.item).setOnClickListener(onClickListener);
        }
    }
}
