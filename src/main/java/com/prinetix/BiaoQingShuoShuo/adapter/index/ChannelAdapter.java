/*
 * Binds channel tags for a draggable channel grid. It picks label text, color, delete-icon
 * visibility and touch handling from editMode, deletable and selectedTag, all fixed at
 * construction, together with each entity's isEdit. Codes "0", "1" and "2" are shown as the
 * built-in labels "最新", "热门" and "关注"; any other text is shown as it is. The first three positions
 * report tagViewType, the same value ChannelDragCallback treats as fixed, so the items there get
 * no drag or swipe when that callback is used.
 */
package com.prinetix.BiaoQingShuoShuo.adapter.index;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.prinetix.BiaoQingShuoShuo.R;
import com.prinetix.BiaoQingShuoShuo.base.ItemDraggableAdapter;
import com.prinetix.BiaoQingShuoShuo.entity.ChannelEntity;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChannelAdapter extends ItemDraggableAdapter<ChannelEntity, BaseViewHolder> {

    /**
     * Public and mutable; it must stay equal to ChannelDragCallback.fixedViewType for the first
     * three positions to stay pinned.
     */
    public int tagViewType = 2001;

    private String selectedTag;
    private boolean deletable;
    private boolean editMode;

    public ChannelAdapter(String selectedTag, boolean deletable, boolean editMode, List<ChannelEntity> data) {
        super(R.layout.item_channel, data);
        this.selectedTag = selectedTag;
        this.deletable = deletable;
        this.editMode = editMode;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // Decided by position alone: the entity's text is not checked, so any item at index 0, 1
        // or 2 gets tagViewType.
        if (position==0||position==1||position==2){
            return tagViewType;
        } else {
            return super.getDefItemViewType(position);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ChannelEntity item) {
        convertChannel(helper, item);
    }

    /**
     * entity.text must be non-null, since a switch on a null String throws NullPointerException.
     * Every edit-mode bind sets a touch listener on the label, because holders are reused and
     * would otherwise keep the previous item's listener.
     */
    protected void convertChannel(BaseViewHolder helper, ChannelEntity entity) {
        if (editMode) {
            if (entity.isEdit) {
                // Shown here, then hidden again inside the switch for the three built-in codes, so
                // only user channels in edit state keep the delete icon.
                helper.setVisible(R.id.iv_delete, entity.isEdit);
                // 最新就是0
                switch (entity.text) {
                    case "0":
                        helper.setText(R.id.tv_tag, "最新");
                        helper.setTextColor(R.id.tv_tag, Color.parseColor("#c2c2c2"));
                        helper.setVisible(R.id.iv_delete, false);
                        // Returning true consumes every touch on a built-in label, so the view's
                        // own click and touch handling never runs for it.
                        helper.setOnTouchListener(R.id.tv_tag, new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        break;
                    case "1":
                        helper.setText(R.id.tv_tag, "热门");
                        helper.setTextColor(R.id.tv_tag, Color.parseColor("#c2c2c2"));
                        helper.setVisible(R.id.iv_delete, false);
                        helper.setOnTouchListener(R.id.tv_tag, new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        break;
                    case "2":
                        helper.setText(R.id.tv_tag, "关注");
                        helper.setTextColor(R.id.tv_tag, Color.parseColor("#c2c2c2"));
                        helper.setVisible(R.id.iv_delete, false);
                        helper.setOnTouchListener(R.id.tv_tag, new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                        break;
                    default:
                        helper.setText(R.id.tv_tag, entity.text);
                        helper.setTextColor(R.id.tv_tag, Color.parseColor("#3C4D4C"));
                        // Returning false lets touches through; it replaces any consuming listener
                        // a reused holder still carries from a built-in item.
                        helper.setOnTouchListener(R.id.tv_tag, new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        break;
                }
            } else {
                helper.setVisible(R.id.iv_delete, false);
                helper.setOnTouchListener(R.id.tv_tag, new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                // 最新就是0
                switch (entity.text) {
                    case "0":
                        helper.setText(R.id.tv_tag, "最新");
                        helper.setTextColor(R.id.tv_tag, Color.parseColor("#c2c2c2"));
                        break;
                    case "1":
                        helper.setText(R.id.tv_tag, "热门");
                        helper.setTextColor(R.id.tv_tag, Color.parseColor("#c2c2c2"));
                        break;
                    case "2":
                        helper.setText(R.id.tv_tag, "关注");
                        helper.setTextColor(R.id.tv_tag, Color.parseColor("#c2c2c2"));
                        break;
                    default:
                        helper.setText(R.id.tv_tag, entity.text);
                        helper.setTextColor(R.id.tv_tag, Color.parseColor("#3C4D4C"));
                        break;
                }
                // Compares the raw entity.text, not the shown label, so selectedTag "0" highlights
                // the item shown as "最新". The green overrides the grey or dark color set above.
                if (entity.text.equals(selectedTag)) {
                    helper.setTextColor(R.id.tv_tag, Color.parseColor("#63d9a5"));
                }
            }
        } else {
            // Outside edit mode, labels get a "+ " prefix: text "abc" shows "+ abc", and "1" shows
            // "+ 热门".
            switch (entity.text) {
                case "0":
                    helper.setText(R.id.tv_tag, "+ 最新");
                    helper.setVisible(R.id.iv_delete, false);
                    break;
                case "1":
                    helper.setText(R.id.tv_tag, "+ 热门");
                    helper.setVisible(R.id.iv_delete, false);
                    break;
                case "2":
                    helper.setText(R.id.tv_tag, "+ 关注");
                    helper.setVisible(R.id.iv_delete, false);
                    break;
                default:
                    helper.setText(R.id.tv_tag, "+ " + entity.text);
                    break;
            }

            // Runs after the switch and overrides it. With deletable true, a built-in code whose
            // isEdit is true still shows the delete icon; with deletable false, the icon is hidden
            // for every item.
            if (deletable) {
                helper.setVisible(R.id.iv_delete, entity.isEdit);
            } else {
                helper.setVisible(R.id.iv_delete, false);
            }
        }
    }

}
