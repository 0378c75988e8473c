/*
 * Shows topics as cells with a cover image over a random placeholder, a title and a view count.
 * convert casts each item to TopicListEntity.RecordsBean and passes it to bindTopic. getItemCount
 * counts only data rows plus header rows.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.publish;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.adapter.holder.SimpleViewHolder;
import com.prinetix.BiaoQingShuoShuo.entity.TopicListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import android.view.View;

import java.util.List;
import java.util.Random;

public class TopicListHotAdapter extends BaseQuickAdapter {


    public TopicListHotAdapter(List data) {
        super(R.layout.item_topic_list, data);
    }

    protected void bindTopic(SimpleViewHolder holder, TopicListEntity.RecordsBean bean) {
        int placeholderImage;
        Random random = new Random();
        // Values 0 to 6 each map to one of seven placeholders, so default is never reached. A new
        // choice is made on every bind.
        int i = random.nextInt(7);
        switch (i) {
            case 0:
                placeholderImage = R.drawable.shape_placeholder_bg_1;
                break;
            case 1:
                placeholderImage = R.drawable.shape_placeholder_bg_2;
                break;
            case 2:
                placeholderImage = R.drawable.shape_placeholder_bg_3;
                break;
            case 3:
                placeholderImage = R.drawable.shape_placeholder_bg_4;
                break;
            case 4:
                placeholderImage = R.drawable.shape_placeholder_bg_5;
                break;
            case 5:
                placeholderImage = R.drawable.shape_placeholder_bg_6;
                break;
            case 6:
                placeholderImage = R.drawable.shape_placeholder_bg_7;
                break;
            default:
                placeholderImage = R.drawable.shape_placeholder_bg_1;
                break;
        }

        // The view count becomes text by string concatenation, e.g. 1024 becomes "1024".
        holder.loadGif(R.id.iv_pic, bean.getCover(), placeholderImage).
                setText(R.id.tv_title, bean.getName()).
                setText(R.id.tv_read_num, bean.getViewNum() + "");
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new SimpleViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindTopic((SimpleViewHolder) baseViewHolder, (TopicListEntity.RecordsBean) o);
    }

    @Override
    public int getItemCount() {
        // This override replaces the base count, so only data rows and headers are counted; 10
        // topics and one header give 11.
        return getData().size() + getHeaderLayoutCount();
    }
}
